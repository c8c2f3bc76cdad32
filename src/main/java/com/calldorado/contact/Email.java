/*
 * Converts an e-mail address and its type to and from JSON under "address" and "type". The type
 * falls back to "" both on a new instance and when fromJson finds no "type" key. A missing address
 * stays null, and toJson's put then leaves its key out.
 */
package com.calldorado.contact;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An e-mail address of a search result or contact, with its type ("business" or "private").
 */
public class Email implements Serializable {
    private String address;
    private String type = "";

    public static Email fromJson(JSONObject json) {
        Email email = new Email();
        email.address = json.optString("address", null);
        email.type = json.optString("type", "");
        return email;
    }

    public static JSONObject toJson(Email email) {
        JSONObject json = new JSONObject();
        try {
            json.put("address", email.address);
            json.put("type", email.type);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }
}
