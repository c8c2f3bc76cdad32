/*
 * Converts a number and its type to and from JSON under "number" and "type". The type is "" rather
 * than null on a new instance and when the key is missing. A missing number stays null, and
 * toJson's put then leaves its key out. Item.hasMaskedNumber reads getNumber of the first phone
 * only.
 */
package com.calldorado.contact;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A phone number of a search result or contact, with its type ("private-mobile", "business", ...).
 */
public class Phone implements Serializable {
    private String number;
    private String type = "";

    public static Phone fromJson(JSONObject json) {
        Phone phone = new Phone();
        phone.number = json.optString("number", null);
        phone.type = json.optString("type", "");
        return phone;
    }

    public static JSONObject toJson(Phone phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("number", phone.number);
            json.put("type", phone.type);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }
}
