// Stand-in for the host runtime, which cannot be had: the filter's values as a search reads them.
package kd.bos.entity.report;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FilterInfo {

    private final Map<String, Object> values;

    public FilterInfo(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public Date getDate(String key) {
        return (Date) values.get(key);
    }
}
