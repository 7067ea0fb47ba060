// Stand-in for the Firebase Realtime Database SDK (not served here): an error report.
package com.google.firebase.database;

public class DatabaseError {
}
