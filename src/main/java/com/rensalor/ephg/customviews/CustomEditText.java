/*
 * An EditText whose typeface is set to Utility's light font in both constructors, so instances
 * built in code and inflated ones look alike.
 */
package com.rensalor.ephg.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rensalor.ephg.utils.Utility;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
        setTypeface(Utility.getLightFont(context));
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Utility.getLightFont(context));
    }
}
