package standin.callerid;

import app.calls.Base64Codec;
import app.calls.CipherUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the caller-ID library's server (path /calldorado, see CalldoradoCommunicationService).
 * It takes the request as JSON and answers every command with a config reply, built from
 * stubs/data/callerid/config.json and the request: an install's first request (it carries the
 * account id "acid") gets a clid made from its guid, or return code 14 without an account id; the
 * screen-type id (cstid) and change-list id (sclid) that an install reports are kept and sent back.
 * "search" is answered from the number directory stubs/data/callerid/directory.csv (return code 0
 * with the entry, 100 without one). The lists of stubs/data/callerid/lists.json (ad profiles and
 * zones, re-engagements, targeting) go with a reply while the id the request reports for a list
 * (bpid, reid, taid, or the versions of the name lists) is not the list's own; re-engagement dates go out in the format the library
 * reads them in (the US medium date format, whatever the device's locale). The reply is {"command":{...}} encrypted as the library
 * expects: Base64 of a random iv followed by the JSON encrypted with the library's own cipher
 * (CipherUtil).
 */
public final class ServerStandIn implements HttpHandler {
    private static final String DATA = "stubs/data/callerid/";
    private final Map<String, Integer> cstids = new HashMap<String, Integer>();
    private final Map<String, Integer> sclids = new HashMap<String, Integer>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject commands = new JSONObject();
            commands.put("config", config(request));
            lists(request, commands);
            if ("search".equals(request.optString("command"))) {
                commands.put("search", search(request.optString("phone")));
            }
            JSONObject reply = new JSONObject().put("command", commands);
            byte[] iv = CipherUtil.generateIv();
            byte[] encrypted = CipherUtil.transformBytes(reply.toString().getBytes(StandardCharsets.UTF_8), iv);
            byte[] payload = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, payload, 0, iv.length);
            System.arraycopy(encrypted, 0, payload, iv.length, encrypted.length);
            body = Base64Codec.encode(payload).getBytes(StandardCharsets.US_ASCII);
        } catch (JSONException | ParseException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject config(JSONObject request) throws IOException, JSONException {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA + "config.json")), StandardCharsets.UTF_8));
        String clid = request.optString("clid");
        if (request.has("acid")) {
            if (request.optString("acid").isEmpty()) {
                return config.put("ret", 14);
            }
            clid = "cl-" + Integer.toHexString(clid.hashCode());
        }
        config.put("clid", clid);
        if (request.has("setting")) {
            cstids.put(clid, new JSONObject(request.getString("setting")).optInt("cstid"));
        }
        if (request.has("changelist")) {
            sclids.put(clid, new JSONObject(request.getString("changelist")).optInt("cclid"));
        }
        config.put("cstid", cstids.containsKey(clid) ? cstids.get(clid) : 0);
        config.put("sclid", sclids.containsKey(clid) ? sclids.get(clid) : 0);
        return config;
    }

    private static void lists(JSONObject request, JSONObject commands) throws IOException, JSONException, ParseException {
        JSONObject lists = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA + "lists.json")), StandardCharsets.UTF_8));
        for (Iterator<String> keys = lists.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject list = lists.getJSONObject(key);
            String own;
            String reported;
            if (list.has("namelist")) {
                JSONArray versions = new JSONArray();
                for (int i = 0; i < list.getJSONArray("namelist").length(); i++) {
                    versions.put(list.getJSONArray("namelist").getJSONObject(i).getString("version"));
                }
                own = versions.toString();
                reported = String.valueOf(request.optJSONArray("list_vers"));
            } else {
                String id = key.startsWith("targeting") ? "taid" : list.has("bpid") ? "bpid" : "reid";
                own = list.getString(id);
                reported = request.optString(id);
            }
            if (own.equals(reported)) {
                continue;
            }
            JSONArray reengagements = list.optJSONArray("list");
            for (int i = 0; reengagements != null && i < reengagements.length(); i++) {
                JSONObject re = reengagements.getJSONObject(i);
                for (String date : new String[] {"start", "end"}) {
                    re.put(date, DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd").parse(re.getString(date))));
                }
            }
            commands.put(key, list);
        }
    }

    private static JSONObject search(String phone) throws IOException, JSONException {
        String digits = phone.replaceAll("\\D", "");
        for (String line : Files.readAllLines(Paths.get(DATA + "directory.csv"), StandardCharsets.UTF_8)) {
            String[] f = line.split(";");
            String number = f[0].replaceAll("\\D", "");
            if (line.startsWith("#") || digits.length() < 6 || !(number.endsWith(digits) || digits.endsWith(number))) {
                continue;
            }
            JSONObject address = new JSONObject().put("street", f[3]).put("streetno", f[4]).put("zip", f[5])
                    .put("city", f[6]).put("country", f[7]);
            JSONObject item = new JSONObject().put("name", f[1]).put("business", Boolean.parseBoolean(f[2]))
                    .put("datasource", "directory")
                    .put("phones", new JSONArray().put(new JSONObject().put("number", f[0]).put("type", "business")))
                    .put("addresses", new JSONArray().put(address));
            return new JSONObject().put("ret", 0).put("items", new JSONArray().put(item));
        }
        return new JSONObject().put("ret", 100).put("items", new JSONArray());
    }
}
