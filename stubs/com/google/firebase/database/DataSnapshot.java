// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database): an unchanging
// node of the local tree (see LocalTree) with its key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The node as HashMap&lt;String, Object&gt; / String / Long / Double / Boolean, or null when there is none. */
    public Object getValue() {
        return plain(node);
    }

    /** The node read into cls (a bean's fields are filled from the map's keys), or null when there is none. */
    public <T> T getValue(Class<T> cls) {
        return node == null ? null : LocalTree.GSON.fromJson(LocalTree.GSON.toJsonTree(node), cls);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : LocalTree.cast(node).entrySet()) out.add(new DataSnapshot(e.getKey(), e.getValue()));
        }
        return out;
    }

    private static Object plain(Object n) {
        if (!(n instanceof Map)) return n;
        HashMap<String, Object> m = new HashMap<>();
        for (Map.Entry<String, Object> e : LocalTree.cast(n).entrySet()) m.put(e.getKey(), plain(e.getValue()));
        return m;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + node + " }";
    }
}
