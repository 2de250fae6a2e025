/*
 * Pairs a city name with an integer code through plain getters and setters that check nothing.
 */
package com.rensalor.ephg.models;

public class CitiesModel {
    /**
     * Null until setCityName is called.
     */
    private String cityName;
    private int cityCode ;

    public String getCityName() {
        return cityName;
    }

    /**
     * cityCode is 0 until set.
     */
    public int getCityCode() {
        return cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }


}
