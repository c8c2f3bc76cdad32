/*
 * Turns a server reply into a list of parsed response objects and builds the JSON bodies for
 * outgoing event and phone requests. parseCommands reads the "command" object, always puts the
 * parsed "config" entry first, then walks the other keys and hands each known sub-object to the
 * matching fromJson factory. The two builders are independent: each fills a fresh JSONObject from
 * its arguments under short fixed keys.
 */
package app.calls;

import java.util.ArrayList;
import java.util.Iterator;

import com.calldorado.contact.SearchResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandParser {

	private static final String TAG = CommandParser.class.getSimpleName();


	/**
	 * Callers can rely only on the config entry sitting at index 0; the other entries follow the
	 * order that keys() yields, and unknown keys add nothing.
	 */
	public static ArrayList<Object> parseCommands(String data) throws JSONException {

		ArrayList<Object> responses = new ArrayList<Object>();
		JSONObject main = new JSONObject(data);
		JSONObject command = main.getJSONObject("command");
		// A reply without "command" or without "config" inside it throws JSONException before
		// anything is returned.
		responses.add(RemoteConfig.fromJson(command.getJSONObject("config")));

		Iterator<?> keys = command.keys();

		String next;
		while (keys.hasNext()) {
			next = (String) keys.next();
			// The value is read as an object before its key is checked, so any key whose value is
			// not an object, even an unknown one, throws and aborts the whole parse; "config" is
			// visited again here but matches no branch, so it is not added twice.
			JSONObject subcommand = command.getJSONObject(next);
			if (next.equals("search")) {
				SearchResponse response = SearchResponse.fromJson(subcommand);
				responses.add(response);
			} else if (next.equals("server-address")) {
				responses.add(LookupResponse.fromJson(subcommand));
			} else if (next.equals("sku")) {
				responses.add(SkuInfo.fromJson(subcommand));
			} else if (next.equals("targeting-namelist")) {
				responses.add(NameList.fromJson(subcommand));
			} else if (next.equals("banner-priority")) {
				// This one key yields two list entries built from the same sub-object, ad list
				// first and zone list second.
				responses.add(AdList.fromJson(subcommand));
				responses.add(ZoneList.fromJson(subcommand));
			} else if (next.equals("targeting-current")) {
				responses.add(CurrentTargeting.fromJson(subcommand));
			} else if (next.equals("targeting-historic")) {
				responses.add(HistoricTargeting.fromJson(subcommand));
			} else if (next.equals("reengage")) {
				responses.add(ReengageParser.fromJson(subcommand));
			} else if (next.equals("xml")) {
				responses.add(XmlData.fromJson(subcommand));
			} else if (next.equals("package-info")) {
				responses.add(ClidRecordStore.fromJson(subcommand));
			} else if (next.equals("screen-priority")) {
				responses.add(PackageList.fromJson(subcommand));
			} else if (next.equals("contact-manual")) {
				responses.add(ContactManualParser.fromJson(subcommand));
			} else if (next.equals("follow-up")) {
				responses.add(FollowUpList.fromJson(subcommand));
			}
		}
		return responses;
	}
	

	/**
	 * Each argument lands under one short key; with org.json, putting a null value removes that
	 * key, so null strings or a null additionalData are left out of the event rather than sent as
	 * null.
	 */
	public static JSONObject buildEventJson(String eventName, String customerId,
	                                        String followUpId, String deviceId, String appId,
	                                        String beaconId,
	                                        String appPackageNumber, String sdkId,
	                                        String clid, String mcc, String mnc, String adId,
	                                        String brandPackageId, String screenPriorityId,
	                                        String scanScreenId, String targetingId,
	                                        String appName, Boolean additionalData,
	                                        String reengageId, int hasInternetValue,
	                                        boolean premiumUserValue, String appVersion, String sdkVersions,
	                                        String xmlVersion, String installedSdks,
	                                        boolean backgroundProcess, boolean tenjinTrackFlag)
			throws JSONException {

		JSONObject event = new JSONObject();
		Logger.debug("suid", "suid = " + sdkId);
		event.put("name", eventName);
		event.put("pkid", customerId);
		event.put("diid", deviceId);
		event.put("acid", appId);
		event.put("suid", sdkId);
		event.put("said", scanScreenId);
		event.put("bnid", beaconId);
		event.put("apid", appPackageNumber);
		event.put("fuid", followUpId);
		event.put("clid", clid);
		event.put("mcc", mcc);
		event.put("mnc", mnc);
		event.put("taid", targetingId);
		event.put("adid", adId);
		event.put("package", appName);
		event.put("am", appVersion);
		event.put("av", sdkVersions);
		event.put("bpid", brandPackageId);
		event.put("spid", screenPriorityId);
		event.put("addt", additionalData);
		event.put("reid", reengageId);
		event.put("xlid", xmlVersion);
		// The int is stored as a JSON number, while premium, tunnel and tenjin are stored as JSON
		// booleans.
		event.put("flag", hasInternetValue);
		event.put("premium", premiumUserValue);

		event.put("sdks", installedSdks);
		event.put("tunnel", backgroundProcess);
		event.put("tenjin", tenjinTrackFlag);

		return event;

	}

	/**
	 * Both flags are written as the string "true" rather than a boolean and are left out when
	 * false, e.g. ("123", true, false) gives {"phone":"123","alternative":"true"}.
	 */
	public static JSONObject buildPhoneJson(String phone, boolean addAlternative, boolean addManual)
			throws JSONException {
		JSONObject pn = new JSONObject();
		pn.put("phone", phone);
		if (addAlternative) {
			pn.put("alternative", "true");
		}
		if (addManual) {
			pn.put("manual", "true");
		}
		return pn;
	}
}
