/*
 * Turns a pacemaker broadcast's JSON into its two lists through the static parse. Each list is
 * read only when its key holds an object; otherwise its getter returns null.
 */
package app.calls;

import org.json.JSONObject;

/**
 * Reads the lists of a pacemaker broadcast (see PackageSerializer); either may be missing.
 */
public class ConfigParser {
    private PackageList screenPriority;
    private ClidRecordStore listConfig;

    /**
     * A missing key, or one that is not an object, gives a null field rather than an exception.
     * Parsing each list is left to PackageList and ClidRecordStore.
     */
    public static ConfigParser parse(JSONObject json) {
        ConfigParser parser = new ConfigParser();
        JSONObject screenPriority = json.optJSONObject("screen-priority");
        if (screenPriority != null) {
            parser.screenPriority = PackageList.fromJson(screenPriority);
        }
        JSONObject packageInfo = json.optJSONObject("package-info");
        if (packageInfo != null) {
            parser.listConfig = ClidRecordStore.fromJson(packageInfo);
        }
        return parser;
    }

    public PackageList getScreenPriority() {
        return screenPriority;
    }

    public ClidRecordStore getListConfig() {
        return listConfig;
    }
}
