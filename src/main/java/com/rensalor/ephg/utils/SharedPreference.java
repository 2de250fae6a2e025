/*
 * Keeps a list of EmployeeModel objects as one Gson JSON array string under a single key in a
 * private SharedPreferences file. Adding and removing each load the whole list, change it in
 * memory and hand it to storeEmployees, which replaces the stored string in full. Loads and
 * lookups rebuild a new list from that string on each call.
 */
package com.rensalor.ephg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.rensalor.ephg.models.EmployeeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {

    public static final String PREFS_NAME = "EMPLOYEE_PREFERENCE";
    public static final String KEY_NAME = "Employee";

    public SharedPreference() {
        super();
    }

    public void storeEmployees (Context context, List<EmployeeModel> employeesList) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonEmployees = gson.toJson(employeesList);

        Log.i("JsonFavorites", jsonEmployees);

        editor.putString(KEY_NAME, jsonEmployees);

        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    public EmployeeModel getParticularEmployee(Context context, String employeeName, String employeePhoto) {
        ArrayList<EmployeeModel> employees = loadEmployees(context);

        if (employees != null) {
            for (EmployeeModel employee : employees) {
                Log.i("get Particular outside", "get Particular video");
                Log.i("ideaId", employeeName);
                Log.i("fileName", employeePhoto);
                // Matches on name only, ignoring case, and returns the first match; employeePhoto
                // is only logged, and null comes back when no name matches.
                if (employee.getEmployeeName().equalsIgnoreCase(employeeName)) {
                    Log.i("get Particular inside", "get Particular video");
                    return employee;
                }
            }
        }
        return null;
    }



    public void addEmployee(Context context, EmployeeModel empItem) {
        List<EmployeeModel> empList = loadEmployees(context);
        if (empList == null)
            empList = new ArrayList<EmployeeModel>();
        empList.add(empItem);
        storeEmployees(context, empList);
    }

    public void removeEmployee(Context context, EmployeeModel empItem) {
        ArrayList<EmployeeModel> empList = loadEmployees(context);
        if (empList != null) {
            // Removes the first element equal to empItem by its equals method; the list is written
            // back even when nothing was removed.
            empList.remove(empItem);
            storeEmployees(context, empList);
        }
    }

    public ArrayList<EmployeeModel> loadEmployees(Context context) {
        SharedPreferences settings;
        List<EmployeeModel> employees;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // A missing key gives an empty list rather than null.
        if (settings.contains(KEY_NAME)) {
            String jsonEmployees = settings.getString(KEY_NAME, null);
            Gson gson = new Gson();
            EmployeeModel[] empItems = gson.fromJson(jsonEmployees,
                    EmployeeModel[].class);

            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList, letting
            // callers such as addEmployee add to the result.
            employees = Arrays.asList(empItems);
            employees = new ArrayList<EmployeeModel>(employees);
        } else
            return new ArrayList<EmployeeModel>();

        return (ArrayList<EmployeeModel>) employees;
    }

    public void clearEmployees(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // clear empties every key in this preferences file, not only KEY_NAME.
        editor.clear();
        editor.commit();
    }


}
