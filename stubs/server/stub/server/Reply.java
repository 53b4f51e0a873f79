// Part of the backend stand-in for the app's server (ApiUrls), written from the app's callers: a reply, usually the JSON envelope {"code":"0","info":"…","data":…}.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP reply: status, content type, extra headers and body. */
public final class Reply {

    /** Serializes the envelope and its data; nulls are written so that "data":null is present. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static final String CODE_OK = "0";
    public static final String CODE_FAIL = "1";

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success: code "0", info "成功", the given data (may be null). */
    public static Reply ok(Object data) {
        return ok("成功", data);
    }

    public static Reply ok(String info, Object data) {
        return json(200, CODE_OK, info, data);
    }

    /** A refused request (bad credentials, missing field…): HTTP 200, code "1", the reason as info. */
    public static Reply fail(String info) {
        return json(200, CODE_FAIL, info, null);
    }

    /** No such path or file: HTTP 404 with a code "1" envelope. */
    public static Reply notFound(String what) {
        return json(404, CODE_FAIL, "not found: " + what, null);
    }

    public static Reply json(int status, String code, String info, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("code", code);
        envelope.put("info", info);
        envelope.put("data", data);
        return new Reply(status, "application/json; charset=UTF-8",
                GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** Raw bytes, e.g. a served file. */
    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int status() {
        return status;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
