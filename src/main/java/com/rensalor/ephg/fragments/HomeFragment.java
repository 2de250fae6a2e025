/*
 * Shows the home screen's three entry links and swaps the main content area for the chosen screen.
 * onCreateView wires each link to onClick. onClick opens the sign-up or login screen through
 * openFragment, then replaces the header with a title-only HeaderFragment. For the two login links
 * it first writes the shared static MainActivity.loginString, which LoginFragment later reads to
 * decide whether its request is an admin login.
 */
package com.rensalor.ephg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensalor.ephg.MainActivity;
import com.rensalor.ephg.R;
import com.rensalor.ephg.customviews.CustomTextViewNormal;

/**
 * Fragment to show Home Screen components.
 */

public class HomeFragment extends Fragment implements View.OnClickListener {

    private CustomTextViewNormal n_txt_sign_up;
    private CustomTextViewNormal n_txt_login;
    private CustomTextViewNormal n_txt_admin_log_in;

    private View rootView;

    public HomeFragment() {


        // Required empty public constructor
    }

    /**
     * Setting header title on Fragment changed.
     *
     * @param heading_title title of screen
     * @param hideImage     show the title in place of the logo
     */
    private void setHeaderTitle(String heading_title, boolean hideImage) {
        // Replaces whatever is in the header container with a new HeaderFragment, handing it the
        // static MainActivity.drawer_layout.
        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.ll_header_container, new HeaderFragment(hideImage, heading_title, MainActivity.drawer_layout)).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.n_txt_sign_up:
                openFragment(new SignUpFragment(false));
                setHeaderTitle("Sign Up", true);
                // Sign-up also hides the footer; the null check covers the case where the static
                // footer container is not set.
                if (MainActivity.ll_footer_container != null)
                    MainActivity.ll_footer_container.setVisibility(View.GONE);
                break;
            case R.id.n_txt_login:
                openFragment(new LoginFragment());
                // Both login links open the same LoginFragment and differ only in loginString. The
                // value must be set here, before the user submits, because LoginFragment sends
                // isAdmin "0" only when loginString equals "Login", ignoring case.
                MainActivity.loginString = "Login";
                setHeaderTitle(MainActivity.loginString, true);
                break;
            case R.id.n_txt_admin_log_in:
                openFragment(new LoginFragment());
                MainActivity.loginString = "Admin Login";
                setHeaderTitle(MainActivity.loginString, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        n_txt_sign_up = rootView.findViewById(R.id.n_txt_sign_up);
        n_txt_login = rootView.findViewById(R.id.n_txt_login);
        n_txt_admin_log_in = rootView.findViewById(R.id.n_txt_admin_log_in);

        n_txt_sign_up.setOnClickListener(this);
        n_txt_login.setOnClickListener(this);
        n_txt_admin_log_in.setOnClickListener(this);
        return rootView;
    }

    /**
     * Opening requested fragment.
     *
     * @param fragment is new fragment created and opened.
     */
    public void openFragment(Fragment fragment) {
        // Content is only swapped when the home container already holds a fragment; if it is
        // empty, nothing is committed. A target with the same simple class name (compared ignoring
        // case) is ignored, so tapping Login while LoginFragment is shown does nothing. Unlike
        // LoginFragment.openFragment, the replacement is not added to the back stack.
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.ll_home_container);

        if (currentFragment != null) {
            String currentFragmentName = currentFragment.getClass().getSimpleName();

            String fragmentName = fragment.getClass().getSimpleName();

            if (currentFragmentName.equalsIgnoreCase(fragmentName)) {
                return;
            }
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.ll_home_container, fragment);
            ft.commit();
        }
        if (currentFragment != null)
            Log.i("Which Fragment>", currentFragment.getClass().getSimpleName());
    }
}
