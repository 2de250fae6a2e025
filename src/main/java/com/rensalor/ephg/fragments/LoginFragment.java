/*
 * Logs a user in with email and password against the app's server and, for admin logins, also
 * against Firebase Authentication, then stores the returned user data and routes to the next
 * screen. A tap on the login button runs isValidData and then getLogin, which builds the request
 * on a background thread and sends it with Retrofit; the callback hops back to the UI thread.
 * Admin logins go through loginFirebaseUser, falling back to registerFirebaseUser when sign-in
 * fails, and each successful path ends in continueLogin, which fills the static mLoginModel and
 * shared preferences before opening verification or calling onVerified.
 */
package com.rensalor.ephg.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.rensalor.ephg.MainActivity;
import com.rensalor.ephg.R;
import com.rensalor.ephg.api.APIRequest;
import com.rensalor.ephg.api.ResponseInterface;
import com.rensalor.ephg.customviews.CustomEditText;
import com.rensalor.ephg.customviews.CustomTextViewLight;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.models.LoginModel;
import com.rensalor.ephg.serverUtils.APIResponse;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment for Login.
 */

public class LoginFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private CustomEditText et_email_id, et_password;
    private CustomTextViewLight l_txt_stay_signed_in;
    private CustomTextViewNormal n_txt_log_in;
    private CustomTextViewLight l_txt_forgot_password;
    private CheckBox cb_stay_signed_in;
    private View rootView;
    private FirebaseAuth mAuth;
    /**
     * Static, so the last parsed login result stays reachable from other classes after this
     * fragment is gone; it is replaced on each successful server login.
     */
    public static LoginModel mLoginModel;
    private ProgressDialog mProgressDialog;

    /**
     * Captured by isValidData and reused by the server request and both Firebase calls, so they
     * must be filled before getLogin runs.
     */
    private String email, password;

    /**
     * Starts false for each new fragment and is set to true inside getLogin for any loginString
     * other than "Login". The response callback reads it to choose the Firebase path.
     */
    boolean isAdminLogin = false;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the body without a null check; the caller only gets here after
     * response.isSuccessful(). The progress indicator is stopped first. The success flag in the
     * body then decides between storing the session and showing the server's message as a failure
     * toast.
     */
    private void continueLogin(Response<JsonObject> response) {
        String result = response.body().toString();
        Utility.stopProgress();
        if (APIResponse.isResponseSuccess(result)) {
            mLoginModel = APIResponse.getLoginResponse(response.body().toString());
            Utility.showToastSuccess(APIResponse.getResponseMessage(result), getActivity(), getActivity());
            Utility.setPref(getActivity(), "loginJson", APIResponse.withoutPassword(response.body()));
            Utility.setLoginSharedPreference(getActivity());
            // These preferences are written before the verified check because onVerified reads
            // "isAdmin" back to choose between the admin and user home screens.
            Utility.setPref(getActivity(), "userID", mLoginModel.getID());
            Utility.setPref(getActivity(), "isGPS", Utility.isTrue(mLoginModel.getGPS()));
            Utility.setPref(getActivity(), "isOnline", Utility.isTrue(mLoginModel.getOncall()));
            Utility.setPref(getActivity(), "isAdmin", Utility.isTrue(mLoginModel.getIsAdmin()));
            // Only "1", ignoring case, counts as verified; any other value, such as "0", opens
            // VerificationFragment with the parsed model instead.
            if (mLoginModel.getIsVerified().equalsIgnoreCase("1")) {
                onVerified();
                Utility.setPref(getActivity(), "isVerified", true);
            } else {
                openFragment(new VerificationFragment(mLoginModel));
                setHeaderTitle("Verification", true);
            }
        } else
            Utility.showToastFail(APIResponse.getResponseMessage(result), getActivity(), getActivity());
    }

    /**
     * For validating the fields afore calling API
     */
    private boolean isValidData() {
        // Checks the email first and stops at the first problem, so at most one failure toast is
        // shown. The password only needs six or more characters: "abc12" (5) fails and "abc123"
        // passes. The fields are stored into email and password even when they are invalid.
        email = et_email_id.getText().toString();
        password = et_password.getText().toString();
        int status = 0;
        if (!Utility.isValidEmail(email)) {
            status = 1;
            Utility.showToastFail("Please enter a valid Email", getActivity(), getActivity());
        } else if (password.length() < 6) {
            status = 1;
            Utility.showToastFail("Please enter a valid password", getActivity(), getActivity());
        }

        if (status == 0)
            return true;
        else
            return false;
    }

    /**
     * Create firebase user, in case signing in to firebase auth failed
     */
    private void registerFirebaseUser(final Response<JsonObject> response) {
        // Reached only after Firebase sign-in fails. It creates a Firebase account with the same
        // credentials and, on success, continues with the server response already received.
        // Nothing is started if the fragment is detached, and the listener is bound to the
        // activity's lifecycle.
        if (getActivity() != null) {
            mAuth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // create user.
                                continueLogin(response);
                            } else {
                                // On failure the progress indicator is stopped and the Firebase
                                // error message is shown; the server response is dropped and no
                                // preferences are written.
                                Utility.stopProgress();
                                // If creating the user fails, display a message to the user.
                                Utility.showToastFail(task.getException().getLocalizedMessage(), getContext(), getActivity());
                            }
                        }
                    });
        }
    }

    /**
     * Setting header title on Fragment changed.
     *
     * @param heading_title title of screen
     * @param hideImage     show the title in place of the logo
     */
    private void setHeaderTitle(String heading_title, boolean hideImage) {
        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.ll_header_container, new HeaderFragment(hideImage, heading_title, MainActivity.drawer_layout)).commit();

    }


    /**
     * Getting Response from server.
     */
    public void getLogin() {
        // Shows the progress indicator, then builds the request off the UI thread; Retrofit's
        // enqueue delivers the result through the callback below.
        Utility.showProgress("Processing for Login...", getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInterface responseInterface = APIRequest.provideInterface();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("email", email);
                hashMap.put("password", password);
                hashMap.put("OS", Constants.getOperatingSystem(getActivity()));
                // Sends "0" when loginString equals "Login", ignoring case. Otherwise the embedded
                // assignment sets isAdminLogin to true and the expression yields "1". Example:
                // after the home screen's Admin Login link, loginString is "Admin Login", so "1"
                // is sent and the response later goes through Firebase.
                hashMap.put("isAdmin", MainActivity.loginString.equalsIgnoreCase("Login") ? "0" : (isAdminLogin = true) ? "1" : "0");

                hashMap.put("version", Constants.getVersionNumber(getActivity()));

                Call<JsonObject> call = responseInterface.getLoginResponse(hashMap);

                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {

                        // The fragment may have been detached while the request was in flight;
                        // with no activity there is nothing to update, so the response is ignored.
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-2xx HTTP status shows a generic server-error toast without
                                // reading the body.
                                if (response.isSuccessful()) {
                                    if (isAdminLogin) {
                                        //Firebase Login will execute if successful.
                                        loginFirebaseUser(response);
                                    } else
                                        continueLogin(response);
                                } else
                                    Utility.showToastFail("Internal Server Error", getActivity(), getActivity());
                                // Runs after every branch, including right after an asynchronous
                                // Firebase sign-in has been started, so the indicator can close
                                // before that sign-in completes.
                                Utility.stopProgress();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d("ContactListFragment", "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.stopProgress();
                                // Any transport failure, not only a timeout, is reported to the
                                // user as "Time Out".
                                Utility.showToastFail("Time Out", getActivity(), getActivity());
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Login user in firebase auth.
     */
    public void loginFirebaseUser(final Response<JsonObject> response) {
        if (getActivity() != null) {
            // Success continues with the server response. Any failure, not only a missing account,
            // falls through to registerFirebaseUser.
            mAuth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                //continue login
                                continueLogin(response);

                            } else {
                                registerFirebaseUser(response);
                            }
                        }
                    });
        }
    }

    /**
     * Handles Click Actions
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.n_txt_log_in:
                Utility.hideSoftKeyboard(getActivity());
                // The request is only attempted with a network connection and valid fields;
                // otherwise a toast explains why.
                if (Utility.isInternetOn(getActivity())) {
                    if (isValidData()) {
                        getLogin();
                    }
                } else
                    Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());
                break;
            case R.id.l_txt_stay_signed_in:
                Utility.hideSoftKeyboard(getActivity());
                // Tapping the label toggles the checkbox, which fires the listener set in
                // onCreateView and so saves the new "isStayLogin" value.
                if (cb_stay_signed_in.isChecked()) {
                    cb_stay_signed_in.setChecked(false);
                } else {
                    cb_stay_signed_in.setChecked(true);
                }

                break;
            case R.id.l_txt_forgot_password:
                Utility.hideSoftKeyboard(getActivity());
                openFragment(new ForgetPasswordFragment());
                setHeaderTitle("Forgot Password", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FirebaseAuth instance is taken here, before any view exists, so it is ready when a
        // login response arrives.
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        et_email_id = rootView.findViewById(R.id.et_email_id);
        et_password = rootView.findViewById(R.id.et_password);
        n_txt_log_in = rootView.findViewById(R.id.n_txt_log_in);
        l_txt_stay_signed_in = rootView.findViewById(R.id.l_txt_stay_signed_in);
        l_txt_forgot_password = rootView.findViewById(R.id.l_txt_forgot_password);
        cb_stay_signed_in = rootView.findViewById(R.id.cb_stay_signed_in);

        n_txt_log_in.setOnClickListener(this);
        l_txt_stay_signed_in.setOnClickListener(this);
        l_txt_forgot_password.setOnClickListener(this);
        cb_stay_signed_in.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves every change of the checkbox, whether from a direct tap or the label
                // toggle.
                Utility.setPref(getActivity(), "isStayLogin", b);
            }
        });

        return rootView;
    }

    /**
     * Opens the admin or user home screen once the user is verified.
     */
    public void onVerified() {
        // Relies on the "isAdmin" preference saved just before by continueLogin. Header and
        // content are replaced in two separate transactions, then the footer is hidden for both
        // roles.
        if (Utility.getPref(getActivity(), "isAdmin", false)) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(true, "Admin Profile", MainActivity.drawer_layout)).commit();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new AdminHomeFragment()).commit();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(true, "User Profile", MainActivity.drawer_layout)).commit();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new UserHomeFragment()).commit();
        }
        DrawerFragment.setFooterVisibilityGone();

    }


    /**
     * Opening requested fragment.
     *
     * @param fragment is new fragment created and opened.
     */
    public void openFragment(Fragment fragment) {
        // Same as HomeFragment's version except that the replacement is added to the back stack,
        // so Back reverses it. It still does nothing when the container is empty or already holds
        // a fragment with the same simple class name.
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.ll_home_container);

        if (currentFragment != null) {
            String currentFragmentName = currentFragment.getClass().getSimpleName();

            String fragmentName = fragment.getClass().getSimpleName();

            if (currentFragmentName.equalsIgnoreCase(fragmentName)) {
                return;
            }
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.ll_home_container, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        if (currentFragment != null)
            Log.i("Which Fragment>", currentFragment.getClass().getSimpleName());
    }

}
