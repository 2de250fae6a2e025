/*
 * Hosts the profile editor by placing a SignUpFragment, built with true, in llContainer; the back
 * icon closes the screen. The static mEditProfileActivity is set in onCreate and cleared in
 * onDestroy.
 */
package com.rensalor.ephg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensalor.ephg.fragments.SignUpFragment;

public class EditProfileActivity extends BaseActivity {

    public static EditProfileActivity mEditProfileActivity;

    private ImageView ivBack;
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        llContainer = findViewById(R.id.llContainer);
        ivBack = findViewById(R.id.ivBack);
        // From onCreate to onDestroy this static holds the running screen, so other code can reach
        // it.
        mEditProfileActivity = this;


        // Uses replace rather than add, so the container holds a single fragment even if onCreate
        // runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, new SignUpFragment(true)).commit();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditProfileActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEditProfileActivity = null;
    }
}
