/*
 * Stand-in for the learning platform's server (see PlatformServer): its data. It starts from the
 * seed files (JSON objects whose top-level keys are merged) and the calls change it.
 */
package stub.platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    private final JSONObject root = new JSONObject();

    public Store(Path seedDir) throws IOException, JSONException {
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(seedDir, "*.json")) {
            for (Path file : dir) {
                files.add(file);
            }
        }
        files.sort(null);
        for (Path file : files) {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                root.put(key, seed.get(key));
            }
        }
    }

    /** The list stored under a key, created empty when missing; callers lock the store to change it. */
    public synchronized JSONArray list(String key) throws JSONException {
        if (!root.has(key)) {
            root.put(key, new JSONArray());
        }
        return root.getJSONArray(key);
    }

    /** The first object of a list whose field equals the value, or null. */
    public synchronized JSONObject find(String key, String field, Object value) throws JSONException {
        JSONArray items = list(key);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (String.valueOf(value).equals(item.optString(field, null))) {
                return item;
            }
        }
        return null;
    }

    /** Every object of a list whose field equals the value. */
    public synchronized List<JSONObject> findAll(String key, String field, Object value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray items = list(key);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (String.valueOf(value).equals(item.optString(field, null))) {
                found.add(item);
            }
        }
        return found;
    }

    public synchronized void add(String key, JSONObject item) throws JSONException {
        list(key).put(item);
    }
}
