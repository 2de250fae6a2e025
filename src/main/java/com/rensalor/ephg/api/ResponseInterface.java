/*
 * Retrofit interface for the backend's POST endpoints, each resolved against the base URL and
 * returning a Call whose body Gson parses into a JsonObject. Most send form-encoded fields taken
 * from a HashMap, one sends an empty POST, and two multipart variants upload a file part together
 * with text parts.
 */
package com.rensalor.ephg.api;

import com.google.gson.JsonObject;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ResponseInterface {

    /**
     * Each map entry becomes one form field; Retrofit rejects a null map, key or value when the
     * request is built.
     */
    @FormUrlEncoded
    @POST("Login")
    Call<JsonObject> getLoginResponse(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SendOTP")
    Call<JsonObject> SendOTP(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ForgotPassword")
    Call<JsonObject> getForgotPasswordResponse(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("EmployeeList")
    public Call<JsonObject> getEmployeeListResponse(@FieldMap(encoded = false) HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SignUp")
    Call<JsonObject> getSignUpResponse(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("VerifiedUser")
    Call<JsonObject> VerifiedUser(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("EditEmployee")
    Call<JsonObject> EditEmployee(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getAllEngineer")
    Call<JsonObject> getAllEngineer(@FieldMap HashMap<String, String> params);

    /**
     * No fields are sent, so the request goes out without form encoding.
     */
    @POST("getAllCategoryAndSubCategory")
    Call<JsonObject> getAllCategoryAndSubCategoryResponse();

    @FormUrlEncoded
    @POST("preference")
    Call<JsonObject> setPreference(@FieldMap HashMap<String, String> params);

    /**
     * The form-encoded SignUp above and both multipart methods post to the same path; the map keys
     * here become the part names.
     */
    @Multipart
    @POST("SignUp")
    Call<JsonObject> register(@Part MultipartBody.Part file,
                          @PartMap HashMap<String, RequestBody> map);

    /**
     * Fixed part names: the server receives email, password and nombre as separate form-data parts
     * beside the file.
     */
    @Multipart
    @POST("SignUp")
    Call<JsonObject> registerUser(@Part MultipartBody.Part file,
                                  @Part("email") RequestBody email,
                                  @Part("password") RequestBody password,
                                  @Part("nombre") RequestBody nombre);
}
