/*
 * Stores country and city names in the local SQLite file EPHGDatabase.db and answers lookups on
 * them. open() must run first: it makes the nested DatabaseHelper, which creates both tables when
 * the file is new, and keeps the writable database in mDb for every query and insert; close()
 * releases it. Methods that return lists copy rows into models and close their own cursors, while
 * methods that return a Cursor leave closing it to the caller.
 */
package com.rensalor.ephg.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensalor.ephg.models.CitiesModel;
import com.rensalor.ephg.models.CountryModel;

import java.util.ArrayList;

public class DBHelper {

    /**
     * MyDatabaseTools copies a file of the same name, so the two strings must stay equal.
     */
    public static final String DBNAME = "EPHGDatabase.db";
    public static final String TABLE_CITIES = "Table_Cities";
    public static final String TABLE_COUNTRIES = "Table_Countries";
    public static final String COL_CITY_CODE = "CityCode";
    public static final String COL_COUNTRY_CODE = "CountryCode";
    public static final String COL_CITY_NAME = "CityName";
    /**
     * Both country-name constants are "CountryName": one is the column in the cities table, the
     * other the column in the countries table. City rows therefore name their country as text, not
     * by CountryCode.
     */
    public static final String COL_CITY_COUNTRY_NAME = "CountryName";
    public static final String COL_COUNTRY_NAME = "CountryName";
    private static final String UPGRADE_TABLE_CITIES = "DROP TABLE IF EXISTS " + TABLE_CITIES;
    private static final String UPGRADE_TABLE_COUNTRIES = "DROP TABLE IF EXISTS " + TABLE_COUNTRIES;
    /**
     * Name columns carry no unique constraint, so inserting the same name twice stores two rows.
     */
    private static final String CREATE_SQL_TABLE_CITIES = "CREATE TABLE "
            + TABLE_CITIES + " ( "+ COL_CITY_CODE +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_CITY_COUNTRY_NAME +"  VARCHAR(255)," + COL_CITY_NAME +" "
            + " VARCHAR(255));";

    private static final String CREATE_SQL_TABLE_COUNTRIES = "CREATE TABLE "
            + TABLE_COUNTRIES + " ( "+ COL_COUNTRY_CODE +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_COUNTRY_NAME +"  VARCHAR(255));";


    /**
     * Raising this makes onUpgrade drop and recreate both tables on the next open, discarding
     * every stored row.
     */
    private static final int DB_VERSION = 1;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private final Context mCtx;

    public DBHelper(Context context) {
        this.mCtx = context;

    }

    public DBHelper open() {
        // Each call builds a new helper, so pair every open with one close.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;

    }


    /**
     * Requires a prior open, since mDbHelper is set only there.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Empties the table but keeps it. tableName is placed straight into the SQL, so pass one of
     * the table constants.
     */
    public void deleteTable(String tableName) {
        String DELETE_TABLE = "DELETE  FROM " + tableName;
        mDb.execSQL(DELETE_TABLE);
    }


    /*******************************************************
     * select queries
     ********************************************************/


    public Cursor getallTables() {
        // The caller must close the returned cursor. The result also lists SQLite's own tables,
        // such as sqlite_sequence, which is created for AUTOINCREMENT keys.
        return mDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
    }

    /**
     * this method is using to check if it is first time open or not
     *
     * @param tableName table to check
     * @return true if the table has no rows, false otherwise
     */
    public boolean isFirstTime(String tableName) {

        // Reads every row only to count them; a null cursor counts as empty.
        final String selectQuery = "SELECT * FROM " + tableName;
        Cursor cursor = mDb.rawQuery(selectQuery, null);
        boolean isEmpty = !(cursor != null) || !(cursor.getCount() > 0);
        if (cursor != null)
            cursor.close();
        return isEmpty;

    }

