// Stand-in for the Firebase Realtime Database's FirebaseDatabase: one JSON-like tree kept in
// memory for the process (maps of children, with Long, Double, Boolean and String leaves; lists
// are stored as children "0", "1", ...). loadSeed replaces the whole tree with a JSON file's
// content, e.g. FirebaseDatabase.loadSeed("stubs/firebase-seed.json"); the start and the tests
// call it.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static final Gson GSON = new Gson();

    /** Children sort as the service sorts keys: integer keys by value first, then the rest by text. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asIndex(a);
        Long y = asIndex(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private Map<String, Object> root = new TreeMap<>(KEY_ORDER);

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public static void loadSeed(String jsonFile) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(jsonFile)), StandardCharsets.UTF_8);
            Object tree = toNode(JsonParser.parseString(json));
            synchronized (INSTANCE) {
                INSTANCE.root = tree instanceof Map ? asMap(tree) : new TreeMap<>(KEY_ORDER);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.segments(new ArrayList<>(), path));
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : copy(node);
    }

    /** Writes value at path (null removes it); maps left empty are removed, as the service keeps none. */
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            // A value that is not a map empties the whole tree here; Firebase would store it at
            // the root.
            root = value instanceof Map ? asMap(value) : new TreeMap<>(KEY_ORDER);
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>(KEY_ORDER);
                node.put(key, child);
            }
            node = asMap(child);
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            node = parents.get(i);
            node.remove(path.get(i));
        }
    }

    /** Any Java value (bean, map, list, boxed primitive) to the stored form, through Gson. */
    static Object toNode(Object value) {
        return toNode(GSON.toJsonTree(value));
    }

    private static Object toNode(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                BigDecimal number = primitive.getAsBigDecimal();
                try {
                    return number.longValueExact();
                } catch (ArithmeticException e) {
                    return number.doubleValue();
                }
            }
            return primitive.getAsString();
        }
        Map<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                putChild(children, String.valueOf(i), toNode(element.getAsJsonArray().get(i)));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                putChild(children, entry.getKey(), toNode(entry.getValue()));
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        if (value != null) {
            children.put(key, value);
        }
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : asMap(node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    static Long asIndex(String key) {
        try {
            // Any key of up to ten digits counts as an integer here. Firebase counts only keys in
            // 32-bit range, so 9999999999 sorts by value here but as text there.
            return key.matches("-?\\d{1,10}") ? Long.parseLong(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
