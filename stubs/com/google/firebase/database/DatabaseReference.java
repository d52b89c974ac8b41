// Part of the stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path in its tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, null);
    }

    /** Stores a String or a Map of values here; null removes the node. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
