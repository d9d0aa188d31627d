// Stands in for firebase-database's DataSnapshot (the library is not served): an immutable copy of the
// value at one path of the in-process tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public String getKey() {
        return reference.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        DatabaseReference childReference = reference.child(path);
        List<String> relative = childReference.path.subList(reference.path.size(), childReference.path.size());
        return new DataSnapshot(childReference, Mapper.getIn(value, relative, 0));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** Children in Firebase key order: integer keys by value first, then the others by text. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                List<String> childPath = new ArrayList<>(reference.path);
                childPath.add((String) entry.getKey());
                children.add(new DataSnapshot(new DatabaseReference(reference.database, childPath), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * The value as plain Java: String, Boolean, Long for a whole number and Double for any other, HashMap for a node with
     * children, ArrayList where the children's keys are 0..n (with gaps under half); null if absent.
     */
    public Object getValue() {
        return Mapper.toPlain(value);
    }

    /** No priorities are kept, so the export format is the plain value. */
    public Object getValue(boolean useExportFormat) {
        return getValue();
    }

    /**
     * Converts the value the way Firebase does: numbers to the asked number type, a node to a class
     * with a no-argument constructor through its setters and public fields.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Mapper.deserialize(Mapper.toPlain(value), valueType, 0);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
