/*
 * A TextView set to Utility's normal font in both constructors, covering views built in code and
 * those inflated from layout XML.
 */
package com.rensalor.ephg.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rensalor.ephg.utils.Utility;

public class CustomTextViewNormal extends TextView {

    public CustomTextViewNormal(Context context) {
        super(context);
        setTypeface(Utility.getNormalFont(context));
    }

    public CustomTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Utility.getNormalFont(context));
    }
}
