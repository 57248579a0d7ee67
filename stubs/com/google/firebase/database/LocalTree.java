// Part of the stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the tree itself.
// Nodes are TreeMaps (keys in Firebase's order: integer keys numerically, then the rest as text), String, Long,
// Double or Boolean; empty nodes do not exist. Writes copy the maps along their path, so a snapshot never changes.
// Listeners hear on the main thread, now and after every write that changes the value at their path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class LocalTree {
    static final Gson GSON = new Gson();

    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static Long intKey(String k) {
        if (!k.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(k);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Registration(List<String> path, ValueEventListener listener) { this.path = path; this.listener = listener; }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;
    private File file;

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** Keeps the tree in file from now on, starting from what the file holds. */
    synchronized void persistTo(File f) {
        file = f;
        if (f == null || !f.exists()) return;
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            root = fromJson(GSON.fromJson(r, JsonElement.class));
        } catch (Exception e) {
            root = null;
        }
    }

    synchronized Object get(List<String> path) {
        return at(root, path);
    }

    private static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Writes value (any of setValue's types; null removes) at path and tells the listeners it concerns. */
    void set(List<String> path, Object value) {
        Object node = fromJson(GSON.toJsonTree(value));
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Object old = root;
            root = with(root, path, 0, node);
            save();
            for (Registration reg : registrations) {
                Object before = at(old, reg.path), after = at(root, reg.path);
                if (!Objects.equals(before, after)) events.add(delivery(reg, after));
            }
        }
        for (Runnable r : events) main.post(r);
    }

    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) m.putAll(cast(node));
        Object child = with(m.get(path.get(i)), path, i + 1, value);
        if (child == null) m.remove(path.get(i)); else m.put(path.get(i), child);
        return m.isEmpty() ? null : m;
    }

    void addListener(List<String> path, ValueEventListener l) {
        Registration reg = new Registration(path, l);
        Runnable first;
        synchronized (this) {
            registrations.add(reg);
            first = delivery(reg, at(root, path));
        }
        main.post(first);
    }

    synchronized void removeListener(List<String> path, ValueEventListener l) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration reg = registrations.get(i);
            if (reg.listener == l && reg.path.equals(path)) registrations.remove(i);
        }
    }

    /** Delivers value unless the listener has been removed before the main thread gets to it. */
    private Runnable delivery(Registration reg, Object value) {
        String key = reg.path.isEmpty() ? null : reg.path.get(reg.path.size() - 1);
        return () -> {
            synchronized (this) {
                if (!registrations.contains(reg)) return;
            }
            reg.listener.onDataChange(new DataSnapshot(key, value));
        };
    }

    void post(Runnable r) {
        main.post(r);
    }

    private void save() {
        if (file == null) return;
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root == null ? new JsonObject() : GSON.toJsonTree(root), w);
        } catch (Exception ignored) {
        }
    }

    /** Gson's JSON tree to a node: objects and arrays to maps without their nulls, whole numbers to Long. */
    static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            String s = p.getAsNumber().toString();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException ignored) {
            }
            double d = Double.parseDouble(s);
            return d == Math.rint(d) && Math.abs(d) <= 9007199254740992.0 ? (Object) (long) d : (Object) d;
        }
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                Object v = fromJson(e.getAsJsonArray().get(i));
                if (v != null) m.put(String.valueOf(i), v);
            }
        } else {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                Object v = fromJson(en.getValue());
                if (v != null) m.put(en.getKey(), v);
            }
        }
        return m.isEmpty() ? null : m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object node) {
        return (Map<String, Object>) node;
    }
}
