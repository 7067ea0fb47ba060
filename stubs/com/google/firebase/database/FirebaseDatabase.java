// Stand-in for the Firebase Realtime Database SDK (not served here): a small in-memory tree,
// one per process, that stores data and notifies listeners on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Keeps all data in one in-memory tree for the process, with no server or disk, unlike Firebase,
 * which syncs it through its backend.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Inner nodes are TreeMaps that are never changed once in the tree (writes copy the path). */
    private Object root;
    private final List<Object[]> listeners = new ArrayList<>(); // {String[] path, listener}
    private long lastPushTime;
    private long pushCounter = new Random().nextLong() >>> 16;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** 8 characters of time then 12 of a rising counter: unique, and sorted by creation. */
    synchronized String pushKey() {
        // Ends with a counter bumped on each push from a random start, where Firebase draws 12
        // random characters and bumps them only within one millisecond.
        lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
        pushCounter++;
        char[] key = new char[20];
        long t = lastPushTime;
        for (int i = 7; i >= 0; i--, t >>>= 6) key[i] = PUSH_CHARS.charAt((int) (t & 63));
        long c = pushCounter;
        for (int i = 19; i >= 8; i--, c >>>= 6) key[i] = PUSH_CHARS.charAt((int) (c & 63));
        return new String(key);
    }

    synchronized void addListener(final DatabaseReference ref, final Object listener) {
        listeners.add(new Object[]{ref.path, listener});
        final Object node = get(root, ref.path);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof ValueEventListener) {
                    ((ValueEventListener) listener).onDataChange(new DataSnapshot(ref.getKey(), node));
                } else {
                    fireChildEvents((ChildEventListener) listener, null, node);
                }
            }
        });
    }

    /** The listener hears no more changes at this path. */
    synchronized void removeListener(DatabaseReference ref, Object listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            Object[] l = listeners.get(i);
            if (l[1] == listener && Arrays.equals((String[]) l[0], ref.path)) listeners.remove(i);
        }
    }

    synchronized void setValue(final DatabaseReference ref, Object value,
                               final DatabaseReference.CompletionListener done) {
        Object oldRoot = root;
        root = put(root, ref.path, 0, normalize(value));
        for (Object[] l : listeners) {
            final Object listener = l[1];
            String[] path = (String[]) l[0];
            final Object before = get(oldRoot, path);
            final Object after = get(root, path);
            if (same(before, after)) continue;
            final String key = path.length == 0 ? null : path[path.length - 1];
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener instanceof ValueEventListener) {
                        ((ValueEventListener) listener).onDataChange(new DataSnapshot(key, after));
                    } else {
                        fireChildEvents((ChildEventListener) listener, before, after);
                    }
                }
            });
        }
        if (done != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Always reports success; Firebase can pass an error, such as a denied write.
                    done.onComplete(null, ref);
                }
            });
        }
    }

    /** Child events that turn the children of {@code before} into those of {@code after}. */
    @SuppressWarnings("unchecked")
    private static void fireChildEvents(ChildEventListener l, Object before, Object after) {
        TreeMap<String, Object> was = before instanceof TreeMap ? (TreeMap<String, Object>) before : new TreeMap<String, Object>();
        TreeMap<String, Object> now = after instanceof TreeMap ? (TreeMap<String, Object>) after : new TreeMap<String, Object>();
        for (Map.Entry<String, Object> e : was.entrySet()) {
            if (!now.containsKey(e.getKey())) l.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
        }
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object old = was.get(e.getKey());
            DataSnapshot snap = new DataSnapshot(e.getKey(), e.getValue());
            if (old == null) {
                l.onChildAdded(snap, now.lowerKey(e.getKey()));
            } else if (!same(old, e.getValue())) {
                l.onChildChanged(snap, now.lowerKey(e.getKey()));
            }
        }
    }

    private static Object get(Object node, String[] path) {
        for (String p : path) {
            node = node instanceof TreeMap ? ((TreeMap<?, ?>) node).get(p) : null;
        }
        return node;
    }

    /** Copy of {@code node} with {@code value} at {@code path[i..]}; empty inner nodes vanish. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> copy = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(copy.get(path[i]), path, i + 1, value);
        if (child == null) copy.remove(path[i]);
        else copy.put(path[i], child);
        return copy.isEmpty() ? null : copy;
    }

    /** Maps become TreeMaps of their non-null entries; an empty map is no node at all. */
    private static Object normalize(Object value) {
        // Lists and other objects are stored whole as leaves, unlike Firebase, which turns lists
        // into indexed children and objects into maps of their properties.
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = normalize(e.getValue());
            if (child != null) node.put(String.valueOf(e.getKey()), child);
        }
        return node.isEmpty() ? null : node;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
