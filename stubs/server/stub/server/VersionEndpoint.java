// Part of the backend stand-in for the app's server (ApiUrls): "version", the newest app version from the data file version.json.
package stub.server;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST version (form fields type, systype, v = the app's versionName). When version.json holds a
 * version newer than v, data is {version, downloadUrl, isForceUpdate, note} with downloadUrl made
 * absolute on this server; otherwise (or with no data file) data is null: no update.
 */
final class VersionEndpoint implements Endpoint {

    /** The shape of version.json. isForceUpdate: "1" forced, "0" optional, "" not offered. */
    static final class VersionData {
        String version;
        String downloadUrl;
        String isForceUpdate;
        String note;
    }

    private final BackendServer server;

    VersionEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        String text = server.readData("version.json");
        VersionData newest = text == null ? null : Reply.GSON.fromJson(text, VersionData.class);
        String current = request.param("v");
        if (newest == null || newest.version == null || newest.version.trim().isEmpty()
                || compare(newest.version, current) <= 0) {
            return Reply.ok("已是最新版本", null);
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("version", newest.version);
        data.put("downloadUrl", absolute(newest.downloadUrl));
        data.put("isForceUpdate", newest.isForceUpdate == null ? "" : newest.isForceUpdate);
        data.put("note", newest.note);
        return Reply.ok(data);
    }

    private String absolute(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return URI.create(server.baseUrl()).resolve(url).toString();
    }

    /** Compares dotted versions part by part, numbers by value; a missing or empty version is the oldest. */
    static int compare(String a, String b) {
        if (b == null || b.trim().isEmpty()) {
            return a == null || a.trim().isEmpty() ? 0 : 1;
        }
        String[] pa = a.trim().split("[.\\-_]");
        String[] pb = b.trim().split("[.\\-_]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
