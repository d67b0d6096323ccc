// Stand-in of the host platform.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String field;
    private final String op;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String field, String op, Object value) {
        this.field = field;
        this.op = op;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject obj) {
        Object actual = obj.get(field);
        boolean equal = actual instanceof Number && value instanceof Number
                ? new BigDecimal(actual.toString()).compareTo(new BigDecimal(value.toString())) == 0
                : Objects.equals(actual, value);
        // Operators other than "=" all mean not-equal here, while the platform's QFilter also
        // handles ">" or "in".
        return "=".equals(op) == equal && ands.stream().allMatch(f -> f.test(obj));
    }
}
