/*
 * The stub server's data (stubs/server): tables of JSON objects, seeded from data.json and kept in
 * memory, and the tokens handed out at login.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Store {

    private final JsonObject tables;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** Files uploaded to the server, by host and path. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Store(JsonObject tables) {
        this.tables = tables;
    }

    static Store load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The rows of a table; a table the data file lacks starts empty. */
    public synchronized JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (filter.test(row.getAsJsonObject())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = rows(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized void add(String table, JsonObject row) {
        table(table).add(row);
    }

    public synchronized boolean remove(String table, Predicate<JsonObject> filter) {
        JsonArray rows = table(table);
        boolean removed = false;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (filter.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** Hands out a new token for the user. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The user a token was handed to, or null for a token the server does not know. */
    public JsonObject user(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Keeps a file, served back by the URL of its host and path. */
    public void putFile(String hostAndPath, byte[] bytes) {
        files.put(hostAndPath, bytes);
    }

    /** The file kept under a host and path, else the seeded one (table "files": key, base64), or null. */
    public byte[] file(String hostAndPath) {
        byte[] bytes = files.get(hostAndPath);
        JsonObject seeded = bytes != null ? null : first("files", f -> str(f, "key").equals(hostAndPath));
        return seeded == null ? bytes : Base64.getDecoder().decode(str(seeded, "base64"));
    }

    /** Reads a string field of a row, "" when it (or the row) is absent. */
    public static String str(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
