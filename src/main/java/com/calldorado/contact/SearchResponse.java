/*
 * Wraps a search result: a return code, a client id and a list of Items, converted to and from
 * JSON under the keys ret, clid and items. The static helpers treat a null response as empty,
 * except addItem. fromJson loads items only when ret is 0, so a failed or missing return code
 * yields an empty list.
 */
package com.calldorado.contact;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponse implements Serializable {
  private Integer returnCode;
  private String clientId;
  private ArrayList<Item> items;

  public SearchResponse() {
    // -1 marks a code that was never read; only 0 lets fromJson load items.
    returnCode = -1;
    clientId = "";
    items = new ArrayList<Item>();
  }

  public static Item firstItem(SearchResponse searchResponse) {
    Item retVal = null;
    // Returns null for a null response, a null list or an empty list.
    if (searchResponse != null && searchResponse.getItems() != null && searchResponse.getItems().size() > 0) {
      retVal = searchResponse.getItems().get(0);
    }
    return retVal;
  }

  public static SearchResponse fromJson(JSONObject jsonObject) {
    SearchResponse response = null;
    if (jsonObject != null) {
      response = new SearchResponse();
      try {
        response.returnCode = jsonObject.getInt("ret");
      } catch (JSONException ignored) {
      }
      try {
        response.clientId = jsonObject.getString("clid");
      } catch (JSONException ignored) {
      }
      if (response.returnCode == 0) {
        try {
          // Return List of Items
          JSONArray itemsArray = jsonObject.getJSONArray("items");
          // A JSONException on any element ends the loop, but the items added before it are kept.
          for (int i = 0; i < itemsArray.length(); i++) {
            response.items.add(Item.fromJson(itemsArray.getJSONObject(i)));
          }
        } catch (JSONException ignored) {
        }
      }
    }
    return response;
  }

  public static void addItem(SearchResponse searchResponse, Item item) {
    // The item is silently dropped when the list is null, and a null response throws
    // NullPointerException.
    if (searchResponse.getItems() != null) {
      searchResponse.getItems().add(item);
    }
  }

  public static JSONObject toJson(SearchResponse searchResponse) {
    JSONObject retVal = null;
    if (searchResponse != null) {
      retVal = new JSONObject();
      try {
        retVal.put("ret", searchResponse.getReturnCode());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      try {
        retVal.put("clid", searchResponse.getClientId());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // Convert my Items List to a JsonArray
      JSONArray itemsArray = new JSONArray();
      // One entry per item is added, in list order, using the same keys that fromJson reads back.
      for (Item item : searchResponse.getItems()) {
        itemsArray.put(Item.toJson(item));
      }
      try {
        // Finally set the json array on my response object
        retVal.put("items", itemsArray);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return retVal;
  }

  public static boolean hasItems(SearchResponse searchResponse) {
    return searchResponse != null && searchResponse.getItems() != null && searchResponse.getItems().size() > 0;
  }

  public static boolean hasNestedItems(SearchResponse searchResponse) {
    // Only the first item's addresses are checked; later items are ignored.
    return searchResponse != null && searchResponse.getItems() != null && searchResponse.getItems().size() > 0 && searchResponse.getItems().get(0).getAddresses() != null &&
        searchResponse.getItems().get(0).getAddresses().size() > 0;
  }

  /** @return the returnCode */
  public Integer getReturnCode() {
    return returnCode;
  }

  public void setReturnCode(Integer returnCode) {
    this.returnCode = returnCode;
  }

  /** @param items the items to set */
  public void setItems(ArrayList<Item> items) {
    this.items = items;
  }

  /** @return the clientId */
  public String getClientId() {
    return clientId;
  }

  /** @return the items */
  public ArrayList<Item> getItems() {
    return items;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Search [ret=").append(returnCode).append(", clid=").append(clientId);
    // Each item's text follows clid directly, with no separator between entries.
    for (Item item : items) {
      builder.append(item.toString());
    }
    builder.append("]");
    return builder.toString();
  }
}
