package app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The throwables suppressed under each throwable, keyed by identity and dropped with their key.
 */
public final class SuppressionMap {
    private final Map<Throwable, List<Throwable>> map = new WeakHashMap<>();

    /** The list of throwable, made when create is set and none exists yet (else null). */
    public synchronized List<Throwable> getOrCreate(Throwable throwable, boolean create) {
        List<Throwable> list = map.get(throwable);
        if (list == null && create) {
            list = Collections.synchronizedList(new ArrayList<Throwable>());
            map.put(throwable, list);
        }
        return list;
    }
}
