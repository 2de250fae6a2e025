/*
 * Verifies a newly registered account by code and then switches the main screen to the user home.
 * The entered code is first compared on the device against the one held in the supplied
 * LoginModel, and only a match is sent to the server along with the account's email. On a
 * successful server reply the login JSON (without the password) and the user ID are stored before
 * onVerified swaps the header and home fragments. The resend link asks the server to send a new
 * code to the model's mobile number. Both requests show a progress dialog before they start and
 * close it in their callbacks.
 */
package com.rensalor.ephg.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private CustomEditText et_verification_code;
    private CustomTextViewLight l_txt_resend_code;
    private String verificationCode;
    private CustomTextViewNormal n_txt_submit;
    private ProgressDialog mProgressDialog;
    /**
     * Supplies the expected code, the mobile number for resending and the email for verification;
     * the one-argument constructor is the only place it is set.
     */
    private LoginModel loginModel;

    public VerificationFragment() {
    }

    public VerificationFragment(LoginModel model) {
        loginModel = model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_verification, container, false);
        et_verification_code = rootView.findViewById(R.id.et_verification_code);
        l_txt_resend_code = rootView.findViewById(R.id.l_txt_resend_code);
        n_txt_submit = rootView.findViewById(R.id.n_txt_submit);

        l_txt_resend_code.setOnClickListener(this);
        n_txt_submit.setOnClickListener(this);
        return rootView;
    }

    /**
     * Returns false and shows a toast on the first failed check: an invalid input gives "Please
     * enter Verification Code", and a mismatch gives "Verification Code is wrong.".
     */
    private boolean isValidData() {
        boolean isValid = true;
        String msg = "";
        verificationCode = et_verification_code.getText().toString();
        if (!Utility.isValidInput(verificationCode)) {
            msg = "Please enter Verification Code";
            isValid = false;
        } else if (!verificationCode.equalsIgnoreCase(loginModel.getVarificationcode())) {
            msg = "Verification Code is wrong.";
            isValid = false;
        }
        if (!isValid) {
            Utility.showToastFail(msg, getActivity(), getActivity());
        }
        return isValid;
    }

    @Override
    public void onClick(View view) {
        // Both buttons check connectivity first, and submit runs the local code check only when
        // online, so no request starts without a network.
        switch (view.getId()) {
            case R.id.l_txt_resend_code:

                if (Utility.isInternetOn(getActivity())) {
                    resendVerificationCode();
                } else {
                    Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());
                }


                break;
            case R.id.n_txt_submit:
                if (Utility.isInternetOn(getActivity())) {
                    if (isValidData()) {
                        updateVerification();
                    }
                } else {
                    Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());
                }

                break;
        }
    }

    /**
     * Marks the account as verified in preferences, then puts the "User Profile" header and a new
     * UserHomeFragment into their containers in two separate transactions, and hides the drawer
     * footer.
     */
    public void onVerified() {
        Utility.setPref(getActivity(), "isVerified", true);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(true, "User Profile", MainActivity.drawer_layout)).commit();
        // UserHomeFragment fills its views from the "loginJson" preference, so that value must be
        // stored before this runs, as updateVerification does.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new UserHomeFragment()).commit();
        DrawerFragment.setFooterVisibilityGone();
    }

    /**
     * Shows the progress dialog right away; both callbacks close it, the success path calling
     * stopProgress twice.
     */
    public void resendVerificationCode() {
        Utility.showProgress("Please wait...", getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInterface responseInterface = APIRequest.provideInterface();
                HashMap<String, String> queryParams = new HashMap<>();
                // Only the mobile number from the login model identifies the account for the
                // resend.
                queryParams.put("mobile", loginModel.getMobile());
                queryParams.put("OS", Constants.getOperatingSystem(getActivity()));
                queryParams.put("version", Constants.getVersionNumber(getActivity()));

                responseInterface.SendOTP(queryParams).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.stopProgress();
                                Utility.showToastFail("Time Out", getActivity(), getActivity());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {

                        // A callback that arrives after the fragment is detached finds
                        // getActivity() null and returns; the progress dialog is then not closed
                        // by this fragment.
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccessful()) {
                                    String responseMessage = response.body().toString();
                                    Utility.stopProgress();
                                    if (APIResponse.isResponseSuccess(responseMessage)) {
                                        Utility.showToastSuccess(APIResponse.getResponseMessage(responseMessage), getActivity(), getActivity());
                                    } else {
                                        Utility.showToastFail(APIResponse.getResponseMessage(responseMessage), getActivity(), getActivity());
                                    }
                                } else {
                                    Utility.showToastFail("Internal Server Error", getActivity(), getActivity());
                                }
                                Utility.stopProgress();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the email, the entered code and isVerified "1"; every failure path, whether timeout,
     * HTTP error or failed payload, stores isVerified as false.
     */
    public void updateVerification() {
        Utility.showProgress("EPHG Verification in progress...", getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInterface responseInterface = APIRequest.provideInterface();
                HashMap<String, String> queryParams = new HashMap<>();
                queryParams.put("email", loginModel.getEmail());
                // The backend checks the code too, so the email alone verifies no account.
                queryParams.put("varificationcode", verificationCode);
                queryParams.put("isVerified", "1");
                queryParams.put("OS", Constants.getOperatingSystem(getActivity()));
                queryParams.put("version", Constants.getVersionNumber(getActivity()));

                responseInterface.VerifiedUser(queryParams).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d("ContactListFragment", "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");


                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.stopProgress();
                                Utility.showToastFail("Time Out", getActivity(), getActivity());
                                Utility.setPref(getActivity(), "isVerified", false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccessful()) {
                                    String responseMessage = response.body().toString();
                                    Utility.stopProgress();
                                    if (APIResponse.isResponseSuccess(responseMessage)) {
                                        Utility.showToastSuccess(APIResponse.getResponseMessage(responseMessage), getActivity(), getActivity());
                                        // The order matters: loginJson and userID are stored
                                        // before onVerified, because the new UserHomeFragment
                                        // reads loginJson in setData and sends userID in
                                        // setPreference.
                                        Utility.setPref(getActivity(), "loginJson", APIResponse.withoutPassword(response.body()));
                                        Utility.setLoginSharedPreference(getActivity());
                                        // The ID is parsed from the same response body that was
                                        // just stored.
                                        Utility.setPref(getActivity(), "userID", APIResponse.getLoginResponse(responseMessage).getID());
                                        onVerified();
                                    } else {
                                        Utility.showToastFail(APIResponse.getResponseMessage(responseMessage), getActivity(), getActivity());
                                        Utility.setPref(getActivity(), "isVerified", false);
                                    }
                                } else {
                                    Utility.showToastFail("Internal Server Error", getActivity(), getActivity());
                                    Utility.setPref(getActivity(), "isVerified", false);
                                }
                                // Runs after every branch, so the dialog closes even on an HTTP
                                // error, where the earlier stopProgress call is skipped.
                                Utility.stopProgress();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
