/*
 * Holds one country name, as the country lookups return it; null until set.
 */
package com.rensalor.ephg.models;

public class CountryModel {
    private String countryName;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
