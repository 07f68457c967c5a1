// Stand-in for firebase-database's DataSnapshot: an immutable view of one location, mapped to Java values on request.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /**
     * Children in the order of the query that produced this snapshot, else in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (!(node instanceof Map)) {
            return children;
        }
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
        if (!(map instanceof LinkedHashMap)) {
            List<String> keys = new ArrayList<>(map.keySet());
            Collections.sort(keys, Query::compareKeys);
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (String childKey : keys) {
                ordered.put(childKey, map.get(childKey));
            }
            map = ordered;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
        }
        return children;
    }

    /**
     * Mapping failures come out of BeanMapper as IllegalArgumentException, unlike
     * firebase-database, which throws DatabaseException, so a catch block written for the library
     * misses them.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) BeanMapper.fromNode(node, valueType);
    }
}
