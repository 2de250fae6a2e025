package com.rensalor.ephg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rensalor.ephg.utils.Utility;

/**
 * Keeps App's current activity up to date (Utility.startActivity reads it) and hides the soft
 * keyboard when a touch lands outside an edit field.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        App app = (App) getApplicationContext();
        if (app.getCurrentActivity() == this) {
            app.setCurrentActivity(null);
        }
        super.onDestroy();
    }

    private void setCurrentActivity(AppCompatActivity activity) {
        ((App) getApplicationContext()).setCurrentActivity(activity);
    }

    /**
     * Every view below the given one that is not an edit field hides the keyboard when touched.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utility.hideSoftKeyboard(BaseActivity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
