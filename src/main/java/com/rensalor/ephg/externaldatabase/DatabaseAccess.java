/*
 * Wraps one DBHelper and forwards each lookup and validity check to it unchanged. getInstance
 * makes a new wrapper with its own helper on each call, so open and close act only on that
 * instance's helper; callers open before querying and close afterwards.
 */
package com.rensalor.ephg.externaldatabase;

import android.content.Context;

import com.rensalor.ephg.models.CitiesModel;
import com.rensalor.ephg.models.CountryModel;
import com.rensalor.ephg.utils.DBHelper;

import java.util.ArrayList;

/**
 * The country and town lookups of the sign-up form, over the tables DBHelper keeps.
 */
public class DatabaseAccess {
    private final DBHelper dbHelper;

    private DatabaseAccess(Context context) {
        // Passing the application context means the helper does not hold on to the activity that
        // asked for it.
        dbHelper = new DBHelper(context.getApplicationContext());
    }

    public static DatabaseAccess getInstance(Context context) {
        return new DatabaseAccess(context);
    }

    public void open() {
        dbHelper.open();
    }

    public void close() {
        dbHelper.close();
    }

    public ArrayList<CountryModel> selectCountryLike(String query) {
        return dbHelper.selectCountryLike(query);
    }

    public ArrayList<CitiesModel> selectCitiesLike(String query, String country) {
        return dbHelper.selectCitiesLikeForCountry(query, country);
    }

    public boolean isValidCountry(String country) {
        return dbHelper.isValidCountry(country);
    }

    public boolean isValidCity(String city, String country) {
        return dbHelper.isValidCity(city, country);
    }
}
