/*
 * Holds a suid string and a list of SKU strings, read from and written to a JSON object under
 * "suid" and "sku".
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkuInfo implements Serializable {

    private String suid = null;
    private List<String> skus = new ArrayList<>();

    public static SkuInfo fromJson(JSONObject json){

        SkuInfo skuInfo = new SkuInfo();
        try {
            skuInfo.suid = json.getString("suid");
        } catch (JSONException ignored) {}
        try {
            JSONArray skuJson = json.getJSONArray("sku");
            // Reading stops at the first index where isNull is true. That covers both the end of
            // the array and a JSON null, so entries after a null are dropped.
            for (int i = 0 ; !skuJson.isNull(i) ; i++)
                skuInfo.skus.add(skuJson.getString(i));
        } catch (JSONException ignored) {}
        return skuInfo;
    }

    /**
     * A null SkuInfo maps to null. Otherwise both keys are written, with the sku array in list
     * order.
     */
    public static JSONObject toJson(SkuInfo skuInfo) {
        if (skuInfo == null)
            return  null;
        JSONObject json =  new JSONObject();
        try {
            json.put("suid", skuInfo.getSuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray sku = new JSONArray();
        for (String s : skuInfo.getSkus())
            sku.put(s);
        try {
            json.put("sku", sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getSuid() {
        return suid;
    }

    public List<String> getSkus() {
        return skus;
    }
}
