// Stand-in for the protobuf-lite GeneratedMessageLite and its Builder that play-services-measurement
// carries in this package (not served here), in the plainest working form app/analytics needs.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A message: its field values by field name; a repeated field holds a List. */
public abstract class GeneratedMessageLite {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    protected final void set(String field, Object value) {
        fields.put(field, value);
    }

    protected final void clear(String field) {
        fields.remove(field);
    }

    @SuppressWarnings("unchecked")
    protected final <T> T get(String field, T defaultValue) {
        return fields.containsKey(field) ? (T) fields.get(field) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    protected final <T> List<T> list(String field) {
        if (!fields.containsKey(field)) fields.put(field, new ArrayList<T>());
        return (List<T>) fields.get(field);
    }

    /** A new message of the same class holding the same values (lists copied). */
    @SuppressWarnings("unchecked")
    final <M extends GeneratedMessageLite> M mutableCopy() {
        try {
            GeneratedMessageLite copy = getClass().getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                Object value = e.getValue();
                copy.fields.put(e.getKey(), value instanceof List ? new ArrayList<>((List<?>) value) : value);
            }
            return (M) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes go to instance. After build() has handed instance out (isBuilt), a subclass calls
     * copyOnWrite() before its next write, so the built message stays as it was.
     */
    public abstract static class Builder<M extends GeneratedMessageLite, B extends Builder<M, B>> {
        protected M instance;
        protected boolean isBuilt;

        protected Builder(M defaultInstance) {
            instance = defaultInstance.mutableCopy();
        }

        protected final void copyOnWrite() {
            instance = instance.mutableCopy();
        }

        public M build() {
            isBuilt = true;
            return instance;
        }
    }
}
