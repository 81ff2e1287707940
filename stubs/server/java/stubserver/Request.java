/*
 * One request to the stub server (stubs/server): the fields of its query string, its form or
 * multipart body, or its JSON body, read alike by name; a name none of them holds is looked up
 * among the headers (the go-rel API sends the token as a header).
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
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** A file sent as a multipart part: its name and its bytes. */
    public record Upload(String fileName, byte[] bytes) {
    }

    public final String method;
    public final Map<String, String> fields = new HashMap<>();
    /** The files of a multipart body, by part name (the server keeps each and puts its URL in fields). */
    public final Map<String, Upload> files = new LinkedHashMap<>();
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
            // The boundary as sent (its case kept); the body read byte for byte, so files stay whole.
            readMultipart(contentType.replaceFirst("(?i).*boundary=\"?([^\";]*).*", "$1"),
                    new String(body, StandardCharsets.ISO_8859_1));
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

    /** The parts of a multipart body (read as ISO-8859-1, one char a byte): fields, and files by name. */
    private void readMultipart(String boundary, String text) {
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            byte[] content = part.substring(split + 4).replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(part.substring(0, split));
            if (file.find()) {
                files.put(name.group(1), new Upload(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content));
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
