/*
 * Admin map screen that polls the server for all engineers and shows each one as a map marker,
 * filtered by the category and sub-category typed into two fields. onCreateView fetches the
 * category tree and schedules a self-repeating runnable; onMapReady stores the map and runs the
 * first fetch. Each successful fetch replaces modelList and reapplies the current filters, which
 * refresh the online-user count text and redraw the markers. Markers are drawn only for IDs that
 * the Firebase "data" snapshot read in onResume marks as verified "YES". Tapping a marker's info
 * window opens a dialog to dial the engineer or open their details.
 */
package com.rensalor.ephg.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.rensalor.ephg.EngineerDetailsActivity;
import com.rensalor.ephg.R;
import com.rensalor.ephg.api.APIRequest;
import com.rensalor.ephg.api.ResponseInterface;
import com.rensalor.ephg.customviews.CustomEditText;
import com.rensalor.ephg.customviews.CustomTextViewNormal;
import com.rensalor.ephg.models.CategoryAndSubCategoryModel;
import com.rensalor.ephg.models.LoginModel;
import com.rensalor.ephg.serverUtils.APIResponse;
import com.rensalor.ephg.utils.Constants;
import com.rensalor.ephg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminHomeFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Category tree from the server; getCategoryAndSubCategoryList replaces it and the category
     * dialogs read it. Being static, it is shared by every instance.
     */
    public static ArrayList<CategoryAndSubCategoryModel> modelArrayList = new ArrayList<>();
    public static ArrayList<String> categoryList = new ArrayList<>();
    public static ArrayList<String> subCategoryList = new ArrayList<>();
    /**
     * selectedEngineer is set just before EngineerDetailsActivity is started, so that activity can
     * read the chosen model from here.
     */
    public static LoginModel selectedEngineer,selectedEmployee;
    public int onlineUsers = 0;
    /**
     * Snapshot of the Firebase "data" node, set in onResume. It is null until the first read
     * completes, and while null setMarkersOnMap treats every engineer as unverified and draws no
     * markers.
     */
    DataSnapshot dataSnapshot;
    private View rootView;
    private CustomEditText et_category;
    private CustomEditText et_sub_category;
    private CustomTextViewNormal n_txt_status;
    private SupportMapFragment mSupportMapFragment;
    private GoogleMap mMap;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Delay between polling fetches: 5 * 1000 = 5000 ms.
     */
    private final int SERVICE_DELAY = 5*1000;//5 secs
    /**
     * modelList holds the full engineer list from the latest successful response. filteredList is
     * its category subset and the base that sub-category filtering narrows further.
     */
    private List<LoginModel> modelList;
    private List<LoginModel> filteredList;
    private CustomInfoWindowAdapter customInfoWindowAdapter;
    /**
     * Request code shared by the dial and details launches; a RESULT_OK return under it re-posts
     * the polling runnable.
     */
    private final int REQUEST_CODE_OTHER_OPERATION = 56;

    public AdminHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Any query other than "All" (case-insensitive, after trim) keeps the models whose category
     * equals it, ignoring case; for example "plumbing" keeps category "Plumbing". When modelList
     * is still null the result is empty, so the map is cleared and the status reads 0 online
     * users. "All" shows the whole list, moves the camera and disables the sub-category field.
     */
    private void applyCategoryFilter(String query) {
        if (!query.trim().equalsIgnoreCase("All")) {
            filteredList = new ArrayList<>();
            if (modelList != null) {
                et_sub_category.setEnabled(true);
                for (LoginModel model : modelList) {
                    if (model.getCategory().equalsIgnoreCase(query)) {
                        filteredList.add(model);
                    }
                }
            }
            setOnlineStatusCount(filteredList);
            setMarkersOnMap(filteredList, false);
        } else {
            setAll(true);
            et_sub_category.setEnabled(false);
        }
    }

    /**
     * Narrows filteredList, not modelList, so the category filter must have run first. If
     * filteredList is null the result is empty, the map is cleared and the count shows 0.
     */
    private void applySubCategoryFilter(String query) {
        List<LoginModel> subCategoryFilteredList = new ArrayList<>();
        if (filteredList != null) {
            for (LoginModel model : filteredList) {
                if (isAnySubCategoryMatched(model.getSubcategory(), query)) {
                    subCategoryFilteredList.add(model);
                }
            }
        }
        setOnlineStatusCount(subCategoryFilteredList);
        setMarkersOnMap(subCategoryFilteredList, false);
    }

    /**
     * Case-insensitive ID lookup in modelList, which must be non-null. With no match it returns a
     * new blank LoginModel instead of null, so the info window and dialog code can call getters on
     * it.
     */
    private LoginModel getLoginModel(String ID) {
        for (LoginModel model : modelList) {
            if (model.getID().equalsIgnoreCase(ID)) {
                return model;
            }
        }
        return new LoginModel();
    }

    /**
     * Both strings are split on commas without trimming, and any pair that matches ignoring case
     * is enough. For example model "Boiler,Gas" with query "gas" gives true, but model "Boiler,
     * Gas" yields " Gas", which does not match "Gas".
     */
    private boolean isAnySubCategoryMatched(String subCategoryListString, String query) {
        String[] modelSubCategoryList = subCategoryListString.split(",");
        String[] searchQuerySubCategoryList = query.split(",");

        for (int i = 0; i < searchQuerySubCategoryList.length; i++) {
            for (int j = 0; j < modelSubCategoryList.length; j++) {
                if (searchQuerySubCategoryList[i].equalsIgnoreCase(modelSubCategoryList[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows every engineer; the flag decides whether the camera also moves to the default view.
     */
    private void setAll(boolean isChangeCamera) {
        setOnlineStatusCount(modelList);
        setMarkersOnMap(modelList, isChangeCamera);
    }

    /**
     * The parameter shadows the field of the same name. Only models whose ID is a child of the
     * snapshot with "verified" equal to "YES" (any case) are kept; then the map is cleared, the
     * markers are added and a fresh info window adapter is installed. The camera move runs even
     * when the list is null.
     */
    private void setMarkersOnMap(List<LoginModel> modelList, boolean isChangeCamera) {

        if (modelList != null) {
            List<LoginModel> selectedLoginModelsList = new ArrayList<>();

            if (dataSnapshot != null) {
                for (LoginModel loginModel : modelList) {
                    if (dataSnapshot.hasChild(loginModel.getID())) {
                        DataSnapshot specificEmployee = dataSnapshot.child(loginModel.getID());
                        String verified = specificEmployee.child("verified").getValue(String.class);

                        if ("YES".equalsIgnoreCase(verified)) {
                            selectedLoginModelsList.add(loginModel);
                        }
                    }
                }
            }


            if (mMap != null) {
                mMap.clear();
            }
            addMarkers(selectedLoginModelsList);
            customInfoWindowAdapter = new CustomInfoWindowAdapter();
            if (mMap != null) {
                mMap.setInfoWindowAdapter(customInfoWindowAdapter);
            }
        }
        if (isChangeCamera) {
            if (mMap != null) {
                // Fixed default camera target, shown at zoom level 8.
                LatLng latLng = new LatLng(53.58953485390781, -2.318279351423989);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8f));
            }
        }
    }

    /**
     * Counts non-admin models that are on call; verification is not checked here, so unverified
     * engineers are counted too. A null list leaves both the count and the text unchanged.
     */
    private void setOnlineStatusCount(List<LoginModel> modelList) {
        if (modelList != null) {
            onlineUsers = 0;
            for (LoginModel model : modelList) {
                if (!Utility.isTrue(model.getIsAdmin())) {
                    if (Utility.isTrue(model.getOncall())) {
                        onlineUsers++;
                    }
                }
            }
            n_txt_status.setText("\t\tStatus: " + onlineUsers + " online users");
        }
    }

    /**
     * Admins are skipped. The marker title is the model ID so that getLoginModel can find the
     * model again on tap. With both coordinates present and non-empty, the marker is green if the
     * engineer is on call and red if not. A missing or empty coordinate puts a red marker at (0,0)
     * whatever the on-call state, and non-numeric text throws NumberFormatException from
     * parseDouble.
     */
    public void addMarkers(List<LoginModel> filteredList) {
        for (LoginModel model : filteredList) {
            if (!Utility.isTrue(model.getIsAdmin())) {
                LatLng position = null;
                if (model.getLatitude() != null && model.getLongitude() != null) {
                    if (model.getLatitude().length()>0&&model.getLongitude().length()>0)
                    {
                        position = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
                        if (Utility.isTrue(model.getOncall())) {
                            mMap.addMarker(new MarkerOptions().position(position).title(model.getID() + "").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                        } else {
                            mMap.addMarker(new MarkerOptions().position(position).title(model.getID() + "").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                        }
                    }else
                        {
                        position = new LatLng(0,0);
                        mMap.addMarker(new MarkerOptions().position(position).title(model.getID() + "").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                    }
                } else {
                    position = new LatLng(0, 0);
                    mMap.addMarker(new MarkerOptions().position(position).title(model.getID() + "").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                }


            }
        }
    }

    /**
     * Sends OS and app version to the engineer endpoint; Retrofit's enqueue then runs the call
     * asynchronously. Results are handled on the UI thread, and only while the fragment still has
     * an activity. On success modelList is replaced and the filters in the two fields are
     * reapplied: a category other than "All" runs the category filter, then the sub-category
     * filter if that field has text; "All" runs setAll with the camera flag. An unsuccessful body
     * by APIResponse's check leaves modelList as it was.
     */
    public void getAllEngineers(final boolean isProgressVisible, final boolean isChangeCamera) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInterface mAPIService = APIRequest.provideInterface();
                HashMap<String, String> data = new HashMap<>();
                data.put("OS", Constants.getOperatingSystem(getActivity()));
                data.put("version", Constants.getVersionNumber(getActivity()));
                Call<JsonObject> call = mAPIService.getAllEngineer(data);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.isSuccessful()) {
                                        String resultResponse = response.body().toString();
                                        if (isProgressVisible) {
                                            Utility.stopProgress();
                                        }
                                        if (APIResponse.isResponseSuccess(resultResponse)) {
                                            modelList = APIResponse.getEngineerList(response.body().toString());
                                            if (!et_category.getText().toString().equalsIgnoreCase("All")) {
                                                applyCategoryFilter(et_category.getText().toString());
                                                if (et_sub_category.getText().toString().length() > 0) {
                                                    applySubCategoryFilter(et_sub_category.getText().toString());
                                                }
                                            } else {
                                                setAll(isChangeCamera);
                                            }
                                        }
                                    } else {
                                        if (isProgressVisible) {
                                            Utility.stopProgress();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Log.d("ContactListFragment", "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isProgressVisible) {
                                        Utility.stopProgress();
                                    }

                                }
                            });
                        }

                    }
                });


            }
        });
        thread.start();

    }

    /**
     * Returns flags parallel to the current category's sub-category list, marking the entries
     * already typed in the field. Example: options [A, B, C] and field text "b,C" give [false,
     * true, true]. Entries not in the list are ignored.
     */
    public boolean[] getCheckedSubCategories() {
        String[] selectedSubCategoryList = et_sub_category.getText().toString().split(",");
        ArrayList<String> subCategoryList = Utility.getOnlySubCategoryList(Utility.getSelectedCategoryModel(modelArrayList, et_category.getText().toString()));
        int len = subCategoryList.size();
        boolean modifiedSubCategory[] = new boolean[len];
        String[] subCategoryArray = subCategoryList.toArray(new String[subCategoryList.size()]);
        for (int i = 0; i < selectedSubCategoryList.length; i++) {
            for (int j = 0; j < len; j++) {
                if (selectedSubCategoryList[i].equalsIgnoreCase(subCategoryArray[j])) {
                    modifiedSubCategory[j] = true;
                }
            }
        }
        return modifiedSubCategory;
    }

    /**
     * Fetches the category tree; modelArrayList is replaced only on a successful response, and a
     * failure is just logged, so the earlier list stays in use.
     */
    public void getCategoryAndSubCategoryList() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ResponseInterface mAPIService = APIRequest.provideInterface();
                    Call<JsonObject> call = mAPIService.getAllCategoryAndSubCategoryResponse();
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() 
                                    {if (response.isSuccessful()) {
                                        String resultResponse = response.body().toString();

                                        if (APIResponse.isResponseSuccess(resultResponse)) {
                                            modelArrayList = APIResponse.getCategoryAndSubCategoryList(resultResponse,true);

                                        }

                                    }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            Log.d("ContactListFragment", "onFailure() called with: call = [" + call + "], t = [" + t.getMessage() + "]");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }

                        }
                    });

                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the dial or details screen schedules the next poll here;
        // other results leave polling to onResume.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OTHER_OPERATION:
                    if (mHandler != null) {
                        mHandler.postDelayed(mRunnable, SERVICE_DELAY);
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {

        String errorMsg = "";
        switch (v.getId()) {
            // Shows the single-choice category dialog built from modelArrayList, or a toast when
            // no categories have arrived yet.
            case R.id.et_category:
                categoryList = Utility.getOnlyCategoryList(modelArrayList);
                if (categoryList.size() > 0) {
                    Utility.showDialog(categoryList.toArray(new String[categoryList.size()]), "Category",
                            et_category, getActivity(), et_sub_category);
                } else {
                    errorMsg = "No Categories are available at the moment";
                    Utility.showToastInfo(errorMsg, getActivity(), getActivity());
                }
                break;
            case R.id.et_sub_category:
                // A sub-category can be chosen only after a valid category, and only when that
                // category has sub-categories. The current selections are pre-checked through
                // getCheckedSubCategories.
                String selectedCategory = et_category.getText().toString();
                if (Utility.isValidInput(selectedCategory)) {
                    CategoryAndSubCategoryModel selectedCategoryModel =
                            Utility.getSelectedCategoryModel(modelArrayList, selectedCategory);
                    int subCategoryCount = Utility.getOnlySubCategoryList(selectedCategoryModel).size();
                    if (subCategoryCount > 0) {
                        Utility.openMultipleChoiceDialog(getActivity(), getActivity(), et_sub_category,
                                selectedCategoryModel, getCheckedSubCategories());
                    } else {
                        errorMsg = "There are no sub category for the selected category";
                        Utility.showToastInfo(errorMsg, getActivity(), getActivity());
                    }
                } else {
                    errorMsg = "Please select a category first";
                    Utility.showToastInfo(errorMsg, getActivity(), getActivity());
                }
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_admin_home, container, false);

        et_category = rootView.findViewById(R.id.et_category);
        et_sub_category = rootView.findViewById(R.id.et_sub_category);
        n_txt_status = rootView.findViewById(R.id.n_txt_status);


        //To set Map
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mSupportMapFragment == null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.map, mSupportMapFragment).commit();
        }

        if (mSupportMapFragment != null) {
            mSupportMapFragment.getMapAsync(this);
        }

        // The category tree is fetched once for each creation of the view, and only when the
        // network is available.
        if (Utility.isNetworkAvailable(getActivity())) {
            getCategoryAndSubCategoryList();
        } else {
            Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required),
                    getActivity(), getActivity());
        }
        et_category.setOnClickListener(this);
        et_sub_category.setOnClickListener(this);
        // Every category change re-filters. The sub-category field then stays disabled for "All"
        // and is enabled for any other category.
        et_category.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                applyCategoryFilter(et_category.getText().toString().trim());
                et_sub_category.setEnabled(!et_category.getText().toString().trim().equalsIgnoreCase("All"));
            }
        });
        // A non-empty sub-category selection narrows the category result; clearing the field falls
        // back to the plain category filter.
        et_sub_category.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Utility.isValidInput(et_sub_category.getText().toString().trim())) {
                    applySubCategoryFilter(et_sub_category.getText().toString().trim());
                } else {
                    applyCategoryFilter(et_category.getText().toString().trim());
                }
            }
        });
        // The runnable re-posts itself after each run, so once posted it polls every 5 s until
        // onStop removes it. Polls pass false for both flags, so they neither show progress nor
        // move the camera.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                getAllEngineers(false, false);
                mHandler.postDelayed(this, SERVICE_DELAY);
            }
        };
        mHandler.postDelayed(mRunnable, SERVICE_DELAY);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The first fetch shows progress and moves the camera to the default view; later polls do
        // neither.
        mMap = googleMap;
        if (Utility.isNetworkAvailable(getActivity())) {
            getAllEngineers(true, true);

        } else {
            Utility.showToastFail(getActivity().getResources().getString(R.string.internet_connection_is_required),
                    getActivity(), getActivity());
        }
        // The marker title holds the engineer ID, so the model is looked up from it. The dialog
        // offers a call and the details screen.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                String name = getLoginModel(marker.getTitle()).getFirstName();
                showDialog(getLoginModel(marker.getTitle()), new String[]{"Call " + name, "See Details"}, "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        // A single-value read, not a live listener: the verification data is refreshed only on
        // each resume, and markers use whatever snapshot was read last. A cancelled read shows its
        // error message in a toast.
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference dataReference = database.getReference("data");
        dataReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                AdminHomeFragment.this.dataSnapshot = dataSnapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getContext(),databaseError.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        try {
            if (mHandler != null) {
                // Restarts the polling that onStop removed; mHandler is null only if the view was
                // never created.
                mHandler.postDelayed(mRunnable, SERVICE_DELAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Stops polling while the fragment is not visible; the catch covers a handler that was
            // never created.
            mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item 0 dials the model's mobile number with ACTION_DIAL. Any other item stores the model in
     * selectedEngineer and opens EngineerDetailsActivity. Both are launched with the same request
     * code, so a RESULT_OK return resumes polling through onActivityResult. The title is appended
     * to "Select Option ".
     */
    public void showDialog(final LoginModel model, String listItemsArray[], String title) {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
            mBuilder.setTitle("Select Option " + title);
            mBuilder.setSingleChoiceItems(listItemsArray, -1, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + model.getMobile()));
                        startActivityForResult(intent, REQUEST_CODE_OTHER_OPERATION);
                    } else {
                        selectedEngineer = model;
                        Intent intent = new Intent(getActivity(), EngineerDetailsActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_OTHER_OPERATION);
                    }
                    dialog.cancel();
                }
            });
            mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });


            AlertDialog mDialog = mBuilder.create();

            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One view, inflated once, is reused for every marker. getInfoWindow fills in the name and
     * mobile of the model matched by the marker title. A non-null view from getInfoWindow replaces
     * the whole info window, so the null from getInfoContents is never used while that holds.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private View view;
        CustomTextViewNormal nameText, numberText;

        public CustomInfoWindowAdapter() {
            view = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            nameText = view.findViewById(R.id.txtName);
            numberText = view.findViewById(R.id.txtNumber);
            LoginModel model = getLoginModel(marker.getTitle());
            nameText.setText(model.getFirstName() + " " + model.getLastName());
            numberText.setText(model.getMobile() + "");
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
