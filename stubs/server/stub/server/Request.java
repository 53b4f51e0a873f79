// Part of the backend stand-in for the app's server (ApiUrls), written from the app's callers: a parsed request (query string, url-encoded form, multipart parts).
package stub.server;

import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as an endpoint sees it. Parameters come from the query string and, for a form or
 * multipart body, from its fields; uploaded files are the multipart parts that carry a filename.
 */
public final class Request {

    /** An uploaded file: the form field it came in, its file name, type and bytes. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path below the API root, e.g. "version" or "data/province/12", without slashes at the ends. */
    public final String path;
    /** The part of path after the routed prefix ("12" for route "data/province"), or "". */
    public final String rest;

    private final Headers headers;
    private final byte[] body;
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    private final List<Upload> uploads = new ArrayList<Upload>();

    Request(String method, String path, String rest, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.rest = rest;
        this.headers = headers;
        this.body = body;
        parseUrlEncoded(rawQuery);
        String type = headers.getFirst("Content-Type");
        if (type != null && body.length > 0) {
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            } else if (lower.startsWith("multipart/form-data")) {
                parseMultipart(type);
            }
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value of the first of these names present, compared ignoring case; or null. */
    public String paramIgnoreCase(String... names) {
        for (String name : names) {
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
        }
        return null;
    }

    /** All values of a parameter, in order. */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    /** Page curPage (from 1) of rows, pageSize rows a page (defaultPageSize when the app sends none). */
    public <T> List<T> page(List<T> rows, int defaultPageSize) {
        int curPage = number(param("curPage"), 1);
        int pageSize = number(param("pageSize"), defaultPageSize);
        List<T> page = new ArrayList<T>();
        for (int i = (curPage - 1) * pageSize; i >= 0 && i < rows.size() && i < curPage * pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The access token however the app spells it (accessToken, accesstoken, access_token). */
    public String accessToken() {
        return paramIgnoreCase("accessToken", "access_token");
    }

    /** The open id however the app spells it (openId, openid, open_id). */
    public String openId() {
        return paramIgnoreCase("openId", "open_id");
    }

    public List<Upload> uploads() {
        return Collections.unmodifiableList(uploads);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The raw body. */
    public byte[] body() {
        return body.clone();
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = attribute(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, Math.max(start, end));
            pos = next;
        }
    }

    private int skipLineEnd(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private void readPart(int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int contentStart;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
            contentStart = headerEnd + 2;
        } else {
            contentStart = headerEnd + 4;
        }
        String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String disposition = null;
        String type = null;
        for (String line : head.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) {
                disposition = value;
            } else if (key.equalsIgnoreCase("Content-Type")) {
                type = value;
            }
        }
        if (disposition == null) {
            return;
        }
        String name = attribute(disposition, "name");
        String fileName = attribute(disposition, "filename");
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (fileName != null) {
            uploads.add(new Upload(name, fileName, type == null ? "application/octet-stream" : type, content));
        } else {
            add(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** The value of attribute name in a header value like {@code form-data; name="x"}. */
    private static String attribute(String headerValue, String name) {
        for (String piece : headerValue.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
