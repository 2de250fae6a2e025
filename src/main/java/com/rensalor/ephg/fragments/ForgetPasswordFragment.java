/*
 * Password-reset screen. The user enters an email, and on submit the fragment checks connectivity,
 * then the email format, then posts the email with the OS and app version to the forgot-password
 * endpoint. isValidData stores the text in the email field that getForgetPassword later reads, so
 * validation must run first. The network call is enqueued from a background thread, and its
 * callbacks move to the UI thread to stop the progress indicator and show the server's message. On
 * success they also clear the field and go back. When the fragment detaches, the header is reset
 * to the Login title.
 */
package com.rensalor.ephg.fragments;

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
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.serverUtils.APIResponse;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private CustomEditText et_email_id;
    private CustomTextViewNormal n_txt_submit;
    /**
     * Written by isValidData and read inside the request thread; it holds the last text that was
     * validated.
     */
    private String email;

    /*TODO Mandatory Empty Constructor*/
    public ForgetPasswordFragment() {

    }

    /**
     * Captures the field's text before checking it, so the request always sends the exact string
     * that passed validation.
     */
    private boolean isValidData() {
        email = et_email_id.getText().toString();

        if (!Utility.isValidEmail(email)) {
            Utility.showToastFail("Please enter a valid Email", getActivity(), getActivity());
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_forget_password, container,
                false);

        et_email_id = rootView.findViewById(R.id.et_email_id);

        n_txt_submit = rootView.findViewById(R.id.n_txt_submit);
        n_txt_submit.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Puts back a Login header tied to MainActivity's drawer; the try catches failures
            // such as no activity being available at this point.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(true, "Login", MainActivity.drawer_layout))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getForgetPassword() {
        // Progress is shown on the calling thread before the request starts and is stopped in each
        // UI callback path.
        Utility.showProgress("Please wait...", getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInterface responseInterface = APIRequest.provideInterface();
                HashMap<String, String> params = new HashMap<>();
                params.put("email", email);
                // The body carries three keys: email, OS and version, the last two taken from
                // Constants for the current activity.
                params.put("OS", Constants.getOperatingSystem(getActivity()));
                params.put("version", Constants.getVersionNumber(getActivity()));

                // enqueue returns at once; the result arrives later through onResponse or
                // onFailure.
                responseInterface.getForgotPasswordResponse(params).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {

                        // If the fragment has left its activity by the time the reply arrives, the
                        // callback returns without touching the UI.
                        if (getActivity() == null)
                            return;
                        // runOnUiThread keeps toasts, field edits and navigation on the main
                        // thread whichever thread delivered the response.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String responseString;
                                // A 2xx reply is parsed by APIResponse for a success flag and a
                                // message; any other status shows a fixed server-error toast.
                                if (response.isSuccessful()) {
                                    String responseData = response.body().toString();
                                    Utility.stopProgress();

                                    if (APIResponse.isResponseSuccess(responseData)) {
                                        Utility.showToastSuccess(APIResponse.getResponseMessage(responseData), getActivity(), getActivity());
                                        et_email_id.setText("");
                                        // Going back leaves the reset screen only after the
                                        // success message has been queued.
                                        ForgetPasswordFragment.this.getActivity().onBackPressed();
                                    } else {
                                        responseString = APIResponse.getResponseMessage(responseData);
                                        Utility.showToastFail(responseString, getActivity(), getActivity());
                                    }
                                } else {
                                    responseString = "Internal Server Error";
                                    Utility.showToastFail(responseString, getActivity(), getActivity());
                                }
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
                                // Every failure, whether a timeout or another network error, is
                                // reported with the same "Time Out" text.
                                Utility.showToastFail("Time Out", getActivity(), getActivity());
                            }
                        });
                    }
                });
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.n_txt_submit:
                // The keyboard is hidden first. Connectivity is checked before the email, so an
                // offline user sees the connection message even when the email is invalid.
                Utility.hideSoftKeyboard(getActivity());
                if (Utility.isInternetOn(getActivity())) {
                    if (isValidData()) {
                        getForgetPassword();
                    }

                } else {
                    Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());
                }
                break;

            default:
                break;

        }


    }


}
