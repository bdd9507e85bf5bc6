// Stand-in for the app's REST backend, written for this project: request parsing, replies and
// JSON helpers shared by the handlers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

    /** Null members are left out, so the app's models keep their own defaults for them. */
    static final Gson GSON = new GsonBuilder().create();

    private Http() {
    }

    /** One route's work: returns a JsonElement (sent with 200), a Reply, or null (204). */
    interface Handler {
        Object handle(Req r);
    }

    /** An error the app reads as APIError: {"message": ...} with the given 4xx status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply with an explicit status; a null body goes out as an empty response. */
    static final class Reply {
        final int status;
        final JsonElement body;
        final String contentType;
        final byte[] raw;

        Reply(int status, JsonElement body) {
            this(status, body, null, null);
        }

        private Reply(int status, JsonElement body, String contentType, byte[] raw) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.raw = raw;
        }

        static Reply bytes(String contentType, byte[] raw) {
            return new Reply(200, null, contentType, raw);
        }
    }

    /** One parsed request: path parameters, query, JSON or multipart body, uploaded files. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String authToken;
        final String baseUrl;
        JsonObject body = new JsonObject();
        Store.Account account;

        Req(HttpExchange ex, String baseUrl) throws IOException {
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getRawPath().replaceAll("/+$", "").replaceAll("//+", "/");
            this.baseUrl = baseUrl;
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    } else if (!pair.isEmpty()) {
                        query.put(decode(pair), "");
                    }
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Matcher m = auth == null ? null : Pattern.compile("Token token=\"?([^\"\\s,]+)\"?").matcher(auth);
            this.authToken = m != null && m.find() ? m.group(1) : null;
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(raw, type);
            } else if (raw.length > 0) {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }

        /** A query value, with empty strings read as absent. */
        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Boolean qBool(String name) {
            String v = q(name);
            return v == null ? null : Boolean.valueOf(v);
        }

        int qInt(String name, int fallback) {
            String v = q(name);
            try {
                return v == null ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The object under key when the body wraps it ({"trip": {...}}), else the whole body. */
        JsonObject unwrap(String key) {
            JsonElement inner = body.get(key);
            return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : body;
        }

        /**
         * Multipart fields named the Rails way (trip[notes], trip[tags][], trip[photo_attributes][image])
         * become nested JSON; file parts are kept by their field name.
         */
        private void parseMultipart(byte[] raw, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!bm.find()) {
                throw new ApiError(400, "Missing multipart boundary");
            }
            String data = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : data.split("--" + Pattern.quote(bm.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!nm.find()) {
                    continue;
                }
                String name = nm.group(1);
                if (headers.contains("filename=")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    putPath(body, name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void putPath(JsonObject root, String name, String value) {
        List<String> keys = new ArrayList<>();
        Matcher km = Pattern.compile("^([^\\[]+)|\\[([^\\]]*)\\]").matcher(name);
        while (km.find()) {
            keys.add(km.group(1) != null ? km.group(1) : km.group(2));
        }
        JsonObject node = root;
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            if (keys.get(i + 1).isEmpty()) {
                JsonArray list = node.has(key) && node.get(key).isJsonArray() ? node.getAsJsonArray(key) : new JsonArray();
                list.add(value);
                node.add(key, list);
                return;
            }
            if (!node.has(key) || !node.get(key).isJsonObject()) {
                node.add(key, new JsonObject());
            }
            node = node.getAsJsonObject(key);
        }
        node.addProperty(keys.get(keys.size() - 1), value);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] encode(JsonElement body) {
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number that may arrive as a JSON number or as text (multipart fields). */
    static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(str(o, key));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        }
        return out;
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonArray stringArray(Iterable<String> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], toJson(keyValues[i + 1]));
        }
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    /** Copies every non-null field of src over target; token_id and id never change. */
    static void merge(JsonObject target, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getKey().equals("token_id") && !e.getKey().equals("id")) {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%s$%,.2f", v < 0 ? "-" : "", Math.abs(v));
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    /** The calendar day at the start of a date string ("2024-5-3", "2024-05-03 10:00:00 -0500"). */
    static LocalDate date(String s) {
        Matcher m = s == null ? null : DATE.matcher(s);
        if (m == null || !m.find()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    /** A day from separate day, month and year values; any part missing gives null. */
    static LocalDate date(String day, String month, String year) {
        if (blank(day) || blank(month) || blank(year)) {
            return null;
        }
        return date(year + "-" + month + "-" + day);
    }
}
