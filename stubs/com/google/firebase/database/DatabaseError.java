// Part of the stand-in for the Firebase Realtime Database (see FirebaseDatabase): the in-process tree never fails a read,
// so none is made here.
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