    /**
     * Matches names that start with the given text, so "Ab" becomes LIKE 'Ab%'. sqlEscapeString
     * quotes the value, but a % or _ inside it still acts as a wildcard. Any error is swallowed
     * and null is returned, so callers must check for null and close any cursor they get.
     */
    public Cursor selectCompanyLike(String name) {
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT * FROM Company_Details WHERE Company_Name LIKE "
                    + DatabaseUtils.sqlEscapeString(name + "%");
            cursor = mDb.rawQuery(sqlQuery, null);
        } catch (Exception exp) {

        }
        return cursor;
    }

    /**
     * SQLite assigns CityCode. The result is true only when insert returns a row ID; insert
     * reports failure as -1, and a thrown exception also gives false.
     */
    public boolean insertCities(CitiesModel citiesModel, String country) {
        ContentValues initialValues = new ContentValues();
        boolean result = false;
        initialValues.put(DBHelper.COL_CITY_NAME, citiesModel.getCityName());
        initialValues.put(DBHelper.COL_CITY_COUNTRY_NAME, country);

        try {
            long id = mDb.insert(TABLE_CITIES, null, initialValues);
            if (id != -1) {
                System.out.println("Data Inserted Successfully" + citiesModel.getCityName());
                result = true;
            }
        } catch (Exception exception) {
            result = false;
        }
        return result;
    }

    public boolean insertCountries(CountryModel countryModel) {
        ContentValues initialValues = new ContentValues();
        boolean result = false;
        initialValues.put(DBHelper.COL_COUNTRY_NAME, countryModel.getCountryName());

        try {
            long id = mDb.insert(TABLE_COUNTRIES, null, initialValues);
            if (id != -1) {
                System.out.println("Data Inserted Successfully");
                result = true;
            }
        } catch (Exception exception) {
            result = false;
        }
        return result;
    }

    /**
     * City names match anywhere inside the name, and SQLite's LIKE ignores ASCII letter case,
     * while the country must match exactly, case included. Each model gets only the city name.
     */
    public ArrayList<CitiesModel> selectCitiesLikeForCountry(String query, String countryName) {

        ArrayList<CitiesModel> citiesModelList = new ArrayList<>();

        String sqlQuery = "SELECT * FROM Table_Cities WHERE CityName LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND CountryName = " + DatabaseUtils.sqlEscapeString(countryName);
        Cursor cursor = mDb.rawQuery(sqlQuery, null);

        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // does not run and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CitiesModel citiesModel = new CitiesModel();
                citiesModel.setCityName(cursor.getString(cursor.getColumnIndex(DBHelper.COL_CITY_NAME)));
                citiesModelList.add(citiesModel);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return citiesModelList;
    }

    public ArrayList<CountryModel> selectCountryLike(String query) {

        ArrayList<CountryModel> countryModelList = new ArrayList<>();
        String sqlQuery = "SELECT * FROM Table_Countries WHERE CountryName LIKE "+ DatabaseUtils.sqlEscapeString("%"+query+"%");
        Cursor cursor = mDb.rawQuery(sqlQuery, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CountryModel countryModel = new CountryModel();
                countryModel.setCountryName(cursor.getString(cursor.getColumnIndex(DBHelper.COL_COUNTRY_NAME)));
                countryModelList.add(countryModel);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return countryModelList;
    }



    /**
     * Exact, case-sensitive match through a bound argument: a stored "France" matches "France" but
     * not "france".
     */
    public boolean isValidCountry(String countryName) {
        return DatabaseUtils.queryNumEntries(mDb, TABLE_COUNTRIES, COL_COUNTRY_NAME + " = ?",
                new String[]{countryName}) > 0;
    }

    /**
     * True only when one row has both this city name and this country name.
     */
    public boolean isValidCity(String cityName, String countryName) {
        return DatabaseUtils.queryNumEntries(mDb, TABLE_CITIES, COL_CITY_NAME + " = ? AND " + COL_CITY_COUNTRY_NAME + " = ?",
                new String[]{cityName, countryName}) > 0;
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the database file does not yet exist, and calls
     * onUpgrade when the stored version is below DB_VERSION.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DBNAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SQL_TABLE_CITIES);
            db.execSQL(CREATE_SQL_TABLE_COUNTRIES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(UPGRADE_TABLE_CITIES);
            db.execSQL(UPGRADE_TABLE_COUNTRIES);
            onCreate(db);
        }
    }

}
