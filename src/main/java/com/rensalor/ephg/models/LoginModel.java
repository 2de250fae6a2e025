/*
 * Carries one user record in which every value, flags and coordinates included, is a String,
 * through plain getters and setters. Implementing Serializable lets instances pass through Java
 * serialization, for example as an Intent extra. No serialVersionUID is declared, so the runtime
 * derives one from the class shape, and adding, removing or renaming a field makes older
 * serialized copies fail to load.
 */
package com.rensalor.ephg.models;

import java.io.Serializable;

public class LoginModel implements Serializable {
    /**
     * Upper-case names such as ID, UserTypeID, GPS and UddatedByUserID are kept as they stand.
     * Their getters and setters follow the same spelling.
     */
    private String ID;
    private String UserTypeID;
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String address;
    private String postcode;
    private String town;
    private String country;
    private String mobile;
    private String secondMobileNumber;
    private String landline;
    private String photoOfGasCard;
    private String category;
    private String subcategory;
    /**
     * Flags such as oncall, isVerified, isAdmin and isCommercial are plain text. Nothing here
     * parses them, so callers compare strings.
     */
    private String oncall;
    private String varificationcode;
    private String isVerified;
    private String isAdmin;
    private String insuranceCover;
    /**
     * Coordinates stay as text, the same form LocationService sends to the server.
     */
    private String latitude;
    private String longitude;
    private String GPS;
    /**
     * Dates are unparsed strings, and no format is enforced.
     */
    private String createdDate;
    private String updatedDate;
    private String UddatedByUserID;
    private String isCommercial;


    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGPS() {
        return GPS;
    }

    /**
     * Returns the ID field exactly as it was last set, null if never set.
     */
    public String getID() {
        return ID;
    }

    public String getInsuranceCover() {
        return insuranceCover;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getIsCommercial() {
        return isCommercial;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getLandline() {
        return landline;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the raw oncall text, not a boolean.
     */
    public String getOncall() {
        return oncall;
    }

    public String getPassword() {
        return password;
    }

    public String getPhotoOfGasCard() {
        return photoOfGasCard;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getSecondMobileNumber() {
        return secondMobileNumber;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getTown() {
        return town;
    }

    public String getUddatedByUserID() {
        return UddatedByUserID;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getUserTypeID() {
        return UserTypeID;
    }

    public String getVarificationcode() {
        return varificationcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Stores the value as given; no check limits it to a flag value.
     */
    public void setGPS(String GPS) {
        this.GPS = GPS;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInsuranceCover(String insuranceCover) {
        this.insuranceCover = insuranceCover;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsCommercial(String isCommercial) {
        this.isCommercial = isCommercial;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOncall(String oncall) {
        this.oncall = oncall;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhotoOfGasCard(String photoOfGasCard) {
        this.photoOfGasCard = photoOfGasCard;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setSecondMobileNumber(String secondMobileNumber) {
        this.secondMobileNumber = secondMobileNumber;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setUddatedByUserID(String uddatedByUserID) {
        // The field is assigned without this. because the parameter name differs from the field
        // only in the case of its first letter.
        UddatedByUserID = uddatedByUserID;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserTypeID(String userTypeID) {
        // Same case-difference assignment as setUddatedByUserID.
        UserTypeID = userTypeID;
    }

    /**
     * Stores the code unchanged.
     */
    public void setVarificationcode(String varificationcode) {
        this.varificationcode = varificationcode;
    }
}
