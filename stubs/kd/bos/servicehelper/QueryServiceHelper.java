// Stand-in for the host runtime, which cannot be had: an in-memory store of rows per entity, filled by whoever plays the host.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;

/**
 * Holds rows per entity in a static in-memory map instead of the host's database; queryDataSet
 * ignores orderBy and algoKey, so rows come back unsorted, in stored order.
 */
public class QueryServiceHelper {

    private static final Map<String, List<Map<String, Object>>> STORE = new HashMap<>();

    /** Stores a row of the entity, given as field, value, field, value... */
    public static void store(String entity, Object... fieldsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        STORE.computeIfAbsent(entity, k -> new ArrayList<>()).add(row);
    }

    public static List<Map<String, Object>> rows(String entity, Collection<QFilter> filters) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : STORE.getOrDefault(entity, Collections.emptyList())) {
            if (filters.stream().allMatch(f -> f.test(row))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBy) {
        List<Row> rows = new ArrayList<>();
        for (Map<String, Object> row : rows(entity, Arrays.asList(filters))) {
            Map<String, Object> selected = new HashMap<>();
            for (String field : selectFields.split(",")) {
                selected.put(field.trim(), row.get(field.trim()));
            }
            rows.add(new Row(selected));
        }
        return new DataSet(rows.iterator());
    }
}
