// Stand-in for the Firebase Realtime Database SDK (not served here): a path into the in-memory
// tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase db;
    final String[] path;

    DatabaseReference(FirebaseDatabase db, String[] path) {
        this.db = db;
        this.path = path;
    }

    /** {@code path} may hold several segments separated by '/'. */
    public DatabaseReference child(String path) {
        List<String> p = new ArrayList<>(Arrays.asList(this.path));
        for (String s : path.split("/")) {
            if (!s.isEmpty()) p.add(s);
        }
        return new DatabaseReference(db, p.toArray(new String[0]));
    }

    /** A child with a new unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** Null removes the node; a Map becomes child nodes. The listener may be null. */
    public void setValue(Object value, CompletionListener listener) {
        db.setValue(this, value, listener);
    }

    /** Null for the root. */
    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeListener(this, listener);
    }
}
