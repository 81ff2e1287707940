/*
 * One request to the stub server (stubs/server): the fields of its query string, its form or
 * multipart body, or its JSON body, read alike by name; a name none of them holds is looked up
 * among the headers (the go-rel API sends the token as a header). A multipart body's file parts
 * are kept apart, by name.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    public final String method;
    public final Map<String, String> fields = new HashMap<>();
    /** The file parts of a multipart body, by field name, in the order sent. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The JSON body, or an empty object. */
    public final JsonObject json;
    private final Function<String, String> headers;

    Request(String method, String rawQuery, String contentType, byte[] body, Function<String, String> headers) {
        this.method = method;
        this.headers = headers;
        readForm(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject parsed = new JsonObject();
        if (type.contains("multipart/form-data")) {
            // Read byte for byte (ISO-8859-1), so file parts keep their bytes.
            readMultipart(type.replaceFirst(".*boundary=", ""), new String(body, StandardCharsets.ISO_8859_1));
        } else if (text.trim().startsWith("{")) {
            parsed = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    fields.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            readForm(text);
        }
        json = parsed;
    }

    /** The field's value (else the header's), or "" when the request has neither. */
    public String get(String name) {
        String value = fields.get(name);
        if (value == null && headers != null) {
            value = headers.apply(name);
        }
        return value == null ? "" : value;
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private void readMultipart(String boundary, String text) {
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, split).contains("filename=")) {
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
