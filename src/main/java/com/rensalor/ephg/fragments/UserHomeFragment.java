/*
 * Shows the signed-in user's profile and a list of saved employees, and reports the user's GPS and
 * on-call switches to the server. onCreateView wires the views, fills them from stored preferences
 * through setData, reads a location fix when a network is available, and schedules a background
 * alarm. Each switch change is stored in preferences and then sent by setPreference, which reads
 * the stored flags together with the latest latitude and longitude. Adding an employee goes
 * through a dialog that shares this fragment's click handler, while editing the profile or the
 * employee list opens other activities whose results come back through onActivityResult.
 */
package com.rensalor.ephg.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.rensalor.ephg.EditEmployeesActivity;
import com.rensalor.ephg.EditProfileActivity;
import com.rensalor.ephg.R;
import com.rensalor.ephg.adapters.EmployeeAdapter;
import com.rensalor.ephg.api.APIRequest;
import com.rensalor.ephg.api.ResponseInterface;
import com.rensalor.ephg.customviews.AddEmployeeDialog;
import com.rensalor.ephg.customviews.CustomTextViewLight;
import com.rensalor.ephg.location.LocationWakefulReceiver;
import com.rensalor.ephg.models.EmployeeModel;
import com.rensalor.ephg.models.LoginModel;
import com.rensalor.ephg.permission.PermissionsChecker;
import com.rensalor.ephg.serverUtils.APIResponse;
import com.rensalor.ephg.services.GPSService;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.HardwareUtils;
import com.rensalor.ephg.utils.SharedPreference;
import com.rensalor.ephg.utils.Utility;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Public and static, so other classes can read the parsed login; each setData call replaces it
     * with a fresh parse of the stored "loginJson" preference.
     */
    public static LoginModel mLoginModel = new LoginModel();


    private CustomTextViewLight l_txt_user_name, l_txt_user_number, l_txt_user_second_number, l_txt_user_landline, l_txt_user_email, l_txt_user_category, l_txt_user_subcategory;
    private ToggleButton toggleButtonGPS, toggleButtonCall;
    private View rootView;
    private ImageView ivEditProfile, ivAddEmployee, ivEditEmployee;
    private SharedPreference mSharedPreference;
    private ListView lvContacts;
    private EmployeeAdapter mEmployeeAdapter;
    private AddEmployeeDialog mAddEmployeeDialog;

    /**
     * "0.0" means no fix was read in this fragment; setPreference checks for exactly this string
     * and then falls back to the stored last location.
     */
    private String latitude = "0.0", longitude = "0.0";
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult to pick between
     * refreshing the employee list and reloading the profile.
     */
    private int REQUEST_CODE_EDIT = 123;
    private int REQUEST_CODE_EDIT_PROFILE = 124;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_home, container, false);

        l_txt_user_name = rootView.findViewById(R.id.l_txt_user_name);
        l_txt_user_number = rootView.findViewById(R.id.l_txt_user_number);
        l_txt_user_second_number = rootView.findViewById(R.id.l_txt_user_second_number);
        l_txt_user_landline = rootView.findViewById(R.id.l_txt_user_landline);
        l_txt_user_email = rootView.findViewById(R.id.l_txt_user_email);
        l_txt_user_category = rootView.findViewById(R.id.l_txt_user_category);
        l_txt_user_subcategory = rootView.findViewById(R.id.l_txt_user_subcategory);
        lvContacts = rootView.findViewById(R.id.lvContacts);

        toggleButtonGPS = rootView.findViewById(R.id.toggleButtonGPS);
        toggleButtonCall = rootView.findViewById(R.id.toggleButtonCall);

        ivEditProfile = rootView.findViewById(R.id.ivEditProfile);
        ivAddEmployee = rootView.findViewById(R.id.ivAddEmployee);
        ivEditEmployee = rootView.findViewById(R.id.ivEditEmployee);

        mSharedPreference = new SharedPreference();

        // The listeners are attached before setData runs, so setData's setChecked calls reach them
        // whenever the stored state differs from the button's current state.
        toggleButtonGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When a network is available, the new state is saved first, because setPreference
                // reads the flags back from preferences rather than from the button.
                if (Utility.isNetworkAvailable(getActivity())) {
                    Utility.setPref(getActivity(), "isGPS", isChecked);
                    setPreference();
                } else {
                    // Trace for turning GPS on while offline with false stored: true differs from
                    // false, so the button is set back to unchecked; that fires this listener
                    // again with false, the toast shows again, and false equals the stored value,
                    // so it stops there.
                    Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());
                    // Offline the toggle goes back to the state that is stored and sent.
                    if (isChecked != Utility.getPref(getActivity(), "isGPS", false))
                        buttonView.setChecked(!isChecked);
                }
            }
        });

        toggleButtonCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Utility.isNetworkAvailable(getActivity())) {
                    Utility.setPref(getActivity(), "isOnline", isChecked);
                    setPreference();
                } else {
                    Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());
                    // Offline the toggle goes back to the state that is stored and sent.
                    if (isChecked != Utility.getPref(getActivity(), "isOnline", false))
                        buttonView.setChecked(!isChecked);
                }
            }
        });
        // setData runs after both listeners are attached, so restoring a checked state can itself
        // save the flag and send it to the server when online.
        setData();
        // No location is read while offline, so latitude and longitude stay "0.0" and
        // setPreference uses the stored last location.
        if (Utility.isNetworkAvailable(getActivity())) {
            getLatLong();
        }

        ivEditProfile.setOnClickListener(this);
        ivAddEmployee.setOnClickListener(this);
        ivEditEmployee.setOnClickListener(this);

        // Runs on every onCreateView, so each time the view is recreated the alarm is rescheduled
        // from the current time.
        startRepeatingAlarmForBackGroundServiceForAllVersion();
        return rootView;
    }

    /**
     * On Marshmallow and later the fix is read only once permissions are held; otherwise they are
     * requested and onRequestPermissionsResult calls back into this method.
     */
    private void getLatLong() {
        PermissionsChecker mChecker = new PermissionsChecker(getActivity(), getActivity());
        if (HardwareUtils.hasMarshmellow()) {
            if (mChecker.lacksPermissions(PermissionsChecker.PERMISSIONS)) {
                // Request code 10 is the one onRequestPermissionsResult checks for.
                this.requestPermissions(PermissionsChecker.PERMISSIONS, 10);
            } else {
                GPSService gpsService = new GPSService(getActivity());
                gpsService.getLocation();
                Log.e("Latitude>", "" + gpsService.getLatitude());
                Log.e("Longitude>", "" + gpsService.getLongitude());
                // The double becomes a string by concatenation, e.g. 12.5 gives "12.5", and a fix
                // of 0 gives "0.0", which setPreference treats the same as having no fix.
                latitude = "" + gpsService.getLatitude();
                longitude = "" + gpsService.getLongitude();
                Utility.setLatitudeAndLongitude(getActivity(), latitude, longitude);
            }
        } else {
            GPSService gpsService = new GPSService(getActivity());
            gpsService.getLocation();
            Log.e("Latitude>", "" + gpsService.getLatitude());
            Log.e("Longitude>", "" + gpsService.getLongitude());
            latitude = "" + gpsService.getLatitude();
            longitude = "" + gpsService.getLongitude();
            Utility.setLatitudeAndLongitude(getActivity(), latitude, longitude);
        }
    }

    /**
     * The location permissions that getLatLong asked for: once granted, the fix is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies the permissions, the check still reports them missing and nothing
        // happens, so no new permission request is made.
        if (requestCode == 10 && !new PermissionsChecker(getActivity()).lacksPermissions(PermissionsChecker.PERMISSIONS)) {
            getLatLong();
        }
    }

    /**
     * The first call builds the adapter from the employees in SharedPreference and attaches it to
     * the list; later calls reuse that adapter and leave the update to refreshList.
     */
    private void setAdapter() {
        if (mEmployeeAdapter != null) {
            mEmployeeAdapter.refreshList();
        } else {
            mEmployeeAdapter = new EmployeeAdapter(getActivity(), mSharedPreference.loadEmployees(getActivity()));
            lvContacts.setAdapter(mEmployeeAdapter);
        }
    }

    private void setData() {
        // Every profile field comes from the "loginJson" preference, not from a server call, so
        // the screen shows whatever was last stored; an empty default is parsed when nothing is
        // stored.
        mLoginModel = APIResponse.getLoginResponse(Utility.getPref(getActivity(), "loginJson", ""));
        l_txt_user_name.setText(mLoginModel.getFirstName() + " " + mLoginModel.getLastName());
        l_txt_user_number.setText("" + Utility.checkNull(mLoginModel.getMobile()));
        l_txt_user_second_number.setText("" + Utility.checkNull(mLoginModel.getSecondMobileNumber()));
        l_txt_user_landline.setText("" + Utility.checkNull(mLoginModel.getLandline()));
        l_txt_user_email.setText("" + Utility.checkNull(mLoginModel.getEmail()));
        l_txt_user_category.setText("" + Utility.checkNull(mLoginModel.getCategory()));
        l_txt_user_subcategory.setText("" + Utility.checkNull(mLoginModel.getSubcategory()));
        // setChecked calls the change listener only when the state actually changes, so an
        // unchanged toggle sends nothing.
        toggleButtonGPS.setChecked(Utility.getPref(getActivity(), "isGPS", false));
        toggleButtonCall.setChecked(Utility.getPref(getActivity(), "isOnline", false));
        setAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so neither the list nor the profile is reloaded
        // for them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                setAdapter();
            }
            if (requestCode == REQUEST_CODE_EDIT_PROFILE) {
                // Re-reads the whole profile from preferences, which also re-applies both toggle
                // states and refreshes the employee list.
                setData();
                Utility.showToastSuccess("Profile info updated successfully", getActivity(), getActivity());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the three header icons and also the dialog's txt_cancel and txt_apply buttons,
        // since this fragment is handed to AddEmployeeDialog.
        switch (view.getId()) {
            case R.id.ivEditProfile:
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
                break;
            case R.id.ivAddEmployee:
                // Each click on the add icon creates a new dialog, and the field keeps only the
                // most recent one, which the cancel and apply branches then act on.
                mAddEmployeeDialog = new AddEmployeeDialog(getActivity(), this);
                mAddEmployeeDialog.onCreateDialog();
                break;
            case R.id.ivEditEmployee:
                Intent intent1 = new Intent(getActivity(), EditEmployeesActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_EDIT);
                break;
            case R.id.txt_cancel:
                if (mAddEmployeeDialog != null) {
                    mAddEmployeeDialog.getDialog().dismiss();
                }
                break;
            case R.id.txt_apply:
                if (mAddEmployeeDialog != null) {
                    // The name is checked first and then the phone number; only when both pass is
                    // the employee stored, the list refreshed and the dialog closed, so a failed
                    // check leaves the dialog open with its input.
                    if (!Utility.isValidInput(mAddEmployeeDialog.getName())) {
                        Utility.showToastRed("Enter valid name", getActivity(), getActivity());
                    } else if (!Utility.isValidMobileNumberWithOutCode(mAddEmployeeDialog.getPhone())) {
                        Utility.showToastRed("Enter valid mobile number", getActivity(), getActivity());
                    } else {
                        mSharedPreference.addEmployee(getActivity(), new EmployeeModel(mAddEmployeeDialog.getName(), mAddEmployeeDialog.getPhone()));
                        setAdapter();
                        if (mAddEmployeeDialog != null) {
                            mAddEmployeeDialog.getDialog().dismiss();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the stored GPS and on-call flags, the location, the user ID, the OS and the app
     * version to the server; it is called after a toggle has been saved.
     */
    public void setPreference() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInterface responseInterface = APIRequest.provideInterface();

                HashMap<String, String> queryParams = new HashMap<>();
                // For example, with latitude "12.5" the fields read in this fragment are sent;
                // with "0.0" the "lastLatitude" and "lastLongitude" preferences are sent, or "0.0"
                // if those are not set.
                if (!latitude.equalsIgnoreCase("0.0")) {
                    queryParams.put("latitude", latitude);
                    queryParams.put("longitude", longitude);
                } else {
                    // No fresh location yet: fall back to the last stored one
                    queryParams.put("latitude", Utility.getPref(getActivity(), "lastLatitude", "0.0"));
                    queryParams.put("longitude", Utility.getPref(getActivity(), "lastLongitude", "0.0"));
                }
                // The flags are read back from preferences and converted by Utility.getByte; the
                // user ID defaults to an empty string when none is stored.
                queryParams.put("oncall", Utility.getByte(Utility.getPref(getActivity(), "isOnline", false)));
                queryParams.put("ID", Utility.getPref(getActivity(), "userID", ""));
                queryParams.put("GPS", Utility.getByte(Utility.getPref(getActivity(), "isGPS", false)));
                queryParams.put("OS", Constants.getOperatingSystem(getActivity()));
                queryParams.put("version", Constants.getVersionNumber(getActivity()));


                // The response comes back asynchronously on a callback, and both callbacks move
                // their toasts onto the UI thread with runOnUiThread.
                responseInterface.setPreference(queryParams).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d("ContactListFragment", "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");


                        // A response can arrive after the fragment is detached, when getActivity()
                        // returns null; the callback then returns without touching the UI.
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.showToastFail("Time Out", getActivity(), getActivity());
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

                                // Success gives no feedback; only an HTTP error or a payload that
                                // APIResponse marks as failed shows a toast.
                                if (response.isSuccessful()) {

                                    String responseMessage = response.body().toString();

                                    if (!APIResponse.isResponseSuccess(responseMessage)) {
                                        Utility.showToastFail(APIResponse.getResponseMessage(responseMessage), getActivity(), getActivity());
                                    }
                                } else {
                                    Utility.showToastFail("Internal Server Error", getActivity(), getActivity());
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Sets a single one-shot alarm that broadcasts to LocationWakefulReceiver after
     * Constants.INTERVAL_TIME_IN_MILLIS from now; this method does not repeat it.
     */
    private void startRepeatingAlarmForBackGroundServiceForAllVersion() {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent startIntent = new Intent(getActivity(), LocationWakefulReceiver.class);
        // Request code 0 with the same intent gives an equal PendingIntent on every call, so a new
        // alarm replaces the pending one instead of adding a second.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long timeInMili = Calendar.getInstance().getTimeInMillis() + Constants.INTERVAL_TIME_IN_MILLIS;
        Log.i("Time>>>", "" + (timeInMili));
        // Android M and later use setExactAndAllowWhileIdle so the alarm also fires during Doze;
        // KitKat and later need setExact because set became inexact there; older versions still
        // fire on time with set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMili, alarmIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMili, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMili, alarmIntent);
        }
    }
}
