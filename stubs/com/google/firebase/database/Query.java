// Part of the stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path, optionally
// narrowed to the children whose child orderBy equals a value.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy, equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /**
     * This stub never calls onCancelled, unlike Firebase, which calls it when a read is denied.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(FirebaseDatabase.copy(select()));
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // Listeners are keyed by listener alone, so adding one listener to a second query drops
        // its first watch; Firebase keeps both.
        database.listeners.put(listener, this);
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    private Object select() {
        Object node = database.root;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        if (equalTo == null || !(node instanceof Map)) {
            return node;
        }
        Map<Object, Object> found = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            if (child.getValue() instanceof Map && equalTo.equals(((Map<?, ?>) child.getValue()).get(orderBy))) {
                found.put(child.getKey(), child.getValue());
            }
        }
        return found.isEmpty() ? null : found;
    }
}
