/*
 * Builds a result from JSON by reading its scalar fields and then the "phones", "emails" and
 * "addresses" arrays. Each element goes to that class's own fromJson and is appended through
 * addPhone, addEmail or addAddress. toJson walks the three lists in order and calls each class's
 * toJson, so a round trip keeps the order of the entries. The getPrimary helpers read only the
 * first address, and each of them is guarded by hasAddresses.
 */
package com.calldorado.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One search result or contact: a name with its phones, e-mails and addresses, whether it is a
 * business, and the data source it came from. toJson and fromJson are symmetric, since a result
 * travels between the library's parts as JSON.
 */
public class Item implements Serializable {
    private String name;
    private boolean business;
    /**
     * Defaults to "" both here and in fromJson, unlike datasourceUrl, whose default is null.
     */
    private String datasourceName = "";
    private String datasourceUrl;
    /**
     * The lists start empty, so toJson writes all three arrays even when nothing was added.
     */
    private ArrayList<Phone> phones = new ArrayList<Phone>();
    private ArrayList<Email> emails = new ArrayList<Email>();
    private ArrayList<Address2> addresses = new ArrayList<Address2>();

    public static Item fromJson(JSONObject json) throws JSONException {
        Item item = new Item();
        item.name = json.optString("name", null);
        item.business = json.optBoolean("business", false);
        item.datasourceName = json.optString("datasource", "");
        item.datasourceUrl = json.optString("datasource-url", null);
        JSONArray array = json.optJSONArray("phones");
        // The null check in each loop condition skips a missing or non-array key. getJSONObject
        // throws JSONException for an element that is not an object, and that exception propagates
        // out of fromJson.
        for (int i = 0; array != null && i < array.length(); i++) {
            addPhone(item, Phone.fromJson(array.getJSONObject(i)));
        }
        array = json.optJSONArray("emails");
        for (int i = 0; array != null && i < array.length(); i++) {
            addEmail(item, Email.fromJson(array.getJSONObject(i)));
        }
        array = json.optJSONArray("addresses");
        for (int i = 0; array != null && i < array.length(); i++) {
            addAddress(item, Address2.fromJson(array.getJSONObject(i)));
        }
        return item;
    }

    public static JSONObject toJson(Item item) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", item.name);
            json.put("business", item.business);
            json.put("datasource", item.datasourceName);
            // A null datasourceUrl makes put drop the "datasource-url" key, and fromJson then
            // reads it back as null.
            json.put("datasource-url", item.datasourceUrl);
            JSONArray phones = new JSONArray();
            for (Phone phone : item.phones) {
                phones.put(Phone.toJson(phone));
            }
            json.put("phones", phones);
            JSONArray emails = new JSONArray();
            for (Email email : item.emails) {
                emails.put(Email.toJson(email));
            }
            json.put("emails", emails);
            JSONArray addresses = new JSONArray();
            for (Address2 address : item.addresses) {
                addresses.put(Address2.toJson(address));
            }
            json.put("addresses", addresses);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Appends without checking for duplicates.
     */
    public static void addPhone(Item item, Phone phone) {
        item.phones.add(phone);
    }

    public static void addEmail(Item item, Email email) {
        item.emails.add(email);
    }

    public static void addAddress(Item item, Address2 address) {
        item.addresses.add(address);
    }

    /** The first address's street, or null without addresses. */
    public static String getPrimaryStreet(Item item) {
        return item.hasAddresses() ? item.addresses.get(0).getStreet() : null;
    }

    public static String getPrimaryStreetNo(Item item) {
        return item.hasAddresses() ? item.addresses.get(0).getStreetNo() : null;
    }

    /** The first address's zip code and city, e.g. "8000 Aarhus", or only the one that is set. */
    public static String getPrimaryZipCity(Item item) {
        if (!item.hasAddresses()) {
            return null;
        }
        Address2 address = item.addresses.get(0);
        // Nulls become "" and the joined string is trimmed: zip null and city "Aarhus" gives
        // "Aarhus", and both null gives "" rather than null.
        String zip = address.getZip() == null ? "" : address.getZip();
        String city = address.getCity() == null ? "" : address.getCity();
        return (zip + " " + city).trim();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public String getDatasourceUrl() {
        return datasourceUrl;
    }

    /**
     * Returns the live list, so changes made through it show in this item.
     */
    public ArrayList<Phone> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    /** Whether the first number is shown with digits hidden, e.g. "+45 70 XX XX XX". */
    public boolean hasMaskedNumber() {
        // Only the first phone is checked, and upper-casing makes a lower-case x count too, so
        // "+45 70 xx xx xx" counts as masked.
        return !phones.isEmpty() && phones.get(0).getNumber() != null
                && phones.get(0).getNumber().toUpperCase().contains("X");
    }

    public List<Address2> getAddresses() {
        return addresses;
    }

    public boolean hasAddresses() {
        // A null list also counts as having no addresses.
        return addresses != null && !addresses.isEmpty();
    }

    @Override
    public String toString() {
        // Gives counts of phones and addresses rather than their contents; e-mails are not
        // included.
        return "Item [name=" + name + ", business=" + business + ", datasource=" + datasourceName
                + ", phones=" + phones.size() + ", addresses=" + addresses.size() + "]";
    }
}
