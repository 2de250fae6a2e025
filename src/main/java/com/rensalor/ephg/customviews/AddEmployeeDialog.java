/*
 * Builds a title-less dialog with two edit fields and hands both its cancel and apply clicks to
 * one listener, which tells them apart by view id. Until onCreateDialog runs, getDialog returns
 * null and getName or getPhone would fail on the unset fields, so it must be called first.
 */
package com.rensalor.ephg.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.rensalor.ephg.R;

/**
 * Asks for an employee's name and phone; the cancel and apply clicks go to the given listener.
 */
public class AddEmployeeDialog {
    private final Activity activity;
    private final View.OnClickListener listener;
    private Dialog dialog;
    private CustomEditText et_employee_name, et_employee_phone;

    public AddEmployeeDialog(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreateDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_employee);
        et_employee_name = dialog.findViewById(R.id.et_employee_name);
        et_employee_phone = dialog.findViewById(R.id.et_employee_phone);
        dialog.findViewById(R.id.txt_cancel).setOnClickListener(listener);
        dialog.findViewById(R.id.txt_apply).setOnClickListener(listener);
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Reads the field as it is at the moment of the call, untrimmed; an empty field gives an empty
     * string.
     */
    public String getName() {
        return et_employee_name.getText().toString();
    }

    public String getPhone() {
        return et_employee_phone.getText().toString();
    }
}
