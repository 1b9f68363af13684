// Stand-in for Firebase Realtime Database (DataSnapshot): an immutable copy of a node of the
// in-memory tree, turned into app objects with Gson.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final JsonElement value;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        this.ref = ref;
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        // Converts through Gson by field name; the SDK's mapper needs a no-argument constructor,
        // reads public fields or getters and setters, and honours @PropertyName.
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.toRead(value), valueType);
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            TreeMap<String, JsonElement> sorted = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                sorted.put(child.getKey(), child.getValue());
            }
            for (Map.Entry<String, JsonElement> child : sorted.entrySet()) {
                children.add(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }
}
