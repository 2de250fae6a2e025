/*
 * Runs on each wakeful start from LocationWakefulReceiver: it reads a GPS fix, saves it and posts
 * it to the server through Retrofit together with the user's stored flags and id. onHandleIntent
 * posts the work to the main looper. getLatLong checks permissions, reads GPSService, stores the
 * fix and checks the network. updateLocation then builds the request from the shared latitude and
 * longitude fields. Every path ends in exactly one completeWakefulIntent call: the permission or
 * network exits in getLatLong, or one of the two callbacks.
 */
package com.rensalor.ephg.location;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.rensalor.ephg.api.APIRequest;
import com.rensalor.ephg.api.ResponseInterface;
import com.rensalor.ephg.permission.PermissionsChecker;
import com.rensalor.ephg.services.GPSService;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.HardwareUtils;
import com.rensalor.ephg.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationService extends IntentService {
    private static String TAG = "LocationService";
    /**
     * Set to the service itself in onHandleIntent, before anything that reads it runs.
     */
    private Context mContext;
    /**
     * Defaults to the text "0.0", which updateLocation treats as "no fix" and replaces with stored
     * values. The fields live on the service instance, so a value from an earlier intent stays
     * until getLatLong overwrites it.
     */
    private String latitude = "0.0";
    private String longitude = "0.0";
    /**
     * The intent whose getLatLong runs now on the main looper; updateLocation keeps its own copy
     * for the asynchronous callbacks, as a later intent may replace this one before they come.
     */
    private Intent intent;

    public LocationService() {
        super("LocationService");
    }


    /**
     * Returns without sending anything, and releases the wake lock, when runtime permissions are
     * missing or no network is available. The fix is stored before the network check.
     */
    private void getLatLong() {
        PermissionsChecker checker = new PermissionsChecker(mContext);
        // Runtime permissions are checked only on Marshmallow and later. The else branch does the
        // same GPS steps without the check.
        if (HardwareUtils.hasMarshmellow()) {
            if (checker.lacksPermissions(PermissionsChecker.PERMISSIONS)) {
                LocationWakefulReceiver.completeWakefulIntent(intent);
                return;
            } else {
                GPSService gpsService = new GPSService(mContext);
                gpsService.getLocation();
                Log.e("Latitude>", gpsService.getLatitude() + "");
                Log.e("Longitude>", gpsService.getLongitude() + "");
                latitude = gpsService.getLatitude() + "";
                longitude = gpsService.getLongitude() + "";
                Utility.setLatitudeAndLongitude(mContext, latitude, longitude);
                if (Utility.isNetworkAvailable(mContext))
                    updateLocation();
                else
                    LocationWakefulReceiver.completeWakefulIntent(intent);
            }
        } else {
            GPSService gpsService = new GPSService(mContext);
            gpsService.getLocation();
            Log.e("Latitude>", gpsService.getLatitude() + "");
            Log.e("Longitude>", gpsService.getLongitude() + "");
            latitude = gpsService.getLatitude() + "";
            longitude = gpsService.getLongitude() + "";
            Utility.setLatitudeAndLongitude(mContext, latitude, longitude);
            if (Utility.isNetworkAvailable(mContext))
                updateLocation();
            else
                LocationWakefulReceiver.completeWakefulIntent(intent);
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        mContext = this;
        // getLatLong runs on the main looper, so onHandleIntent returns at once. The request
        // callbacks, or getLatLong when it sends nothing, call completeWakefulIntent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Written inside the runnable rather than in onHandleIntent, so the field is set
                // and read only on the main thread.
                LocationService.this.intent = intent;
                getLatLong();
            }
        });
    }


    public void updateLocation() {
        final Intent intent = this.intent;
        ResponseInterface apiInterface = APIRequest.provideInterface();
        HashMap<String, String> map = new HashMap<>();
        // Only latitude is tested. When it is "0.0", both coordinates come from the "lastLatitude"
        // and "lastLongitude" prefs, which default to "0.0". When it is "51.5", the live pair is
        // sent as it stands.
        if (!latitude.equalsIgnoreCase("0.0")) {
            map.put("latitude", latitude);
            map.put("longitude", longitude);
        } else {
            map.put("latitude", Utility.getPref(mContext, "lastLatitude", "0.0"));
            map.put("longitude", Utility.getPref(mContext, "lastLongitude", "0.0"));
        }
        // Boolean prefs default to false and are converted by Utility.getByte. The user id
        // defaults to an empty string when none is stored.
        map.put("oncall", Utility.getByte(Utility.getPref(mContext, "isOnline", false)));
        map.put("ID", Utility.getPref(mContext, "userID", ""));
        map.put("GPS", Utility.getByte(Utility.getPref(mContext, "isGPS", false)));
        map.put("OS", Constants.getOperatingSystem(mContext));
        map.put("version", Constants.getVersionNumber(mContext));
        // The call is asynchronous. Retrofit calls onResponse for any HTTP reply, error codes
        // included, and onFailure for network or parsing errors, so the wake lock is released
        // either way.
        apiInterface.setPreference(map).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.i("Json Response>>", "" + response.toString());
                LocationWakefulReceiver.completeWakefulIntent(intent);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("Json Failure Erro>>", "" + t.toString());
                LocationWakefulReceiver.completeWakefulIntent(intent);
            }
        });
    }
}
