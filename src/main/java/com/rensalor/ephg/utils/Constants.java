/*
 * Holds app-wide settings: the refresh interval, web addresses, navigation drawer labels, contact
 * details and preference key names, such as the one isAdmin reads through Utility.getPref. It also
 * has small helpers that build version, system and admin strings.
 */
package com.rensalor.ephg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class Constants {
    /**
     * 5000 ms, that is 5 seconds.
     */
    public static final int INTERVAL_TIME_IN_MILLIS = 5000;
    public static final String BASE_URL = "https://backend.example/api/AppAPI/";
    public static final String TERMS_URL = "https://company.example/terms.html";
    public static final String ABOUT_US_URL = "https://company.example";
    public static final String FACEBOOK_URL = "https://www.facebook.com/examplecompany";
    public static final String TWITTER_URL = "https://twitter.com/examplecompany";

    /**
     * Drawer labels before login; the logged-in list drops "Sign Up" and "Login" and adds
     * "LogOut".
     */
    public static String[] NAV_DRAWER_ITEMS = {
             "Home", "Sign Up", "Login", "Rate Us",
            "About Us", "Contact Us", "Terms and Conditions"};

    public static String[] NAV_DRAWER_ITEMS_LOGIN = {
            "Home", "Rate Us",
            "About Us", "Contact Us", "Terms and Conditions", "LogOut"};

    /**
     * CONTACT_NAME, CONTACT_NUMBER and CONTACT_EMAIL are parallel arrays: index i in each
     * describes the same contact, so all three must keep the same length and order.
     */
    public static String[] CONTACT_NAME = {"ALEX", "SAM", "CHRIS", "JORDAN"};
    public static String[] CONTACT_NUMBER = {"07700900001", "07700900002",
            "07700900003", "07700900004"};
    public static String[] CONTACT_EMAIL = {"contact1@mail.example", "contact2@mail.example",
            "contact3@mail.example", "contact4@mail.example"};


    /**
     * Preference key names. Saved values are found by these strings, so renaming one leaves values
     * saved under the old key unread. IS_CALL's key is "isOnline".
     */
    public static final String IS_SOME_ONE_LOGIN = "isSomeOneLogin";
    public static final String IS_STAY_LOGIN = "isStayLogin";
    public static final String IS_CALL = "isOnline";
    public static final String IS_GPS = "isGPS";
    /**
     * Names the preference that, per APIResponse.withoutPassword, holds the login reply with
     * passwords removed.
     */
    public static final String LOGIN_JSON = "loginJson";
    public static final String USER_ID = "userID";
    public static final String IS_ADMIN = "isAdmin";
    public static final String IS_VERIFIED = "isVerified";
    public static final String LAST_LATITUDE = "lastLatitude";
    public static final String LAST_LONGITUDE = "lastLongitude";

    /**
     * Returns "1.0.2 - 5" when the package lookup succeeds and falls back to "1.0" if it throws.
     */
    public static String getVersionNumber(Context context) {
        String Version = "1.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Version = "1.0.2" + " - " + 5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Version;
    }

    /**
     * Example: on a device whose Build.VERSION.RELEASE is "9" this returns "ANDROID - 9".
     */
    public static String getOperatingSystem(Context context){
        String operatingSystem = "ANDROID";
        try {
            operatingSystem= "ANDROID - " + Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatingSystem;
    }

    /**
     * Returns the flag as text: "1" when Utility.getPref reports true for IS_ADMIN, otherwise "0".
     */
    public static String isAdmin(Context context){
        String isAdmin = "0";
        if (Utility.getPref(context, IS_ADMIN, false)){
            isAdmin = "1";
        }
        return isAdmin;
    }

    public static String returnLoginURL(){

        return "";
    }


    public static String returnSignUpURL(){

        return "";
    }

    public static String returnForgetPasswordURL(){

        return "";
    }

    public static String returnSendOTPURL(){

        return "";
    }

    public static String returnVerifiedUserURL(){

        return "";
    }
    public static String returnEmployeeListURL(){

        return "";
    }

    public static String returnEditEmployeeURL(){

        return "";
    }

    public static String returngetAllCategoryAndSubCategoryURL(){

        return "";
    }

}
