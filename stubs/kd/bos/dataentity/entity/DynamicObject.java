// Stand-in for the host runtime, which cannot be had: a loaded data row, keyed by its id.
package kd.bos.dataentity.entity;

import java.util.Map;

public class DynamicObject {

    private final Map<String, Object> row;

    public DynamicObject(Map<String, Object> row) {
        this.row = row;
    }

    public Object getPkValue() {
        return row.get("id");
    }

    @Override
    public String toString() {
        return row.toString();
    }
}
