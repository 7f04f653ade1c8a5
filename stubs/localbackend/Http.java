// Local stand-in for the app's REST backend, for runs and tests on this machine:
// request and response plumbing (query strings, JSON, form and multipart bodies, error answers).
package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {

    private Http() {
    }

    /** Thrown by handlers; answered as {"detail": ...} with the status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    static ApiError bad(String detail) {
        return new ApiError(400, detail);
    }

    static ApiError notFound() {
        return new ApiError(404, "Not found.");
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        boolean isFile() {
            return fileName != null;
        }
    }

    static final class Req {
        String method;
        List<String> params = new ArrayList<>();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        Store.Account me;
        String token;
        private JsonElement json;
        private boolean jsonParsed;
        private Map<String, Part> parts;
        private Map<String, String> form;

        String param(int i) {
            return params.get(i);
        }

        int intParam(int i) {
            try {
                return Integer.parseInt(params.get(i));
            } catch (NumberFormatException e) {
                throw notFound();
            }
        }

        String query(String name) {
            return query.get(name);
        }

        boolean queryFlag(String name) {
            String v = query.get(name);
            return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
        }

        String contentType() {
            String ct = headers.get("content-type");
            return ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        }

        boolean isMultipart() {
            return contentType().startsWith("multipart/");
        }

        /** The JSON body, or null when there is none (empty body or another content type). */
        JsonElement json() {
            if (!jsonParsed) {
                jsonParsed = true;
                String ct = contentType();
                if (body.length > 0 && !ct.startsWith("multipart/") && !ct.startsWith("application/x-www-form-urlencoded")) {
                    try {
                        json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    } catch (RuntimeException e) {
                        throw bad("Malformed request body.");
                    }
                }
            }
            return json;
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        Map<String, Part> parts() {
            if (parts == null) {
                parts = new LinkedHashMap<>();
                if (isMultipart()) {
                    String boundary = headerParam(headers.get("content-type"), "boundary");
                    if (boundary == null) {
                        throw bad("Multipart body without boundary.");
                    }
                    for (Part p : parseMultipart(body, boundary)) {
                        parts.put(p.name, p);
                    }
                }
            }
            return parts;
        }

        Part part(String name) {
            return parts().get(name);
        }

        Map<String, String> form() {
            if (form == null) {
                form = contentType().startsWith("application/x-www-form-urlencoded")
                        ? parseQuery(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
            }
            return form;
        }

        /** A field by name, whichever way it was sent: JSON body, form field or multipart text part. */
        String field(String name) {
            JsonObject o = jsonObject();
            if (o != null && o.has(name) && !o.get(name).isJsonNull()) {
                JsonElement v = o.get(name);
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
            if (form().containsKey(name)) {
                return form().get(name);
            }
            Part p = part(name);
            return p != null && !p.isFile() ? p.text() : null;
        }

        /** A multipart part sent through the JSON converter (booleans, ints, lists), parsed. */
        JsonElement partJson(String name) {
            Part p = part(name);
            if (p == null) {
                return null;
            }
            try {
                return JsonParser.parseString(p.text());
            } catch (RuntimeException e) {
                throw bad("Malformed value for " + name + ".");
            }
        }
    }

    /** An answer: JSON, raw bytes, or no body at all (204). */
    static final class Resp {
        final int status;
        final JsonElement json;
        final byte[] raw;
        final String rawType;

        private Resp(int status, JsonElement json, byte[] raw, String rawType) {
            this.status = status;
            this.json = json;
            this.raw = raw;
            this.rawType = rawType;
        }

        static Resp ok(JsonElement json) {
            return new Resp(200, json, null, null);
        }

        static Resp created(JsonElement json) {
            return new Resp(201, json, null, null);
        }

        static Resp empty() {
            return new Resp(200, new JsonObject(), null, null);
        }

        static Resp noContent() {
            return new Resp(204, null, null, null);
        }

        static Resp bytes(byte[] data, String type) {
            return new Resp(200, null, data, type);
        }

        static Resp error(int status, String detail) {
            JsonObject o = new JsonObject();
            o.addProperty("detail", detail);
            return new Resp(status, o, null, null);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A parameter of a header value, e.g. boundary of Content-Type or name of Content-Disposition. */
    static String headerParam(String header, String param) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(param)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> out = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            throw bad("Malformed multipart body.");
        }
        while (true) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                throw bad("Malformed multipart body.");
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            out.add(readPart(body, start, end));
            pos = next;
        }
        return out;
    }

    private static Part readPart(byte[] body, int start, int end) {
        Part part = new Part();
        int i = start;
        while (i < end) {
            int lineEnd = i;
            while (lineEnd < end && body[lineEnd] != '\n') {
                lineEnd++;
            }
            String line = new String(body, i, lineEnd - i, StandardCharsets.UTF_8).trim();
            i = Math.min(lineEnd + 1, end);
            if (line.isEmpty()) {
                break;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) {
                part.name = headerParam(value, "name");
                part.fileName = headerParam(value, "filename");
            } else if (name.equals("content-type")) {
                part.contentType = value;
            }
        }
        part.data = new byte[Math.max(0, end - i)];
        System.arraycopy(body, i, part.data, 0, part.data.length);
        if (part.name == null) {
            part.name = "";
        }
        return part;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
