// Stand-in for Firebase Realtime Database (FirebaseDatabase): one in-memory JSON tree per process,
// kept the way the service keeps it (objects only: a list is stored as an object keyed "0", "1"...,
// empty nodes do not exist) and read back the way the service reads it. Callbacks go to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Firebase key order: keys that are 32-bit integers first, by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    static final Gson GSON = new Gson();

    private static FirebaseDatabase instance;

    private JsonObject root = new JsonObject();
    private final List<ChildRegistration> childRegistrations = new ArrayList<>();
    private long lastPushTime;
    private long pushCounter;

    /**
     * Needs no FirebaseApp: the SDK's getInstance() throws IllegalStateException when no default
     * FirebaseApp has been initialized, while this one returns the process-wide tree at any time.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Accepted and ignored at any time; the SDK turns on disk caching and throws a
     * DatabaseException if this is called after the instance has already been used.
     */
    public void setPersistenceEnabled(boolean enabled) {
        // The tree lives as long as the process; there is no server copy to fall back from.
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Integer intKey(String key) {
        if (!key.matches("-?[0-9]{1,10}")) {
            return null;
        }
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (key.length() > 0) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Time-ordered unique key: 8 characters of milliseconds, then 4 of a running counter. */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now < lastPushTime) {
            now = lastPushTime;
        }
        lastPushTime = now;
        pushCounter++;
        // Keys here are 12 characters, 8 of time and 4 of a counter that runs for the whole
        // process; the SDK's push keys are 20 characters, 8 of time followed by 12 random ones
        // that are only incremented within the same millisecond.
        char[] key = new char[12];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        long count = pushCounter;
        for (int i = 11; i >= 8; i--) {
            key[i] = PUSH_CHARS.charAt((int) (count % 64));
            count /= 64;
        }
        return new String(key);
    }

    /** The stored node at path, or null when nothing is there. Not a copy. */
    synchronized JsonElement get(String path) {
        JsonElement node = root;
        for (String key : segments(path)) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null) {
                return null;
            }
        }
        return node == root && root.size() == 0 ? null : node;
    }

    Task<Void> set(String path, Object value) {
        // Any object Gson can serialize is stored, by its field names, and keys are not checked,
        // whereas the SDK's setValue throws a DatabaseException for keys containing . # $ [ ] and
        // for classes its own mapper cannot convert.
        JsonElement stored = value == null ? null : toStored(GSON.toJsonTree(value));
        synchronized (this) {
            List<String> keys = segments(path);
            if (keys.isEmpty()) {
                root = stored != null && stored.isJsonObject() ? stored.getAsJsonObject() : new JsonObject();
            } else {
                JsonObject parent = root;
                List<JsonObject> chain = new ArrayList<>();
                for (int i = 0; i < keys.size() - 1; i++) {
                    chain.add(parent);
                    JsonElement next = parent.get(keys.get(i));
                    if (next == null || !next.isJsonObject()) {
                        if (stored == null) {
                            parent = null;
                            break;
                        }
                        next = new JsonObject();
                        parent.add(keys.get(i), next);
                    }
                    parent = next.getAsJsonObject();
                }
                if (parent != null) {
                    String last = keys.get(keys.size() - 1);
                    if (stored == null) {
                        parent.remove(last);
                        // Emptied parents disappear, as in the service
                        for (int i = chain.size() - 1; i >= 0 && parent.size() == 0; i--) {
                            chain.get(i).remove(keys.get(i));
                            parent = chain.get(i);
                        }
                    } else {
                        parent.add(last, stored);
                    }
                }
            }
            for (ChildRegistration registration : childRegistrations) {
                deliver(registration);
            }
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // The Task completes on the next turn of the main looper, whereas the SDK completes it
        // only once the server has acknowledged the write.
        post(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    /** Snapshot of what a query sees now: the node, or only its children matching the filter. */
    synchronized DataSnapshot snapshot(Query query) {
        if (query.orderBy == null) {
            JsonElement node = get(query.path);
            return new DataSnapshot(query.getRef(), node == null ? null : node.deepCopy());
        }
        JsonObject children = new JsonObject();
        for (Map.Entry<String, JsonElement> child : children(query).entrySet()) {
            children.add(child.getKey(), child.getValue());
        }
        return new DataSnapshot(query.getRef(), children.size() == 0 ? null : children);
    }

    synchronized void addChildEventListener(Query query, ChildEventListener listener) {
        ChildRegistration registration = new ChildRegistration(query, listener);
        childRegistrations.add(registration);
        deliver(registration);
    }

    /** Drops the listener's registrations at the query's path; events already posted still arrive. */
    synchronized void removeChildEventListener(Query query, ChildEventListener listener) {
        for (int i = childRegistrations.size() - 1; i >= 0; i--) {
            ChildRegistration registration = childRegistrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                childRegistrations.remove(i);
            }
        }
    }

    /** Copies of the children a query selects, in key order. */
    private TreeMap<String, JsonElement> children(Query query) {
        TreeMap<String, JsonElement> result = new TreeMap<>(KEY_ORDER);
        JsonElement node = get(query.path);
        if (node == null || !node.isJsonObject()) {
            return result;
        }
        for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
            if (query.orderBy != null) {
                JsonElement value = child.getValue();
                for (String key : segments(query.orderBy)) {
                    value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
                }
                if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()
                        || !value.getAsString().equals(query.equalTo)) {
                    continue;
                }
            }
            result.put(child.getKey(), child.getValue().deepCopy());
        }
        return result;
    }

    /** Posts the child events between what the listener last saw and what is stored now. */
    private void deliver(final ChildRegistration registration) {
        final ChildEventListener listener = registration.listener;
        final DatabaseReference ref = registration.query.getRef();
        TreeMap<String, JsonElement> now = children(registration.query);
        for (final Map.Entry<String, JsonElement> old : registration.seen.entrySet()) {
            if (!now.containsKey(old.getKey())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(new DataSnapshot(ref.child(old.getKey()), old.getValue()));
                    }
                });
            }
        }
        String previous = null;
        for (Map.Entry<String, JsonElement> child : now.entrySet()) {
            JsonElement old = registration.seen.get(child.getKey());
            final DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
            final String previousKey = previous;
            if (old == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(snapshot, previousKey);
                    }
                });
            } else if (!old.equals(child.getValue())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildChanged(snapshot, previousKey);
                    }
                });
            }
            previous = child.getKey();
        }
        registration.seen = now;
    }

    /** Object tree as the service keeps it: lists become objects keyed by index, empty nodes vanish. */
    private static JsonElement toStored(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            return value;
        }
        JsonObject stored = new JsonObject();
        if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement element = toStored(array.get(i));
                if (element != null) {
                    stored.add(String.valueOf(i), element);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                JsonElement element = toStored(entry.getValue());
                if (element != null) {
                    stored.add(entry.getKey(), element);
                }
            }
        }
        return stored.size() == 0 ? null : stored;
    }

    /** Read side: an object whose keys are mostly-dense integers comes back as a list. */
    static JsonElement toRead(JsonElement value) {
        if (!value.isJsonObject()) {
            return value;
        }
        JsonObject object = value.getAsJsonObject();
        int max = -1;
        boolean allInts = true;
        for (String key : object.keySet()) {
            Integer index = intKey(key);
            if (index == null || index < 0) {
                allInts = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (allInts && max < 2 * object.size()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i <= max; i++) {
                JsonElement element = object.get(String.valueOf(i));
                array.add(element == null ? JsonNull.INSTANCE : toRead(element));
            }
            return array;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            result.add(entry.getKey(), toRead(entry.getValue()));
        }
        return result;
    }

    private static final class ChildRegistration {
        final Query query;
        final ChildEventListener listener;
        TreeMap<String, JsonElement> seen = new TreeMap<>(KEY_ORDER);

        ChildRegistration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
