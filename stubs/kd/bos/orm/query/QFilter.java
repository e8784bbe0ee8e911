// Stand-in for the host runtime, which cannot be had: one condition on a row: property = value, or property in a collection.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(Map<String, Object> row) {
        Object field = row.get(property);
        return "in".equals(cp) ? ((Collection<?>) value).contains(field) : Objects.equals(field, value);
    }
}
