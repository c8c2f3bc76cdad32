/*
 * Holds a type and an address string that are read from and written to JSON under those same two
 * keys. A missing key leaves its field at the initial value: null for type, empty for address.
 */
package com.calldorado.contact;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Url implements Serializable {
  private String type = null;
  private String address = "";

  public static Url fromJson(JSONObject jsonObject) {
    Url url = new Url();
    try {
      url.type = jsonObject.getString("type");
    } catch (JSONException ignored) {
    }
    try {
      url.address = jsonObject.getString("address");
    } catch (JSONException ignored) {
    }
    return url;
  }

  public static JSONObject toJson(Url url) {
    JSONObject retVal = new JSONObject();
    try {
      // With org.json, putting a null value removes the key, so an unset type produces output with
      // no "type" key.
      retVal.put("type", url.getType());
    } catch (JSONException ignored) {
    }
    try {
      retVal.put("address", url.getAddress());
    } catch (JSONException ignored) {
    }
    return retVal;
  }

  public String getType() {
    return type;
  }

  public String getAddress() {
    return address;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Url [type=").append(type).append(", address=").append(address).append("]");
    return builder.toString();
  }
}
