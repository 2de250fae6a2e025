/*
 * Turns the server's JSON replies into app values. The readers parse the text with org.json and
 * use the payload only when "status" reads "true" in any letter case. Gson then maps "Result"
 * arrays onto LoginModel, while categories are built by hand by joining "CategoryResult" and
 * "SubCategoryResult" on the category ID. The methods that take the reply as text catch parse
 * errors, so a malformed reply gives false, an empty string, an empty model or a short or empty
 * list instead of an exception.
 */
package com.rensalor.ephg.serverUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensalor.ephg.models.CategoryAndSubCategoryModel;
import com.rensalor.ephg.models.LoginModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIResponse {

    /**
     * A null reply, unparsable text or a missing "status" (read as an empty string) all give
     * false.
     */
    public static boolean isResponseSuccess(String response) {
        try {
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns an empty string when the text cannot be parsed or has no "message".
     */
    public static String getResponseMessage(String response) {
        String successMessage = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            successMessage = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successMessage;
    }


    /**
     * Takes only the first user in "Result". A failed status, an empty array, a missing array (its
     * null raises an exception that is caught) or bad JSON all give a new empty LoginModel, so the
     * result is never null.
     */
    public static LoginModel getLoginResponse(String response) {

        LoginModel loginModel = null;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray;
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    jsonArray = jsonObject.optJSONArray("Result");
                    List<LoginModel> loginModelList = Arrays.asList(new Gson().fromJson(jsonArray.toString(), LoginModel[].class));

                    if (loginModelList != null && loginModelList.size() > 0) {
                        loginModel = loginModelList.get(0);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loginModel != null ? loginModel : new LoginModel();
    }

    /**
     * The reply as the "loginJson" preference keeps it: every user in "Result" without the
     * password, so no password is stored on the device.
     */
    public static String withoutPassword(JsonObject response) {
        // Works on a deep copy so the caller's object keeps its password field.
        JsonObject stored = response.deepCopy();
        // Leaves the reply unchanged when "Result" is absent or not an array, and skips array
        // items that are not objects. Example: {"Result":[{"name":"a","password":"p"}]} becomes
        // {"Result":[{"name":"a"}]}.
        if (stored.get("Result") instanceof JsonArray) {
            for (JsonElement user : stored.getAsJsonArray("Result")) {
                if (user.isJsonObject()) {
                    user.getAsJsonObject().remove("password");
                }
            }
        }
        return stored.toString();
    }

    /**
     * Maps every entry of "Result" to a LoginModel; on any failure the list is empty.
     */
    public static List<LoginModel> getEngineerList(String response) {
        List<LoginModel> loginModelList = new ArrayList<>();
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray;
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    jsonArray = jsonObject.optJSONArray("Result");
                    // Arrays.asList gives a fixed-size list, so callers cannot add to or remove
                    // from a successful result, unlike the empty ArrayList returned otherwise.
                    loginModelList = Arrays.asList(new Gson().fromJson(jsonArray.toString(), LoginModel[].class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginModelList != null ? loginModelList : new ArrayList<>();
    }

    public static ArrayList<CategoryAndSubCategoryModel> getCategoryAndSubCategoryList(String response, boolean isAdmin) {
        ArrayList<CategoryAndSubCategoryModel> list = new ArrayList<>();
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray;
                if (jsonObject.optString("status").equalsIgnoreCase("true")) {
                    jsonArray = jsonObject.optJSONArray("CategoryResult");
                    JSONArray subCategoryArray = jsonObject.optJSONArray("SubCategoryResult");
                    // For each category, scans all sub-categories and keeps those whose
                    // "CategoryID" equals its "ID", ignoring case, so the work grows with
                    // categories times sub-categories. Example: categories {ID "1", "All"} and {ID
                    // "2", "Tools"} with one sub-category {ID "5", CategoryID "2"} give admins
                    // both entries and give others only "Tools", holding sub-category 5.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CategoryAndSubCategoryModel categoryAndSubCategoryModel = new CategoryAndSubCategoryModel();
                        categoryAndSubCategoryModel.setCategoryID(jsonArray.getJSONObject(i).optString("ID"));
                        categoryAndSubCategoryModel.setCategoryName(jsonArray.getJSONObject(i).optString("CategoryName"));

                        List<CategoryAndSubCategoryModel.SubCategory> subCategories = new ArrayList<>();
                        // A missing "SubCategoryResult" makes this loop throw on the first
                        // category, so the catch returns an empty list.
                        for (int k = 0; k < subCategoryArray.length(); k++) {
                            if (jsonArray.getJSONObject(i).optString("ID").equalsIgnoreCase(subCategoryArray.getJSONObject(k).optString("CategoryID"))) {
                                CategoryAndSubCategoryModel.SubCategory model = categoryAndSubCategoryModel.new SubCategory();
                                model.setSubCategoryID(subCategoryArray.getJSONObject(k).optString("ID"));
                                model.setSubCategoryName(subCategoryArray.getJSONObject(k).optString("SubCategoryName"));
                                model.setCategoryID(subCategoryArray.getJSONObject(k).optString("CategoryID"));
                                model.setSelected(false);
                                subCategories.add(model);
                            }
                        }
                        categoryAndSubCategoryModel.setSubCategoryList(subCategories);
                        // Only non-admin users lose the category named "All", matched in any
                        // letter case.
                        if (isAdmin) {
                            list.add(categoryAndSubCategoryModel);
                        } else {
                            if (!categoryAndSubCategoryModel.getCategoryName().equalsIgnoreCase("All")) {
                                list.add(categoryAndSubCategoryModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
