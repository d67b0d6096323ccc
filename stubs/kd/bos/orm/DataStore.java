// Stand-in of the host platform.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

// The host's database, in memory: objects by entity name.
public final class DataStore {
    private static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();
    private static long lastId = 100000;

    public static synchronized long newId() {
        return ++lastId;
    }

    // Saves an object under its entity; one without an id gets a fresh one.
    public static DynamicObject save(String entity, DynamicObject obj) {
        if (obj.getPkValue() == null) {
            obj.set("id", newId());
        }
        TABLES.computeIfAbsent(entity, k -> new ArrayList<>()).add(obj);
        return obj;
    }

    // The objects of an entity that pass every filter given (a null filter passes all).
    public static DynamicObject[] load(String entity, QFilter... filters) {
        return TABLES.getOrDefault(entity, new ArrayList<>()).stream()
                .filter(obj -> Arrays.stream(filters).allMatch(f -> f == null || f.test(obj)))
                .toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(String entity, Object pk) {
        DynamicObject[] found = load(entity, new QFilter("id", "=", pk));
        return found.length == 0 ? null : found[0];
    }

    public static void clear() {
        TABLES.clear();
    }
}
