/*
 * Holds seven optional address strings and converts them to and from JSON under lower-case keys,
 * with the street number under "streetno". fromJson falls back to null for each missing key.
 * toJson writes the same keys back, and org.json's put drops a key whose value is null, so a field
 * absent on input stays absent on output.
 */
package com.calldorado.contact;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A postal address of a search result or contact.
 */
public class Address2 implements Serializable {
    private String street;
    /**
     * Set only by fromJson; there is a getter but no setter.
     */
    private String streetNo;
    private String city;
    private String zip;
    /**
     * postbox and state are read only by toJson.
     */
    private String postbox;
    private String state;
    private String country;

    public static Address2 fromJson(JSONObject json) {
        Address2 a = new Address2();
        a.street = json.optString("street", null);
        a.streetNo = json.optString("streetno", null);
        a.city = json.optString("city", null);
        a.zip = json.optString("zip", null);
        a.postbox = json.optString("postbox", null);
        a.state = json.optString("state", null);
        a.country = json.optString("country", null);
        return a;
    }

    public static JSONObject toJson(Address2 a) {
        JSONObject json = new JSONObject();
        try {
            json.put("street", a.street);
            json.put("streetno", a.streetNo);
            json.put("city", a.city);
            json.put("zip", a.zip);
            json.put("postbox", a.postbox);
            json.put("state", a.state);
            json.put("country", a.country);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPostbox(String postbox) {
        this.postbox = postbox;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
