// Part of the stand-in for the Firebase Realtime Database (see FirebaseDatabase): the in-process tree never fails a read.
package com.google.firebase.database;

public class DatabaseError {
}
