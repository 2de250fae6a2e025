/*
 * Feeds a list view with employee rows: getView fills a row_employee layout with each model's name
 * and contact, and refreshList swaps the backing list for whatever SharedPreference loads, then
 * tells the view to redraw.
 */
package com.rensalor.ephg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensalor.ephg.R;
import com.rensalor.ephg.models.EmployeeModel;
import com.rensalor.ephg.utils.SharedPreference;

import java.util.ArrayList;

/**
 * Employees stored by SharedPreference, one row each with name and number.
 */
public class EmployeeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by refreshList, so a list the caller still holds stops being the one
     * shown after the first refresh.
     */
    private ArrayList<EmployeeModel> employees;
    private LayoutInflater inflater;

    public EmployeeAdapter(Context context, ArrayList<EmployeeModel> employees) {
        this.context = context;
        this.employees = employees;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public Object getItem(int position) {
        return employees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item if a refresh reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int pos, View vi, ViewGroup parent) {
        // Recycled rows are reused as they are; both text fields are overwritten on each call, so
        // no earlier row's text stays.
        if (vi == null) {
            vi = inflater.inflate(R.layout.row_employee, parent, false);
        }
        ((TextView) vi.findViewById(R.id.txt_employee_name)).setText(employees.get(pos).getEmployeeName());
        ((TextView) vi.findViewById(R.id.txt_employee_phone)).setText(employees.get(pos).getEmployeeContact());
        return vi;
    }

    public void refreshList() {
        employees = new SharedPreference().loadEmployees(context);
        notifyDataSetChanged();
    }
}
