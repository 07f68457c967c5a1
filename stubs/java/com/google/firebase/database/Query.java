// Stand-in for firebase-database's Query: ordering, filters and limits applied to the in-memory tree, plus listener registration.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder call copies the query and overwrites one field, with none of the SDK's checks: the
 * SDK throws IllegalArgumentException for a second orderBy call, a second limit, or a limit below
 * 1. Here a later call wins, both limits apply together, and limitToFirst(0) leaves view() with no
 * children, so it returns null.
 */
public class Query {

    private static final String BY_KEY = "$key";

    final FirebaseDatabase database;
    final List<String> path;
    private String orderBy;
    private boolean hasEnd;
    private Object end;
    private boolean hasEqual;
    private Object equal;
    private int limitFirst = -1;
    private int limitLast = -1;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.orderBy = orderBy;
        query.hasEnd = hasEnd;
        query.end = end;
        query.hasEqual = hasEqual;
        query.equal = equal;
        query.limitFirst = limitFirst;
        query.limitLast = limitLast;
        return query;
    }

    public Query orderByKey() {
        Query query = copy();
        query.orderBy = BY_KEY;
        return query;
    }

    public Query orderByChild(String childPath) {
        Query query = copy();
        query.orderBy = childPath;
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.hasEnd = true;
        query.end = value;
        return query;
    }

    /**
     * The SDK rejects equalTo combined with endAt. Here both filters apply, so a child must match
     * the equalTo value and also not pass the endAt bound.
     */
    public Query equalTo(String value) {
        Query query = copy();
        query.hasEqual = true;
        query.equal = value;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limitFirst = limit;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.limitLast = limit;
        return query;
    }

    /**
     * Every location is already held in memory, so there is nothing more to keep.
     */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    boolean sameAs(Query other) {
        return spec().equals(other.spec());
    }

    private List<Object> spec() {
        return Arrays.asList(path, orderBy, hasEnd, end, hasEqual, equal, limitFirst, limitLast);
    }

    /**
     * What this query sees of the tree: the node itself, or its children ordered, filtered and
     * limited (null when nothing matches).
     */
    Object view(Object root) {
        Object node = FirebaseDatabase.at(root, path);
        boolean shaped = orderBy != null || hasEnd || hasEqual || limitFirst >= 0 || limitLast >= 0;
        if (!(node instanceof Map)) {
            return shaped ? null : node;
        }
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
        List<Map.Entry<String, Object>> children = new ArrayList<>(map.entrySet());
        Collections.sort(children, this::compareChildren);
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> child : children) {
            if (hasEnd && compareToBound(child, end) > 0) {
                continue;
            }
            if (hasEqual && compareToBound(child, equal) != 0) {
                continue;
            }
            kept.add(child);
        }
        int to = limitFirst >= 0 ? Math.min(kept.size(), limitFirst) : kept.size();
        int from = limitLast >= 0 ? Math.max(0, to - limitLast) : 0;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : kept.subList(from, to)) {
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private boolean byChild() {
        return orderBy != null && !BY_KEY.equals(orderBy);
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return FirebaseDatabase.at(child.getValue(), Arrays.asList(orderBy.split("/")));
    }

    private int compareChildren(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
        if (byChild()) {
            int result = compareValues(orderValue(a), orderValue(b));
            if (result != 0) {
                return result;
            }
        }
        return compareKeys(a.getKey(), b.getKey());
    }

    private int compareToBound(Map.Entry<String, Object> child, Object bound) {
        return byChild() ? compareValues(orderValue(child), bound) : compareKeys(child.getKey(), String.valueOf(bound));
    }

    /**
     * Keys that are 32-bit integers come first in numeric order, all other keys follow as strings.
     */
    static int compareKeys(String a, String b) {
        Integer first = asInt(a);
        Integer second = asInt(b);
        if (first != null && second != null) {
            return first.compareTo(second);
        }
        if (first != null || second != null) {
            return first != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /**
     * Value order: absent, false, true, numbers, strings, then objects.
     */
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }
}
