/*
 * Holds a list of strings read from the noshowlist array of a JSON object; no method here writes
 * it back to JSON.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoShowList
        implements Serializable {

    private ArrayList<String> noShowList;

	public NoShowList() {
        this.noShowList = new ArrayList<>();
    }

    /**
     * A missing array gives an empty list. A failure partway keeps the strings already added.
     */
    public static NoShowList fromJson(JSONObject json) {
        NoShowList n = new NoShowList();
        try {
            JSONArray j = json.getJSONArray("noshowlist");
            for(int i = 0; i < j.length(); i++) {
                n.noShowList.add(j.getString(i));
            }
        } catch (JSONException e) {
        }
		return n;
    }

    public ArrayList<String> getNoShowList() {
        return noShowList;
    }
}
