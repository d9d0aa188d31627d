// Stands in for firebase-database's FirebaseDatabase (the library is not served): one in-process tree
// of values (maps of children, leaves String/Boolean/Number as written) with value listeners. Nothing
// is synced with a server; the backend replacement and tests fill nodes through
// getReference(path).setValue(...). Listeners get the current value once when added and again after
// every write that changes the value at their path, on the Android main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * No FirebaseApp is needed here; Firebase throws IllegalStateException when the default app
     * was never initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** No disk cache here: the tree lives as long as the process. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /** There is no server connection: local writes and listeners work either way. */
    public void goOnline() {
    }

    public void goOffline() {
    }

    /** For tests: drops every value and every listener. */
    public synchronized void reset() {
        root = null;
        for (Registration registration : registrations) {
            registration.active = false;
        }
        registrations.clear();
    }

    synchronized Object read(List<String> path) {
        return Mapper.copy(Mapper.getIn(root, path, 0));
    }

    synchronized void write(List<String> path, Object value) {
        root = Mapper.setIn(root, path, 0, Mapper.serialize(value, 0));
        for (Registration registration : registrations) {
            if (isPrefix(path, registration.path) || isPrefix(registration.path, path)) {
                Object current = Mapper.copy(Mapper.getIn(root, registration.path, 0));
                if (!Objects.equals(current, registration.lastValue)) {
                    registration.lastValue = current;
                    deliver(registration, current);
                }
            }
        }
    }

    synchronized void addListener(DatabaseReference reference, ValueEventListener listener) {
        Registration registration = new Registration(reference, listener);
        registration.lastValue = Mapper.copy(Mapper.getIn(root, registration.path, 0));
        registrations.add(registration);
        deliver(registration, registration.lastValue);
    }

    synchronized void removeListener(DatabaseReference reference, ValueEventListener listener) {
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.listener == listener && registration.path.equals(reference.path)) {
                registration.active = false;
                iterator.remove();
            }
        }
    }

    private void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(registration.reference, value);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    private static class Registration {
        final DatabaseReference reference;
        final List<String> path;
        final ValueEventListener listener;
        Object lastValue;
        volatile boolean active = true;

        Registration(DatabaseReference reference, ValueEventListener listener) {
            this.reference = reference;
            this.path = reference.path;
            this.listener = listener;
        }
    }
}
