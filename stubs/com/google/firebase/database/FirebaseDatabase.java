// Stand-in for the Firebase Realtime Database client and its server: one in-process tree of values
// that lives as long as the app's process; no disk, no network. Listeners are called on the main Looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    Object root;
    final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void write(String path, Object value) {
        root = put(root, path.split("/"), 0, value);
        for (Map.Entry<ValueEventListener, Query> watch : new ArrayList<>(listeners.entrySet())) {
            String watched = watch.getValue().path;
            if (watched.equals(path) || path.startsWith(watched + "/") || watched.startsWith(path + "/")) {
                watch.getValue().addListenerForSingleValueEvent(watch.getKey());
            }
        }
    }

    /** Stores value under keys[i..] of node, making the nodes on the way and dropping the ones left empty. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return copy(value);
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put(entry.getKey().toString(), copy(entry.getValue()));
        }
        return copy;
    }

    static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
