/*
 * Main container screen. onCreate first seeds the country and city tables from the Country.json
 * asset when DBHelper reports the countries table as first-time. It then places the drawer, header
 * and footer fragments and chooses the home fragment from stored preferences. With no user id the
 * screen shows HomeFragment; a logged-in admin gets AdminHomeFragment and any other logged-in user
 * gets UserHomeFragment, each with a matching header. The drawer and containers are published
 * through public statics, and the back key either pops the fragment back stack or asks before
 * exiting.
 */
package com.rensalor.ephg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.rensalor.ephg.fragments.AdminHomeFragment;
import com.rensalor.ephg.fragments.DrawerFragment;
import com.rensalor.ephg.fragments.FooterFragment;
import com.rensalor.ephg.fragments.HeaderFragment;
import com.rensalor.ephg.fragments.HomeFragment;
import com.rensalor.ephg.fragments.UserHomeFragment;
import com.rensalor.ephg.models.CitiesModel;
import com.rensalor.ephg.models.CountryModel;
import com.rensalor.ephg.utils.DBHelper;
import com.rensalor.ephg.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate and read from other classes; these statics are null until this activity's
     * onCreate has run.
     */
    public static DrawerLayout drawer_layout;

    public static LinearLayout ll_header_container;
    public static LinearLayout ll_home_container;
    public static LinearLayout ll_drawer_container;
    public static LinearLayout ll_footer_container;

    public static String loginString = "Login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupUI(findViewById(R.id.ll_home_container));

        DBHelper dbHelper = new DBHelper(this);
        dbHelper.open();
        // Seeding runs synchronously on the main thread and finishes before any fragment
        // transaction below is committed.
        if (dbHelper.isFirstTime(DBHelper.TABLE_COUNTRIES)) {
            insertJson();
        }
        dbHelper.close();


        drawer_layout = findViewById(R.id.drawer_layout);
        ll_header_container = findViewById(R.id.ll_header_container);
        ll_home_container = findViewById(R.id.ll_home_container);
        ll_drawer_container = findViewById(R.id.ll_drawer_container);
        ll_footer_container = findViewById(R.id.ll_footer_container);


        getSupportFragmentManager().beginTransaction().replace(R.id.ll_drawer_container, new DrawerFragment(drawer_layout)).commit();
        // Default header, built with false and "Terms and Condition"; the logged-in branches below
        // replace it with a profile header.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(false, "Terms and Condition", drawer_layout)).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_footer_container, new FooterFragment()).commit();

        String userID = Utility.getPref(getApplicationContext(), "userID", "");
        boolean isSomeOneLogin = Utility.getPref(getApplicationContext(), "isSomeOneLogin", false);

        // Three cases: a null or empty id shows HomeFragment; an id plus a true isSomeOneLogin
        // flag shows the role screen; an id with the flag false also falls back to HomeFragment.
        // For example, userID "42" with isSomeOneLogin false shows HomeFragment.
        if(userID == null || userID.length()<=0){
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new HomeFragment()).commit();
        }else if (userID.length() > 0 && isSomeOneLogin) {
            boolean isAdmin = Utility.getPref(getApplicationContext(), "isAdmin", false);
            if (isAdmin) {
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(true, "Admin Profile", drawer_layout)).commit();
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new AdminHomeFragment()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(true, "User Profile", drawer_layout)).commit();
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new UserHomeFragment()).commit();
            }

            // Called only for logged-in users, after both their fragments are queued; the guest
            // branches leave the drawer footer unchanged.
            DrawerFragment.setFooterVisibilityGone();
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new HomeFragment()).commit();
        }
    }

    /**
     * Treats the asset as one JSON object whose keys are countries. Each key is inserted as a
     * country before its value's type is checked. A JSONArray value then yields one city row per
     * element, a JSONObject value is stored as a single city using its string form, and any other
     * value is only printed. Errors are caught per key, so one bad entry does not stop the rest. A
     * null asset string inserts nothing.
     */
    private void insertJson() {

        DBHelper dbHelper = new DBHelper(MainActivity.this);
        dbHelper.open();

        JSONObject obj = null;
        try {
            String jsonString = loadJSONFromAsset();
            if (jsonString != null) {
                obj = new JSONObject(jsonString);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        insertCountryToDB(key);
                        if (obj.opt(key) instanceof JSONArray) {
                            JSONArray array = obj.optJSONArray(key);
                            int n = array.length();
                            for (int i = 0; i < n; ++i) {
                                String city = array.optString(i);
                                insertCityToDB(key, city);
                            }
                        } else if (obj.opt(key) instanceof JSONObject) {
                            insertCityToDB(key, obj.optString(key));
                        } else {
                            System.out.println(key + " : " + obj.optString(key));
                        }
                    } catch (Throwable e) {
                        System.out.println(key + " : " + obj.optString(key));
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.close();
    }

    /**
     * Opens and closes its own DBHelper on each call, so a country with n cities costs n
     * open/close pairs.
     */
    private void insertCityToDB(String country, String city) {
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.open();
        CitiesModel citiesModel = new CitiesModel();
        citiesModel.setCityName(city);
        dbHelper.insertCities(citiesModel, country);
        dbHelper.close();
    }

    private void insertCountryToDB(String country) {
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.open();
        CountryModel countryModel = new CountryModel();
        countryModel.setCountryName(country);
        dbHelper.insertCountries(countryModel);
        dbHelper.close();
    }


    /**
     * Reads Country.json in one buffer sized by available() and filled by a single read, then
     * decodes it as UTF-8. It returns null on IOException, and insertJson then skips seeding.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("Country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Back leaves a screen put on the back stack; on a first-level screen it asks before exiting.
     */
    @Override
    public void onBackPressed() {
        // Entries exist only when a fragment transaction added itself to the back stack; the
        // transactions in onCreate do not.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            askUserToExit();
        }
    }

    /**
     * Yes finishes the activity, while Nope only dismisses the dialog. Any exception from building
     * or showing the dialog is caught and printed, leaving the app open.
     */
    private void askUserToExit() {
        try {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Exit App")
                    .setMessage("Are you sure you want to exit this app ??")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                MainActivity.this.finish();
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("Nope", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
