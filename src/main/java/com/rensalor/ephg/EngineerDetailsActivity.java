/*
 * Shows a read-only profile of the engineer stored in AdminHomeFragment.selectedEngineer. onCreate
 * binds the form views, disables them, wires up the back icon and then calls setData. setData
 * copies the model's text fields into the views, maps the commercial value onto the two checkboxes
 * and loads the gas-card photo with Glide. Nothing is written back. Both the back icon and the
 * back key finish with RESULT_OK.
 */
package com.rensalor.ephg;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rensalor.ephg.customviews.CustomEditText;
import com.rensalor.ephg.fragments.AdminHomeFragment;
import com.rensalor.ephg.models.LoginModel;
import com.rensalor.ephg.utils.Utility;

public class EngineerDetailsActivity extends AppCompatActivity {


    private CustomEditText et_name;
    private CustomEditText et_surname;
    private CustomEditText et_email_id;
    private CustomEditText et_mobile;
    private CustomEditText et_second_number;
    private CustomEditText et_landline;
    private CustomEditText et_address;
    private CustomEditText et_post_code;
    private CustomEditText et_insurance_cover;
    private CustomEditText et_category;
    private CustomEditText et_sub_category;
    private CustomEditText et_upload_photo;
    private CheckBox cb_domestic;
    private CheckBox cb_commercial;

    private AutoCompleteTextView auto_txt_country;
    private AutoCompleteTextView auto_txt_town;
    private ImageView ivId;
    private ImageView ivUpload;

    /**
     * Raw text of getIsCommercial after checkNull; only setData reads it, to choose which
     * checkboxes to tick.
     */
    private String domesticORcommercial = "";

    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_details);

        et_name = findViewById(R.id.et_name);
        et_surname = findViewById(R.id.et_surname);
        et_email_id = findViewById(R.id.et_email_id);
        et_mobile = findViewById(R.id.et_mobile);
        et_second_number = findViewById(R.id.et_second_number);
        et_landline = findViewById(R.id.et_landline);
        et_address = findViewById(R.id.et_address);
        et_post_code = findViewById(R.id.et_post_code);
        et_insurance_cover = findViewById(R.id.et_insurance_cover);
        et_category = findViewById(R.id.et_category);
        et_sub_category = findViewById(R.id.et_sub_category);
        et_upload_photo = findViewById(R.id.et_upload_photo);
        cb_domestic = findViewById(R.id.cb_domestic);
        cb_commercial = findViewById(R.id.cb_commercial);

        auto_txt_country = findViewById(R.id.auto_txt_country);
        auto_txt_town = findViewById(R.id.auto_txt_town);
        ivId = findViewById(R.id.ivId);
        ivUpload = findViewById(R.id.ivUpload);

        auto_txt_country.setTypeface(Utility.getLightFont(EngineerDetailsActivity.this));
        auto_txt_town.setTypeface(Utility.getLightFont(EngineerDetailsActivity.this));

        ivBack = findViewById(R.id.ivBack);


        // disable all views; this screen only shows the engineer's information
        et_name.setEnabled(false);
        et_surname.setEnabled(false);
        et_email_id.setEnabled(false);
        et_mobile.setEnabled(false);
        et_second_number.setEnabled(false);
        et_landline.setEnabled(false);
        et_address.setEnabled(false);
        et_post_code.setEnabled(false);
        et_insurance_cover.setEnabled(false);
        et_category.setEnabled(false);
        et_sub_category.setEnabled(false);
        et_upload_photo.setEnabled(false);
        cb_domestic.setEnabled(false);
        cb_commercial.setEnabled(false);
        auto_txt_country.setEnabled(false);
        auto_txt_town.setEnabled(false);
        ivId.setEnabled(false);
        ivUpload.setEnabled(false);

        auto_txt_country.setEnabled(false);
        auto_txt_town.setEnabled(false);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK although nothing changed, the same result as onBackPressed, so
                // the caller sees one outcome for both exits.
                setResult(Activity.RESULT_OK);
                EngineerDetailsActivity.this.finish();
            }
        });


        setData();
    }

    /**
     * Reads the engineer chosen on the admin screen from a static field; if it is null the method
     * returns and the disabled views stay empty. The text and photo steps have separate catches. A
     * failure while filling the text returns before the photo step, but a failure loading the
     * photo leaves the text already filled in place.
     */
    private void setData() {

        LoginModel loginModel = null;
        try {
            loginModel = AdminHomeFragment.selectedEngineer;
            if (loginModel == null) {
                return;
            }
        } catch (Exception e) {
        }

        try {

            if (loginModel != null) {

                try {
                    // Unlike the fields below, the names are not passed through checkNull, so a
                    // null name shows as the text "null" through string concatenation.
                    et_name.setText("" + loginModel.getFirstName());
                    et_surname.setText("" + loginModel.getLastName());

                    et_email_id.setText("" + Utility.checkNull(loginModel.getEmail()));
                    // Email and mobile are also made non-focusable, so they cannot take focus even
                    // if they are later enabled.
                    et_email_id.setEnabled(false);
                    et_email_id.setFocusable(false);

                    et_mobile.setText("" + Utility.checkNull(loginModel.getMobile()));
                    et_mobile.setEnabled(false);
                    et_mobile.setFocusable(false);

                    et_second_number.setText("" + Utility.checkNull(loginModel.getSecondMobileNumber()));
                    et_landline.setText("" + Utility.checkNull(loginModel.getLandline()));
                    et_address.setText("" + Utility.checkNull(loginModel.getAddress()));
                    et_post_code.setText("" + Utility.checkNull(loginModel.getPostcode()));
                    et_insurance_cover.setText("" + Utility.checkNull(loginModel.getInsuranceCover()));
                    et_category.setText("" + Utility.checkNull(loginModel.getCategory()));
                    et_sub_category.setText("" + Utility.checkNull(loginModel.getSubcategory()));
                    auto_txt_country.setText("" + Utility.checkNull(loginModel.getCountry()));
                    auto_txt_town.setText("" + Utility.checkNull(loginModel.getTown()));

                    // Matching ignores case. For example, "commercial" ticks only the commercial
                    // box, "Domestic,Commercial" ticks both, and any other value, including empty
                    // or "Domestic, Commercial" with a space, falls through to ticking domestic.
                    domesticORcommercial = "" + Utility.checkNull(loginModel.getIsCommercial());

                    if (domesticORcommercial.equalsIgnoreCase("Domestic")) {
                        cb_domestic.setChecked(true);
                    } else if (domesticORcommercial.equalsIgnoreCase("Commercial")) {
                        cb_commercial.setChecked(true);
                    } else if (domesticORcommercial.equalsIgnoreCase("Domestic,Commercial")) {
                        cb_domestic.setChecked(true);
                        cb_commercial.setChecked(true);
                    } else {
                        cb_domestic.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // The gas-card image goes into ivId, with the launcher icon shown as a
                    // placeholder until the load finishes.
                    String imagePath = loginModel.getPhotoOfGasCard();
                    Glide.with(EngineerDetailsActivity.this).load(imagePath)
                            .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                            .into(ivId);

                    // The upload field is hidden only after the Glide request is issued; if that
                    // call throws, the empty catch skips this line and the field stays visible.
                    et_upload_photo.setVisibility(View.GONE);
                } catch (Exception e) {
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // the result must be set before finishing, otherwise it is not delivered
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
