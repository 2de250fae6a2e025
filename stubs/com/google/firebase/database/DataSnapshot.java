// Replacement for the Firebase Realtime Database (a server, not served here): see README.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** One node of the tree; a missing node has no value and no children. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        for (String key : path.split("/")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        return new DataSnapshot(node == null || node.isJsonNull() ? null : node);
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == String.class && value.isJsonPrimitive()) {
            return valueType.cast(value.getAsString());
        }
        return new Gson().fromJson(value, valueType);
    }
}
