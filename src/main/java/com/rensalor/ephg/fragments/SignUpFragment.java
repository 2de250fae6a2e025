/*
 * Runs a sign-up form that also edits an existing profile when built with the update flag. In
 * update mode the form is first filled from the stored login JSON. On submit, isValidData copies
 * every field into member strings and checks them, with country and town matched against a local
 * database. signUp then sends those strings on a background thread as a multipart register
 * request, along with an optional photo. The photo comes from the camera or a document picker, is
 * scaled to at most 2048 pixels on its longer side and is rewritten as JPEG into currentFile.
 * Category choices depend on the static modelArrayList, which is loaded from the server when the
 * view is created.
 */
package com.rensalor.ephg.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonObject;
import com.rensalor.ephg.MainActivity;
import com.rensalor.ephg.R;
import com.rensalor.ephg.api.APIRequest;
import com.rensalor.ephg.api.ResponseInterface;
import com.rensalor.ephg.customviews.CustomEditText;
import com.rensalor.ephg.customviews.CustomTextViewLight;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.customviews.GalleryDialog;
import com.rensalor.ephg.externaldatabase.DatabaseAccess;
import com.rensalor.ephg.models.CategoryAndSubCategoryModel;
import com.rensalor.ephg.models.CitiesModel;
import com.rensalor.ephg.models.CountryModel;
import com.rensalor.ephg.models.LoginModel;
import com.rensalor.ephg.permission.PermissionsChecker;
import com.rensalor.ephg.serverUtils.APIResponse;
import com.rensalor.ephg.services.GPSService;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.HardwareUtils;
import com.rensalor.ephg.utils.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    private GalleryDialog galleryDialog;
    private View rootView;
    private CustomEditText et_name, et_surname, et_email_id, et_mobile, et_second_number, et_landline, et_address, et_post_code, et_insurance_cover,
            et_category, et_sub_category, et_upload_photo, et_password, et_confirm_password;

    private CustomTextViewNormal n_txt_submit;
    private CustomTextViewLight l_txt_domestic, l_txt_commercial;
    private CheckBox cb_domestic, cb_commercial;

    /**
     * Snapshot of the form that isValidData fills and signUp sends; the "NA" defaults last only
     * until isValidData runs, which overwrites them with the field text even when it is empty,
     * while imagePath is set only from the stored profile in setData.
     */
    private String name = "", surname = "", email = "", mobile = "", secondNumber = "NA", landline = "NA", address = "", postCode = "", country = "",
            town = "", insuranceCover = "", domesticORcommercial = "", category = "", subCategory = "", imagePath = "", password = "",
            confirmPassword = "";

    /**
     * Static, so the category data outlives this instance; getCategoryAndSubCategoryList replaces
     * it on a successful response, and the category and subcategory handlers read it, so before
     * any response they see an empty list or whatever an earlier instance loaded.
     */
    public static ArrayList<CategoryAndSubCategoryModel> modelArrayList = new ArrayList<>();
    public static ArrayList<String> categoryList = new ArrayList<>();
    public static ArrayList<String> subCategoryList = new ArrayList<>();
    /**
     * Replaced both by setData from stored preferences and by a successful register response; the
     * response handler reads it to decide between verification and login.
     */
    public static LoginModel mLoginModel = new LoginModel();
    private AutoCompleteTextView auto_txt_country, auto_txt_town;

    /**
     * Raw database matches for the town text; filtered_cities holds the same names as maps keyed
     * "CityName", which back the suggestion adapter and are read on item click.
     */
    private ArrayList<CitiesModel> like_cities_list = new ArrayList<CitiesModel>();
    private ArrayList<HashMap<String, String>> filtered_cities = new ArrayList<HashMap<String, String>>();

    /**
     * Country counterpart of the city lists, with maps keyed "CountryName".
     */
    private ArrayList<CountryModel> like_countries_list = new ArrayList<CountryModel>();
    private ArrayList<HashMap<String, String>> filtered_countries = new ArrayList<HashMap<String, String>>();

    /**
     * Shared by both searches; each keystroke in either field builds a new adapter and stores it
     * here.
     */
    private SimpleAdapter search_adapter = null;
    /**
     * Selects prefilling, the progress text, the "update" or "insert" action, the image flag and
     * what happens after a successful response.
     */
    private boolean isUpdateProfile = false;
    /**
     * Sent as text; they stay "0.0" unless onCreateView reads a position from GPSService.
     */
    private String latitude = "0.0", longitude = "0.0";
    private PermissionsChecker checker;
    private ProgressDialog mProgressDialog;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Request code for the storage and camera permission prompt from onImageClicked.
     */
    private static final int RC_STORAGE = 2;
    /**
     * These two codes tell onActivityResult whether a document pick or a camera capture is
     * returning.
     */
    private static final int REQUEST_IMAGE_OPEN = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 3;

    private Location mLastLocation;
    /**
     * Most recent temp JPEG made by createImageFile; when it is non-null, signUp attaches it as
     * the "UploadedImage" file part.
     */
    private File currentFile;
    /**
     * Preview target for the chosen or stored photo; ivUpload replaces et_upload_photo once an
     * image exists.
     */
    private ImageView ivId;
    private ImageView ivUpload;

    public SignUpFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the fragment in profile-edit mode rather than new registration.
     */
    public SignUpFragment(boolean isUpdateProfile) {
        this.isUpdateProfile = isUpdateProfile;
    }

    /**
     * Makes an empty, uniquely named file in the app's external pictures folder and records it in
     * currentFile so later steps can write and upload it; createTempFile adds random characters
     * after the "JPEG_<yyyyMMdd_HHmmss>_" prefix, so two calls in the same second still get
     * different files.
     */
    private File createImageFile() throws IOException {
        File photoFile = null;

        // If this returns null, File.createTempFile falls back to the system default temp
        // directory.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

// Timestamp
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

// Create the filename.
        String jpegName = "JPEG_" + timeStamp + "_";

// Create the File where the jpeg should go.
        photoFile = File.createTempFile(jpegName, ".jpeg", storageDir);
        // Keeping the file in the field lets onActivityResult find it after the camera app
        // returns.
        currentFile = photoFile;
        return photoFile;
    }


    /**
     * Launches the camera only when an app can handle the capture intent, and asks it to write the
     * full-size photo into a fresh temp file.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

// Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {

// Create the File where the photo should go
            File currentFile = null;
            // The local currentFile hides the field, but createImageFile sets the field as well,
            // so both point at the same file.
            try {

                currentFile = createImageFile();
            } catch (IOException ex) {
// Error occurred while creating the File
                Utility.showToastFail("The photo can't be saved on this device", getActivity(), getActivity());
            }

// Continue only if the File was successfully created
            if (currentFile != null) {

                // The camera app cannot write to a raw file path of this app, so a content URI
                // from FileProvider is passed; the authority string must match the provider
                // declared in the manifest.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "com.rensalor.ephg.fileprovider",
                        currentFile);
                // With EXTRA_OUTPUT set, the photo is in currentFile when the camera returns, so
                // onActivityResult reads that file and not the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Decodes the whole image behind a content URI through a read-only descriptor, which is closed
     * once decoding is done; BitmapFactory returns null when the data is not a decodable image.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * True only for a non-empty imagePath that contains "http"; in update mode this marks a photo
     * that came from the stored profile.
     */
    private boolean isImagePathIsURL() {
        return imagePath != null && imagePath.length() > 0 && imagePath.contains("http");
    }

    /**
     * Opens the shared database, asks whether the town exists for the given country, and closes it
     * again on each call.
     */
    private boolean isValidCityFromDB(String city, String country) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        boolean isValid = databaseAccess.isValidCity(city, country);
        databaseAccess.close();
        return isValid;
    }

    /**
     * Same open, query, close pattern, checking only the country name.
     */
    private boolean isValidCountryFromDB(String country) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        boolean isValid = databaseAccess.isValidCountry(country);
        databaseAccess.close();
        return isValid;
    }

    /**
     * Copies every input into the member fields first, then checks them in a fixed order; only the
     * first failing check shows a toast, and true is returned only when all of them pass.
     */
    private boolean isValidData() {

        name = et_name.getText().toString();
        surname = et_surname.getText().toString();
        email = et_email_id.getText().toString();
        mobile = et_mobile.getText().toString();
        secondNumber = et_second_number.getText().toString();
        landline = et_landline.getText().toString();
        address = et_address.getText().toString();
        postCode = et_post_code.getText().toString();
        country = auto_txt_country.getText().toString();
        town = auto_txt_town.getText().toString();
        insuranceCover = et_insurance_cover.getText().toString();
        // Both boxes give "Domestic,Commercial" and one box gives its own name; with neither
        // checked the value falls back to "Domestic".
        domesticORcommercial = cb_domestic.isChecked() && cb_commercial.isChecked() ? "Domestic,Commercial"
                : cb_domestic.isChecked() && !cb_commercial.isChecked() ? "Domestic" :
                cb_commercial.isChecked() && !cb_domestic.isChecked() ? "Commercial" : "Domestic";

        category = et_category.getText().toString();
        subCategory = et_sub_category.getText().toString();
        password = et_password.getText().toString();
        confirmPassword = et_confirm_password.getText().toString();

        // Second number and landline are copied but not checked.
        if (!Utility.isValidInput(name))
            Utility.showToastFail("Please enter a valid Name", getActivity(), getActivity());
        else if (!Utility.isValidInput(surname))
            Utility.showToastFail("Please enter a valid Surname", getActivity(), getActivity());
        else if (!Utility.isValidEmail(email))
            Utility.showToastFail("Please enter a valid Email", getActivity(), getActivity());
        else if (!Utility.isValidMobileNumber(mobile))
            Utility.showToastFail("Please enter a valid Mobile Number", getActivity(), getActivity());
        else if (!Utility.isValidInput(address))
            Utility.showToastFail("Please enter a valid Address", getActivity(), getActivity());
        else if (!Utility.isValidInput(postCode))
            Utility.showToastFail("Please enter a valid Postcode", getActivity(), getActivity());
        else if (!isValidCountryFromDB(country)) {
            // Country is checked before town because the town lookup is limited to the entered
            // country.
            Utility.showToastFail("Please select a valid Country", getActivity(), getActivity());
        } else if (!isValidCityFromDB(town, country)) {
            // For example, a town that exists only under another country fails here even if the
            // country itself was valid.
            Utility.showToastFail("Please select a valid Town", getActivity(), getActivity());
        } else if (!Utility.isValidInput(insuranceCover))
            Utility.showToastFail("Please enter a valid Insurance Cover", getActivity(), getActivity());
        else if (!Utility.isValidInput(domesticORcommercial))
            Utility.showToastFail("Please choose at least one from Domestic and Commercial", getActivity(), getActivity());
        else if (!Utility.isValidInput(category))
            Utility.showToastFail("Please choose a Category", getActivity(), getActivity());
        else if (!Utility.isValidInput(subCategory))
            Utility.showToastFail("Please choose a Subcategory", getActivity(), getActivity());
        else if (!Utility.isValidPassword(password))
            Utility.showToastFail("Please enter a valid Password", getActivity(), getActivity());
        else if (!Utility.isValidPassword(confirmPassword))
            Utility.showToastFail("Please confirm the password", getActivity(), getActivity());
        else if (!password.equals(confirmPassword))
            Utility.showToastFail("Password and confirm password should be same", getActivity(), getActivity());


        else
            return true;

        // Reached by every branch that showed a failure toast.
        return false;
    }


    /**
     * Fills town suggestions from database rows that match the typed text within the given
     * country, using "CityName" maps in a standard one-line list item.
     */
    private void searchCityFromDB(String query, String country) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        like_cities_list = databaseAccess.selectCitiesLike(query, country);
        databaseAccess.close();

        // The list is cleared only when there are matches, so a query with no matches leaves the
        // previous suggestions in place.
        if (like_cities_list.size() > 0)
            filtered_cities.clear();
        for (int i = 0; i < like_cities_list.size(); i++) {

            CitiesModel citiesModel = like_cities_list.get(i);
            HashMap<String, String> map = new HashMap<>();
            map.put("CityName", citiesModel.getCityName());
            filtered_cities.add(map);
        }
        String[] from = new String[]{"CityName"};
        int[] to = new int[]{android.R.id.text1};
        // A new adapter is built on each call and replaces the field's adapter.
        search_adapter = new SimpleAdapter(getActivity().getBaseContext(), filtered_cities, android.R.layout.simple_list_item_1, from, to);
        if (auto_txt_town != null)
            auto_txt_town.setAdapter(search_adapter);
        search_adapter.notifyDataSetChanged();
    }

    /**
     * Country counterpart of searchCityFromDB, matching on the typed text alone.
     */
    private void searchCountryFromDB(String query) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        like_countries_list = databaseAccess.selectCountryLike(query);
        databaseAccess.close();

        // As with towns, old suggestions survive a query that finds nothing.
        if (like_countries_list.size() > 0)
            filtered_countries.clear();
        for (int i = 0; i < like_countries_list.size(); i++) {

            CountryModel countryModel = like_countries_list.get(i);
            HashMap<String, String> map = new HashMap<>();
            map.put("CountryName", countryModel.getCountryName());
            filtered_countries.add(map);
        }
        String[] from = new String[]{"CountryName"};
        int[] to = new int[]{android.R.id.text1};
        search_adapter = new SimpleAdapter(getActivity().getBaseContext(), filtered_countries, android.R.layout.simple_list_item_1, from, to);
        if (auto_txt_country != null)
            auto_txt_country.setAdapter(search_adapter);
        search_adapter.notifyDataSetChanged();
    }


    /**
     * Fills the form from the "loginJson" preference for profile editing; email and mobile are
     * shown but locked, and any exception in the text part stops the method before the photo is
     * loaded.
     */
    private void setData() {

        try {
            mLoginModel = APIResponse.getLoginResponse(Utility.getPref(getActivity(), "loginJson", ""));
            if (mLoginModel == null)
                return;
            et_name.setText("" + mLoginModel.getFirstName());
            et_surname.setText("" + mLoginModel.getLastName());
            et_email_id.setText("" + Utility.checkNull(mLoginModel.getEmail()));
            et_email_id.setEnabled(false);
            et_email_id.setFocusable(false);
            et_mobile.setText("" + Utility.checkNull(mLoginModel.getMobile()));
            et_mobile.setEnabled(false);
            et_mobile.setFocusable(false);
            et_second_number.setText("" + Utility.checkNull(mLoginModel.getSecondMobileNumber()));
            et_landline.setText("" + Utility.checkNull(mLoginModel.getLandline()));
            et_address.setText("" + Utility.checkNull(mLoginModel.getAddress()));
            et_post_code.setText("" + Utility.checkNull(mLoginModel.getPostcode()));
            et_insurance_cover.setText("" + Utility.checkNull(mLoginModel.getInsuranceCover()));
            et_category.setText("" + Utility.checkNull(mLoginModel.getCategory()));
            et_sub_category.setText("" + Utility.checkNull(mLoginModel.getSubcategory()));
            auto_txt_country.setText("" + Utility.checkNull(mLoginModel.getCountry()));
            auto_txt_town.setText("" + Utility.checkNull(mLoginModel.getTown()));
            // Putting the stored password in both boxes lets the password-match check pass without
            // retyping.
            et_password.setText(mLoginModel.getPassword());
            et_confirm_password.setText(mLoginModel.getPassword());

            // The stored isCommercial text sets the boxes using the same strings isValidData
            // produces.
            domesticORcommercial = "" + Utility.checkNull(mLoginModel.getIsCommercial());
            // Listeners are detached so onCheckedChanged does not react to these programmatic
            // changes and re-check Domestic mid-update; they are reattached below.
            cb_commercial.setOnCheckedChangeListener(null);
            cb_domestic.setOnCheckedChangeListener(null);
            if (domesticORcommercial.equalsIgnoreCase("Domestic")) {
                cb_domestic.setChecked(true);
                cb_commercial.setChecked(false);
            } else if (domesticORcommercial.equalsIgnoreCase("Commercial")) {
                cb_commercial.setChecked(true);
                cb_domestic.setChecked(false);
            } else if (domesticORcommercial.equalsIgnoreCase("Domestic,Commercial")) {
                cb_domestic.setChecked(true);
                cb_commercial.setChecked(true);
            } else {
                // Any other stored value checks Domestic and leaves Commercial as it is.
                cb_domestic.setChecked(true);
            }

            cb_commercial.setOnCheckedChangeListener(this);
            cb_domestic.setOnCheckedChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Loads the stored photo with disk caching turned off and the launcher icon as
        // placeholder; errors here are ignored and leave the upload field visible.
        try {
            Glide.with(this)
                    .load(mLoginModel.getPhotoOfGasCard())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(ivId);
            // Recording the stored path lets isImagePathIsURL tell signUp that the image is the
            // server copy.
            imagePath = mLoginModel.getPhotoOfGasCard();
            et_upload_photo.setVisibility(View.GONE);
            ivUpload.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

    }

    /**
     * Swaps the header container's content for a new HeaderFragment showing the given title.
     */
    private void setHeaderTitle(String title, boolean hideImage) {
        HeaderFragment fragment = new HeaderFragment(hideImage, title, MainActivity.drawer_layout);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, fragment).commit();
    }

    /**
     * Only runs when a photo file exists; it shows the file in ivId and swaps the upload field for
     * the image.
     */
    private void showImage() {

        if (currentFile != null) {

            Glide.with(this)
                    .load(currentFile)
                    .into(ivId);
            et_upload_photo.setVisibility(View.GONE);
            ivUpload.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a two-option dialog whose buttons start the document picker or the camera and then
     * close the dialog; it is reached from onPermissionsGranted.
     */
    private void showImageIntentsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_camera_gallery, null);
        builder.setView(dialogView);
        final Dialog alert = builder.create();

        dialogView.findViewById(R.id.dialog_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchChooseImageIntent();
                alert.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
                alert.dismiss();

            }
        });

        alert.show();


    }


    /**
     * Sends the values captured by isValidData, so it must run only after a successful isValidData
     * call. The request is built on a worker thread, and both callbacks hand UI work to the
     * activity's UI thread.
     */
    private void signUp() {
        Utility.showProgress(isUpdateProfile ? "Updating Profile..." : "Processing for Registration...", getActivity());

        new Thread(new Runnable() {
            @Override
            public void run() {

                ResponseInterface apiInterface = APIRequest.provideInterface();
                HashMap<String, RequestBody> params = new HashMap<>();
                MultipartBody.Part body = null;
                // With no new photo, "UploadedImage" goes as an empty text part and the file part
                // stays null; otherwise it goes as a file part named after currentFile.
                if (currentFile == null) {
                    params.put("UploadedImage", RequestBody.create(MediaType.parse("text/plain"), ""));
                } else {

                    body = MultipartBody.Part.createFormData("UploadedImage", currentFile.getName(), RequestBody.create(MediaType.parse("image/*"), currentFile));
                }
                params.put("firstName", RequestBody.create(MediaType.parse("text/plain"), name));
                params.put("lastName", RequestBody.create(MediaType.parse("text/plain"), surname));
                params.put("email", RequestBody.create(MediaType.parse("text/plain"), email));
                params.put("mobile", RequestBody.create(MediaType.parse("text/plain"), mobile));
                params.put("secondMobileNumber", RequestBody.create(MediaType.parse("text/plain"), secondNumber));
                params.put("landline", RequestBody.create(MediaType.parse("text/plain"), landline));
                params.put("address", RequestBody.create(MediaType.parse("text/plain"), address));
                params.put("postcode", RequestBody.create(MediaType.parse("text/plain"), postCode));
                params.put("country", RequestBody.create(MediaType.parse("text/plain"), country));
                params.put("town", RequestBody.create(MediaType.parse("text/plain"), town));
                params.put("insuranceCover", RequestBody.create(MediaType.parse("text/plain"), insuranceCover));
                params.put("isCommercial", RequestBody.create(MediaType.parse("text/plain"), domesticORcommercial));
                params.put("category", RequestBody.create(MediaType.parse("text/plain"), category));
                params.put("subcategory", RequestBody.create(MediaType.parse("text/plain"), subCategory));
                params.put("password", RequestBody.create(MediaType.parse("text/plain"), password));
                params.put("latitude", RequestBody.create(MediaType.parse("text/plain"), latitude));
                params.put("longitude", RequestBody.create(MediaType.parse("text/plain"), longitude));
                // New registrations always send "1"; an update sends "0" when imagePath still
                // holds an "http" path from the stored profile and "1" otherwise.
                params.put("IsImageUploadedfromControl", RequestBody.create(MediaType.parse("text/plain"),
                        isUpdateProfile ? (isImagePathIsURL() ? "0" : "1") : "1"));
                params.put("action", RequestBody.create(MediaType.parse("text/plain"), isUpdateProfile ? "update" : "insert"));
                // The admin flag, OS name and app version come from Constants helpers that read
                // from the activity.
                params.put("isAdmin", RequestBody.create(MediaType.parse("text/plain"), Constants.isAdmin(getActivity())));
                params.put("isVerified", RequestBody.create(MediaType.parse("text/plain"), "1"));
                params.put("OS", RequestBody.create(MediaType.parse("text/plain"), Constants.getOperatingSystem(getActivity())));
                params.put("version", RequestBody.create(MediaType.parse("text/plain"), Constants.getVersionNumber(getActivity())));


                Call<JsonObject> call = apiInterface.register(body, params);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, final Throwable t) {
                        // Every transport failure shows "Time Out"; if the fragment is no longer
                        // attached, nothing is shown.
                        Log.d("ContactListFragment", "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.stopProgress();
                                Utility.showToastFail("Time Out", getActivity(), getActivity());

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {

                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String message = "Internal Server Error";
                                // A non-2xx reply shows "Internal Server Error"; a 2xx reply with
                                // a failure flag shows the server's own message.
                                if (response.isSuccessful()) {
                                    String res = response.body().toString();
                                    Utility.stopProgress();
                                    if (APIResponse.isResponseSuccess(res)) {

                                        // The reply is parsed again as a login model so the
                                        // verification state and profile data can be used.
                                        mLoginModel = APIResponse.getLoginResponse(response.body().toString());
                                        message = APIResponse.getResponseMessage(res);
                                        Utility.showToastSuccess(message, getActivity(), getActivity());

                                        // After registration, a verified account goes to login
                                        // through onVerified and an unverified one to
                                        // VerificationFragment; after an update, the stored
                                        // profile is replaced and the host activity finishes with
                                        // RESULT_OK.
                                        if (!isUpdateProfile) {
                                            if (mLoginModel.getIsVerified().equalsIgnoreCase("1"))
                                                onVerified();
                                            else
                                                openFragment(new VerificationFragment(mLoginModel));
                                        } else {
                                            // The reply is stored without its password under the
                                            // same "loginJson" key that setData reads.
                                            Utility.setPref(getActivity(), "loginJson", APIResponse.withoutPassword(response.body()));
                                            Utility.setLoginSharedPreference(getActivity());
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();

                                        }

                                    } else {
                                        message = APIResponse.getResponseMessage(res);

                                        Utility.showToastFail(message, getActivity(), getActivity());
                                    }
                                } else {
                                    message = "Internal Server Error";
                                    Utility.showToastFail(message, getActivity(), getActivity());
                                }
                                Utility.stopProgress();


                            }
                        });


                    }
                });
            }

        }).start();

    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to image documents that can be
     * opened as streams; the result comes back under REQUEST_IMAGE_OPEN.
     */
    public void dispatchChooseImageIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_IMAGE_OPEN);
    }

    /**
     * Builds the pre-checked state for the subcategory dialog by splitting the field on commas and
     * matching each part, ignoring case, against the selected category's subcategories. For
     * example, subcategories [A, B, C] with field text "b,C" give [false, true, true]. Parts are
     * not trimmed, so "B, C" matches only B.
     */
    public boolean[] getCheckedSubCategories() {
        String selected_sub_category = et_sub_category.getText().toString();
        //To convert Comma separated string to String Array, using comma as delimiter
        String selected_sub_category_array[] = selected_sub_category.split(",");

        CategoryAndSubCategoryModel model = Utility.getSelectedCategoryModel(modelArrayList, et_category.getText().toString());

        ArrayList<String> subcategory_count_list = Utility.getOnlySubCategoryList(model);

        boolean[] res = new boolean[subcategory_count_list.size()];
        String[] sub_cat = subcategory_count_list.toArray(new String[subcategory_count_list.size()]);
        for (int i = 0; i < selected_sub_category_array.length; i++) {

            for (int j = 0; j < res.length; j++) {
                if (selected_sub_category_array[i].equalsIgnoreCase(sub_cat[j])) {
                    res[j] = true;
                }
            }
        }
        return res;
    }

    /**
     * Requests the full category tree on a worker thread and, on a successful reply, replaces the
     * static modelArrayList on the UI thread; failures are only logged.
     */
    public void getCategoryAndSubCategoryList() {

        try {
            new Thread(() -> {

                ResponseInterface apiInterface = APIRequest.provideInterface();

                Call<JsonObject> call = apiInterface.getAllCategoryAndSubCategoryResponse();


                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, final Throwable t) {
                        Log.d("ContactListFragment", "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.isSuccessful()) {
                                        String res = response.body().toString();
                                        if (APIResponse.isResponseSuccess(res)) {
                                            modelArrayList = APIResponse.getCategoryAndSubCategoryList(res, false);
                                        }
                                    }
                                }


                            });
                        }


                    }
                });
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap so its longer side equals maxSize while keeping the aspect ratio, which
     * also enlarges smaller images. For example, 4000x3000 with 2048 gives ratio 1.333, so
     * 2048x1536, and 3000x4000 gives 1536x2048. A square image takes the else branch and becomes
     * 2048x2048; fractional sizes are truncated by the int cast.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("result", "result");

        // A camera result rewrites the photo the camera saved into currentFile, scaled down and as
        // JPEG at quality 80.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            // The file is decoded before the output stream opens, because opening a
            // FileOutputStream empties the file.
            bitmap = BitmapFactory.decodeFile(currentFile.getPath());
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(currentFile);
                bitmap = getResizedBitmap(bitmap, 2048);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even if rewriting failed, so the preview shows whatever the file now holds.
            showImage();
        }
        else if (requestCode == REQUEST_IMAGE_OPEN &&
                resultCode == Activity.RESULT_OK) {
            // A picked document is copied into a new temp file, because only this app's own file
            // is uploaded.
            Uri selectedImage = data.getData();
            try {
                // Called for its side effect: it points currentFile at the new empty file that the
                // scaled JPEG is written to.
                createImageFile();
                Bitmap bitmap;
                bitmap = getBitmapFromUri(getContext(), selectedImage);
                bitmap = getResizedBitmap(bitmap, 2048);
                OutputStream out = new BufferedOutputStream(new FileOutputStream(currentFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                showImage();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Keeps at least one of the two boxes checked: only the case where both end up unchecked acts,
     * and it re-checks Domestic. For example, with only Domestic checked, unchecking it checks it
     * again at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_commercial:
                if (cb_domestic.isChecked() && isChecked) {


                } else if (!cb_domestic.isChecked() && isChecked) {


                } else if (cb_domestic.isChecked() && !isChecked) {


                } else {
                    cb_domestic.setChecked(true);


                }
                break;
            case R.id.cb_domestic:
                if (cb_commercial.isChecked() && isChecked) {


                } else if (!cb_commercial.isChecked() && isChecked) {


                } else if (cb_commercial.isChecked() && !isChecked) {


                } else {
                    cb_domestic.setChecked(true);


                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting needs a network connection and a passing isValidData before the request
            // is sent.
            case R.id.n_txt_submit:
                if (Utility.isInternetOn(getActivity())) {
                    if (isValidData()) {
                        signUp();

                    }
                } else {
                    Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());

                }

                break;
            // Tapping the Domestic label clears it only while Commercial is checked, so the label
            // can never leave both boxes empty.
            case R.id.l_txt_domestic:
                if (cb_domestic.isChecked())
                {
                    if (cb_commercial.isChecked()) {
                        cb_domestic.setChecked(false);
                    }
                } else cb_domestic.setChecked(true);

                break;
            // Tapping the Commercial label when it is checked clears it and makes sure Domestic is
            // checked; otherwise it checks Commercial.
            case R.id.l_txt_commercial:
                if (cb_commercial.isChecked())
                {
                    cb_commercial.setChecked(false);
                    if (!cb_domestic.isChecked()) {
                        cb_domestic.setChecked(true);
                    }
                } else cb_commercial.setChecked(true);
                break;
            case R.id.et_category:


                // The list is rebuilt from modelArrayList on every tap, so it reflects the latest
                // server response; et_sub_category is also passed to the dialog helper.
                categoryList = Utility.getOnlyCategoryList(modelArrayList);
                if (categoryList.size() > 0) {
                    String[] l = new String[categoryList.size()];
                    Utility.showDialog(categoryList.toArray(l), "Category", et_category, getActivity(), et_sub_category);
                } else
                    Utility.showToastInfo("No Categories are available at the moment", getActivity(), getActivity());

                break;
            // Subcategories need a category first; the multiple-choice dialog opens with the boxes
            // matching the field's current comma-separated text already checked.
            case R.id.et_sub_category:
                if (Utility.isValidInput(et_category.getText().toString())) {

                    CategoryAndSubCategoryModel model = Utility.getSelectedCategoryModel(modelArrayList, et_category.getText().toString());

                    ArrayList<String> subcategory_count_list = Utility.getOnlySubCategoryList(model);
                    if (subcategory_count_list.size() <= 0)
                        Utility.showToastInfo("There are no sub category for the selected category", getActivity(), getActivity());
                    else
                        Utility.openMultipleChoiceDialog(getActivity(), getActivity(), et_sub_category, model,
                                getCheckedSubCategories());

                } else {
                    Utility.showToastInfo("Please select a category first", getActivity(), getActivity());
                }

                break;
            // Both the placeholder field and the preview go through the permission request before
            // the photo dialog.
            case R.id.et_upload_photo:
            case R.id.ivUpload:
                onImageClicked();

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and wires the listeners and the two autocomplete fields. It then starts the
     * category download when online and reads the location once. In update mode it fills the form
     * last, after the listeners exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        et_name = rootView.findViewById(R.id.et_name);
        et_surname = rootView.findViewById(R.id.et_surname);
        et_email_id = rootView.findViewById(R.id.et_email_id);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        et_second_number = rootView.findViewById(R.id.et_second_number);
        et_landline = rootView.findViewById(R.id.et_landline);
        et_address = rootView.findViewById(R.id.et_address);
        et_post_code = rootView.findViewById(R.id.et_post_code);
        et_insurance_cover = rootView.findViewById(R.id.et_insurance_cover);
        et_category = rootView.findViewById(R.id.et_category);
        et_sub_category = rootView.findViewById(R.id.et_sub_category);
        et_upload_photo = rootView.findViewById(R.id.et_upload_photo);
        et_password = rootView.findViewById(R.id.et_password);
        et_confirm_password = rootView.findViewById(R.id.et_confirm_password);
        n_txt_submit = rootView.findViewById(R.id.n_txt_submit);
        l_txt_domestic = rootView.findViewById(R.id.l_txt_domestic);
        l_txt_commercial = rootView.findViewById(R.id.l_txt_commercial);
        cb_domestic = rootView.findViewById(R.id.cb_domestic);
        cb_commercial = rootView.findViewById(R.id.cb_commercial);
        auto_txt_country = rootView.findViewById(R.id.auto_txt_country);
        auto_txt_town = rootView.findViewById(R.id.auto_txt_town);
        ivId = rootView.findViewById(R.id.ivId);
        ivUpload = rootView.findViewById(R.id.ivUpload);

        auto_txt_country.setTypeface(Utility.getLightFont(getActivity()));
        auto_txt_town.setTypeface(Utility.getLightFont(getActivity()));

        n_txt_submit.setOnClickListener(this);

        l_txt_domestic.setOnClickListener(this);
        l_txt_commercial.setOnClickListener(this);
        et_category.setOnClickListener(this);
        et_sub_category.setOnClickListener(this);
        et_upload_photo.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        galleryDialog = new GalleryDialog();

        cb_domestic.setOnCheckedChangeListener(this);
        cb_commercial.setOnCheckedChangeListener(this);

        try {
            // A threshold of 1 shows suggestions after the first typed character.
            auto_txt_country.setThreshold(1);
            auto_txt_country.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit runs a database search on the UI thread.
                    searchCountryFromDB(editable.toString());
                }
            });
            auto_txt_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Looks up the clicked position in filtered_countries; the try block
                        // catches lookup errors so a bad position only logs.
                        HashMap<String, String> hm = filtered_countries.get(i);
                        String country_name = hm.get("CountryName").toString();
                        // setText fires the text watcher again, so a search runs for the full
                        // chosen name.
                        auto_txt_country.setText(country_name);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            auto_txt_town.setThreshold(1);
            auto_txt_town.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each town edit also refreshes the country member from the country field, so
                    // the town search is limited to whatever country is typed there.
                    country = auto_txt_country.getText().toString();
                    searchCityFromDB(editable.toString(), country);
                }
            });
            auto_txt_town.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Unlike the country handler, this lookup has no try block.
                    HashMap<String, String> hm = filtered_cities.get(i);
                    String city_name = hm.get("CityName").toString();
                    auto_txt_town.setText(city_name);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a network connection, categories are not requested and modelArrayList keeps its
        // earlier contents.
        if (Utility.isNetworkAvailable(getActivity())) {
            getCategoryAndSubCategoryList();

        } else
            Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required), getActivity(), getActivity());

        // On Marshmallow and later, missing permissions are requested with code 10 and the
        // coordinates keep their "0.0" defaults; otherwise GPSService is read once here and its
        // values are stored as strings.
        checker = new PermissionsChecker(getActivity(), getActivity());
        if (HardwareUtils.hasMarshmellow()) {
            if (checker.lacksPermissions(PermissionsChecker.PERMISSIONS)) {
                requestPermissions(PermissionsChecker.PERMISSIONS, 10);
            } else {
                GPSService gps = new GPSService(getActivity());

                gps.getLocation();
                Log.e("Latitude>", gps.getLatitude() + "");
                Log.e("Longitude>", gps.getLongitude() + "");
                latitude = gps.getLatitude() + "";
                longitude = gps.getLongitude() + "";

            }
        } else {
            GPSService gps = new GPSService(getActivity());

            gps.getLocation();
            Log.e("Latitude>", gps.getLatitude() + "");
            Log.e("Longitude>", gps.getLongitude() + "");
            latitude = gps.getLatitude() + "";
            longitude = gps.getLongitude() + "";

        }


        // Done after all listeners are attached, so filling the autocomplete fields also runs
        // their searches.
        if (isUpdateProfile) {
            setData();
        }


        return rootView;
    }

    /**
     * Asks for storage and camera access through EasyPermissions with a rationale; if both are
     * already held, EasyPermissions reports them as granted without a prompt, so the photo dialog
     * opens at once.
     */
    public void onImageClicked() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(this, RC_STORAGE, perms)
                        .setRationale(R.string.storage_rationale)
                        .setPositiveButtonText(android.R.string.ok)
                        .setNegativeButtonText(android.R.string.cancel)
                        .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked; any granted result opens the photo-source dialog.
        showImageIntentsDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Only permissions denied with "don't ask again" lead to the app settings screen; other
        // denials do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Sends a newly registered, verified user to the login screen, setting the header to "User
     * Profile" with the image hidden first.
     */
    public void onVerified() {

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_header_container, new HeaderFragment(true, "User Profile", MainActivity.drawer_layout)).commit();

        // A user sign-up goes on to the user login, which reads this static.
        MainActivity.loginString = "Login";
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_home_container, new LoginFragment()).commit();
    }

    /**
     * Replaces the home container's fragment and adds the change to the back stack. Nothing
     * happens when the current fragment has the same simple class name, or when the container is
     * empty.
     */
    public void openFragment(Fragment fragment) {

        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.ll_home_container);
        if (currentFragment != null) {
            String currentFragmentName = currentFragment.getClass().getSimpleName();
            String wantedFragmentName = fragment.getClass().getSimpleName();
            if (currentFragmentName.equalsIgnoreCase(wantedFragmentName))
                return;
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.ll_home_container, fragment);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        }
        if (currentFragment != null)
            Log.i("Which Fragment>", currentFragment.getClass().getSimpleName());
    }
}
