/*
 * Lets the user edit a saved list of employee name and mobile-number pairs. onCreate loads the
 * list through SharedPreference and calls addMultipleLayout once per entry, so each entry gets a
 * row with two input fields. Tapping save runs getValuesFromDynamicLayout, which reads every row
 * back in display order and validates it. The list is stored, and the screen finishes with
 * RESULT_OK, only when every row passes. The back icon finishes without saving.
 */
package com.rensalor.ephg;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensalor.ephg.customviews.CustomEditText;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.models.EmployeeModel;
import com.rensalor.ephg.utils.SharedPreference;
import com.rensalor.ephg.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class EditEmployeesActivity extends BaseActivity {
    private CustomTextViewNormal txtSave;
    private ImageView ivBack;

    private LinearLayout ll_dynamic_edit_texts;
    /**
     * Tag for the next row; it goes up by one per added row and is never reset, so rows are tagged
     * 0, 1, 2 in the order they were built.
     */
    private int numberOfLayouts = 0;
    /**
     * Rebuilt from scratch on each save attempt, so a failed attempt leaves no rows behind for the
     * next one.
     */
    private List<EmployeeModel> modelList;

    /**
     * Builds one vertical row holding a name field, a phone field and a white divider, prefills
     * the fields with the given values and appends the row to the container. Every row gives its
     * fields the same two ids, so lookups by id must be scoped to a single row, as
     * getValuesFromDynamicLayout does.
     */
    private void addMultipleLayout(String name, String number) {
        int topMarginValue = Utility.dp2px(10, getApplicationContext());
        int margin = Utility.dp2px(20, getApplicationContext());

        LinearLayout lWrapper = new LinearLayout(EditEmployeesActivity.this);
        lWrapper.setOrientation(LinearLayout.VERTICAL);
        lWrapper.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        parameters.setMargins(0, 0, 0, 0);
        lWrapper.setLayoutParams(parameters);


        LinearLayout.LayoutParams parameters2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both fields share this one LayoutParams object (20 dp side margins, 10 dp top), so
        // changing it later moves both fields.
        parameters2.setMargins(margin, topMarginValue, margin, 0);

        final CustomEditText editTextName = new CustomEditText(EditEmployeesActivity.this);
        editTextName.setLayoutParams(parameters2);
        editTextName.setId(R.id.editTextName);
        editTextName.setBackgroundResource(R.drawable.rectangle_white_border_box);
        editTextName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editTextName.setPadding(20, 20, 20, 20);
        editTextName.setSingleLine();
        editTextName.setTextColor(getResources().getColor(R.color.colorWhite));
        editTextName.setTextSize(15);
        editTextName.setHint("Name");
        editTextName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
        editTextName.setText(name);
        editTextName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        lWrapper.addView(editTextName);

        final CustomEditText editTextPhone = new CustomEditText(EditEmployeesActivity.this);
        editTextPhone.setLayoutParams(parameters2);
        editTextPhone.setId(R.id.editTextPhone);
        editTextPhone.setBackgroundResource(R.drawable.rectangle_white_border_box);
        editTextPhone.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editTextPhone.setPadding(20, 20, 20, 20);
        editTextPhone.setSingleLine();
        editTextPhone.setTextColor(getResources().getColor(R.color.colorWhite));
        editTextPhone.setTextSize(15);
        editTextPhone.setHint("Mobile Number");
        editTextPhone.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLight));
        editTextPhone.setText(number);
        editTextPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // DigitsKeyListener.getInstance(true, false) accepts digits and a sign but no decimal
        // point. Being set after setInputType, it governs which characters can be typed.
        editTextPhone.setKeyListener(DigitsKeyListener.getInstance(true, false));

        lWrapper.addView(editTextPhone);

        LinearLayout lHorizontal = new LinearLayout(EditEmployeesActivity.this);
        lHorizontal.setOrientation(LinearLayout.HORIZONTAL);
        lHorizontal.setGravity(Gravity.CENTER);
        // The height of 2 is in raw pixels, not dp, so the divider gets visually thinner on denser
        // screens.
        LinearLayout.LayoutParams paramsHorizontal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        paramsHorizontal.setMargins(0, topMarginValue, 0, 0);
        lHorizontal.setLayoutParams(paramsHorizontal);
        lHorizontal.setBackgroundColor(ContextCompat.getColor(EditEmployeesActivity.this, R.color.colorWhite));

        lWrapper.addView(lHorizontal);


        lWrapper.setTag(numberOfLayouts);
        numberOfLayouts++;
        ll_dynamic_edit_texts.addView(lWrapper);
    }

    /**
     * Walks the rows in order and stops at the first row that fails, showing a toast and returning
     * false. In that case nothing is stored and any rows collected so far are discarded. With zero
     * rows the loop is skipped, an empty list is stored and true is returned.
     */
    private boolean getValuesFromDynamicLayout() {
        String errorMessages = "";

        int childCount = ll_dynamic_edit_texts.getChildCount();
        modelList = new ArrayList<>();

        SharedPreference sharedPreference = new SharedPreference();

        for (int i = 0; i < childCount; i++) {
            View view = ll_dynamic_edit_texts.getChildAt(i);
            // findViewById on the row, not the activity, so each row yields its own pair of fields
            // despite the shared ids.
            EditText editTextUserName = view.findViewById(R.id.editTextName);
            EditText editTextPhone = view.findViewById(R.id.editTextPhone);

            String userNameStr = editTextUserName.getText().toString();
            String phoneStr = editTextPhone.getText().toString();

            // Both fields must be present before the format check runs, so a row with an empty
            // name reports "All fields are required" even if its number is also malformed.
            if (Utility.isValidInput(userNameStr) && Utility.isValidInput(phoneStr)) {
                if (Utility.isValidMobileNumberWithOutCode(phoneStr)) {
                    EmployeeModel employeeModel = new EmployeeModel(userNameStr, phoneStr);
                    modelList.add(employeeModel);
                } else {
                    errorMessages = "Enter valid mobile number";

                    Utility.showToastFail(errorMessages, EditEmployeesActivity.this, EditEmployeesActivity.this);
                    return false;
                }
            } else {
                errorMessages = "All fields are required";

                Utility.showToastFail(errorMessages, EditEmployeesActivity.this, EditEmployeesActivity.this);
                return false;
            }
        }

        // Reached only after every row has passed; the whole list is written in one call.
        sharedPreference.storeEmployees(EditEmployeesActivity.this, modelList);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_employees);

        ll_dynamic_edit_texts = findViewById(R.id.ll_dynamic_edit_texts);
        txtSave = findViewById(R.id.txtSave);
        ivBack = findViewById(R.id.ivBack);



        SharedPreference sharedPreference = new SharedPreference();
        List<EmployeeModel> employeeModelList = sharedPreference.loadEmployees(EditEmployeesActivity.this);

        // One row per saved employee and no blank row, so with nothing saved the screen shows no
        // fields and saving stores an empty list.
        for (EmployeeModel employeeModel : employeeModelList) {
            addMultipleLayout(employeeModel.getEmployeeName(), employeeModel.getEmployeeContact());
        }

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is set only after a successful store; on a validation failure the
                // screen stays open with the toast showing.
                if (getValuesFromDynamicLayout()) {
                    setResult(Activity.RESULT_OK);
                    EditEmployeesActivity.this.finish();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting a result, so any edits are dropped.
                EditEmployeesActivity.this.finish();
            }
        });

    }


}
