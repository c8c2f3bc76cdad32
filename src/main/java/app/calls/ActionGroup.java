/*
 * Represents one named screen of follow-up actions: a name, "search" by default, and an ordered
 * action list. fromJson and toJson convert a group to and from a JSON object with "name" and
 * "actions", handing each entry to Action. typeToName turns an integer screen type into a group
 * name, and createDefault builds the fallback group used when a lookup finds no usable group.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionGroup
        implements Serializable
{
    private ArrayList<Action> actions = new ArrayList();
    private String name = "search";

    /**
     * A missing name keeps "search" and a missing array keeps the empty list. The list is set only
     * after the whole loop, so one unreadable entry discards every parsed action.
     */
    protected static ActionGroup fromJson(JSONObject json)
    {
        ActionGroup group = new ActionGroup();
        try
        {
            group.setName(json.getString("name"));
        }
        catch (JSONException e) {}
        try
        {
            JSONArray actionsJson = json.getJSONArray("actions");
            ArrayList actions = new ArrayList();
            for (int i = 0; i < actionsJson.length(); i++) {
                actions.add(Action.fromJson(actionsJson.getJSONObject(i)));
            }
            group.setActions(actions);
        }
        catch (JSONException e) {}
        return group;
    }

    /**
     * Types 1 to 8 map to fixed names; any other value, including 0, gives "default". For example
     * 7 gives "alternatives".
     */
    public static String typeToName(int type)
    {
        switch (type)
        {
            case 1:
                return "search";
            case 2:
                return "completed";
            case 3:
                return "missed";
            case 4:
                return "redial";
            case 5:
                return "autosuggest";
            case 6:
                return "unknown";
            case 7:
                return "alternatives";
            case 8:
                return "spam";
            default:
                return "default";
        }
    }

    /**
     * Returns null for a null group; a failed put is printed and that key is left out.
     */
    public static JSONObject toJson(ActionGroup group)
    {
        if (group == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try
        {
            json.put("name", group.getName());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JSONArray actionsJson = new JSONArray();
        Iterator iterator = group.getActions().iterator();
        while (iterator.hasNext())
        {
            Action action = (Action)iterator.next();
            actionsJson.put(Action.toJson(action));
        }
        try
        {
            json.put("actions", actionsJson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only "alternatives" gets content, three identical "abentry" actions; every other name yields
     * an empty list. name must be non-null because equals is called on it.
     */
    public static ActionGroup createDefault(String name)
    {
        Logger.log(ActionGroup.class.getSimpleName(), "Default List AND type = " + name);
        ActionGroup group = new ActionGroup();
        group.setName(name);
        if (name.equals("alternatives"))
        {
            group.getActions().add(new Action("action", "abentry"));
            group.getActions().add(new Action("action", "abentry"));
            group.getActions().add(new Action("action", "abentry"));
        }
        return group;
    }

    /**
     * Returns the live list, which createDefault adds to directly.
     */
    public ArrayList<Action> getActions()
    {
        return this.actions;
    }

    public String getName()
    {
        return this.name;
    }

    public void setActions(ArrayList<Action> actions)
    {
        this.actions = actions;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
