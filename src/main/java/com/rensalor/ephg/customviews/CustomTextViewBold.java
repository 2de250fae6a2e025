/*
 * A TextView set to Utility's bold font in both constructors, covering views built in code and
 * those inflated from layout XML.
 */
package com.rensalor.ephg.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rensalor.ephg.utils.Utility;

public class CustomTextViewBold extends TextView {

    public CustomTextViewBold(Context context) {
        super(context);
        setTypeface(Utility.getBoldFont(context));
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Utility.getBoldFont(context));
    }
}
