// Stand-in of the host platform.
package kd.bos.entity.property;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.DataStore;

// A field of a form's metadata: a line "name=kind ref" or, in an entry, "entry.name=kind ref". ref
// is the referenced entity of a basedata or bill list, or the items of a multi-select combo.
public class FieldProp {
    private final String name;
    private final String kind;
    private final String ref;
    private final String entry;

    public FieldProp(String name, String kind, String ref, String entry) {
        this.name = name;
        this.kind = kind;
        this.ref = ref;
        this.entry = entry;
    }

    public static FieldProp of(String key, String spec) {
        String[] parts = spec.trim().split("\\s+", 2);
        int dot = key.indexOf('.');
        String entry = dot < 0 ? null : key.substring(0, dot);
        String ref = parts.length > 1 ? parts[1] : null;
        return "mulcombo".equals(parts[0]) ? new MulComboProp(key.substring(dot + 1), ref, entry)
                : new FieldProp(key.substring(dot + 1), parts[0], ref, entry);
    }

    // The value this field holds for a given one: booleans default to false, decimals to 0,
    // collections to empty, and a basedata given an id holds the object loaded by it.
    public Object convert(Object value) {
        switch (kind) {
            case "boolean":
                return Boolean.valueOf(String.valueOf(value));
            case "decimal":
                return value == null || "".equals(value) ? BigDecimal.ZERO : new BigDecimal(value.toString());
            case "basedata":
                return value == null || value instanceof DynamicObject ? value : DataStore.loadSingle(ref, value);
            case "mulbasedata":
            case "entry":
                return value == null ? new DynamicObjectCollection() : value;
            default:
                return value;
        }
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public String getRef() {
        return ref;
    }

    public String getEntry() {
        return entry;
    }
}
