package com.rensalor.ephg.models;

public class CitiesModel {
    private String cityName;
    private int cityCode ;

    public String getCityName() {
        return cityName;
    }

    /**
     * getCotyCode and setCotyCode read and write cityCode. It is 0 until set.
     */
    public int getCotyCode() {
        return cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCotyCode(int cityCode) {
        this.cityCode = cityCode;
    }


}
