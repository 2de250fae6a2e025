/*
 * A TextView set to Utility's light font in both constructors, covering views built in code and
 * those inflated from layout XML.
 */
package com.rensalor.ephg.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rensalor.ephg.utils.Utility;

public class CustomTextViewLight extends TextView {

    public CustomTextViewLight(Context context) {
        super(context);
        setTypeface(Utility.getLightFont(context));
    }

    public CustomTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Utility.getLightFont(context));
    }
}
