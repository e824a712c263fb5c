package com.melrovio.bmt.bean;

/**
 * One row of the city list (assets/city.json) or of the server's city search. A row with an
 * empty cityId is a letter heading.
 */
public class CityBean {
    private String cityId;
    private String city;
    private String firstLetter;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
