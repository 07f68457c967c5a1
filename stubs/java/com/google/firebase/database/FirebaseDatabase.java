// Stand-in for firebase-database's FirebaseDatabase: one in-memory tree for the process; listeners hear every write on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Object lock = new Object();
    // Nodes are never changed in place: a write copies the maps along its path, so old views stay valid.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * No FirebaseApp is needed here, while the library's getInstance throws IllegalStateException
     * when the default app was not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    private static class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        Object lastView;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    static Object at(Object node, List<String> path) {
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    private static Object replace(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = new HashMap<>();
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
            copy.putAll(map);
        }
        Object child = replace(copy.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            copy.remove(path.get(index));
        } else {
            copy.put(path.get(index), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /**
     * Keys are not checked here, while the library rejects keys and path segments that contain . #
     * $ [ or ] with a DatabaseException.
     */
    void write(List<String> path, Object value) {
        Object node = BeanMapper.toNode(value);
        synchronized (lock) {
            root = replace(root, path, 0, node);
            for (Registration registration : registrations) {
                if (registration.once || !related(registration.query.path, path)) {
                    continue;
                }
                Object view = registration.query.view(root);
                Object old = registration.lastView;
                if (view == null ? old == null : view.equals(old)) {
                    continue;
                }
                registration.lastView = view;
                schedule(registration, old, view);
            }
        }
    }

    void addListener(Query query, Object listener, boolean once) {
        synchronized (lock) {
            final Registration registration = new Registration(query, listener, once);
            registrations.add(registration);
            if (once) {
                // A single read sees the data as it is when it is delivered, then the listener is dropped.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Object view;
                    synchronized (lock) {
                        if (!registrations.remove(registration)) {
                            return;
                        }
                        view = query.view(root);
                    }
                    ((ValueEventListener) listener).onDataChange(new DataSnapshot(query.key(), view));
                });
                return;
            }
            registration.lastView = query.view(root);
            schedule(registration, null, registration.lastView);
        }
    }

    void removeListener(Query query, Object listener) {
        synchronized (lock) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration registration = registrations.get(i);
                if (registration.listener == listener && registration.query.sameAs(query)) {
                    registrations.remove(i);
                }
            }
        }
    }

    private void schedule(Registration registration, Object old, Object view) {
        String key = registration.query.key();
        if (registration.listener instanceof ValueEventListener) {
            ValueEventListener listener = (ValueEventListener) registration.listener;
            post(registration, () -> listener.onDataChange(new DataSnapshot(key, view)));
            return;
        }
        // onChildMoved is never called here, while the library calls it when a child's place
        // changes in an ordered query.
        ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<String, Object> oldChildren = children(old);
        Map<String, Object> newChildren = children(view);
        for (Map.Entry<String, Object> entry : oldChildren.entrySet()) {
            if (!newChildren.containsKey(entry.getKey())) {
                post(registration, () -> listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue())));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : newChildren.entrySet()) {
            final String previousKey = previous;
            DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
            if (!oldChildren.containsKey(entry.getKey())) {
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!entry.getValue().equals(oldChildren.get(entry.getKey()))) {
                post(registration, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = entry.getKey();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object view) {
        return view instanceof Map ? (Map<String, Object>) view : new LinkedHashMap<String, Object>();
    }

    private void post(Registration registration, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (lock) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            event.run();
        });
    }
}
