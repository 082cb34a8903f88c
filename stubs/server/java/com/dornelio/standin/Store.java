package com.dornelio.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's data: named tables of rows (field name to value), seeded from the plain data file
 * standin-seed.json (stubs/server/data), read and written by the handlers. Nothing is kept after a stop.
 */
public final class Store {

    public static final String SEED = "/standin-seed.json";

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private long lastId = 1_000_000;

    @SuppressWarnings("unchecked")
    static Store seeded() {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream(SEED)) {
            Map<String, List<Map<String, Object>>> seed = new ObjectMapper().readValue(in, Map.class);
            for (Map.Entry<String, List<Map<String, Object>>> t : seed.entrySet()) {
                for (Map<String, Object> row : t.getValue()) {
                    store.rows(t.getKey()).add(new LinkedHashMap<>(row));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        return store;
    }

    /** The live rows of a table (created empty when new); lock the store while changing them. */
    public synchronized List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    public synchronized List<Map<String, Object>> find(String table, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) {
            if (same(row.get(field), value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose field equals value, or null. */
    public synchronized Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row, giving it a new "id" when it has none; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        row.putIfAbsent("id", ++lastId);
        rows(table).add(row);
        return row;
    }

    public synchronized int delete(String table, String field, Object value) {
        List<Map<String, Object>> found = find(table, field, value);
        rows(table).removeAll(found);
        return found.size();
    }

    /** The seeded account that holds this access token, or null for none or an empty token. */
    public Map<String, Object> accountByToken(String token) {
        return token == null || token.isEmpty() ? null : first("accounts", "access_token", token);
    }

    /**
     * Pays a payment waiting in payments (by its trade or order number), as the payment service's notice would:
     * payments by Alipay stay unpaid until a test calls this. False when no such payment waits.
     */
    public boolean pay(String number) {
        Runnable settle = null;
        synchronized (this) {
            for (Map<String, Object> p : rows("payments")) {
                if (settle == null && !Boolean.TRUE.equals(p.get("paid")) && (number.equals(p.get("trade_no")) || number.equals(p.get("order_number")))) {
                    p.put("paid", true);
                    settle = (Runnable) p.get("settle");
                }
            }
        }
        if (settle != null) {
            settle.run();
        }
        return settle != null;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Sets the fields of a message from a row, by the field names of the .proto definition: numbers, strings,
     * booleans, enums by name or number, nested messages from nested maps and repeated fields from lists.
     * Keys the message doesn't have are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <B extends Message.Builder> B fill(B builder, Map<String, ?> row) {
        for (FieldDescriptor f : builder.getDescriptorForType().getFields()) {
            Object v = row.get(f.getName());
            if (v == null) {
                continue;
            }
            if (f.isRepeated()) {
                for (Object item : (List<Object>) v) {
                    builder.addRepeatedField(f, value(builder, f, item));
                }
            } else {
                builder.setField(f, value(builder, f, v));
            }
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    private static Object value(Message.Builder builder, FieldDescriptor f, Object v) {
        String s = String.valueOf(v);
        switch (f.getJavaType()) {
            case INT: return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(s);
            case LONG: return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(s);
            case FLOAT: return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(s);
            case DOUBLE: return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s);
            case BOOLEAN: return v instanceof Boolean ? v : Boolean.parseBoolean(s);
            case BYTE_STRING: return ByteString.copyFromUtf8(s);
            case ENUM:
                EnumValueDescriptor e = v instanceof Number
                        ? f.getEnumType().findValueByNumber(((Number) v).intValue())
                        : f.getEnumType().findValueByName(s);
                if (e == null) {
                    throw new IllegalArgumentException(f.getFullName() + " has no value " + s);
                }
                return e;
            case MESSAGE: return fill(builder.newBuilderForField(f), (Map<String, ?>) v).build();
            default: return s;
        }
    }
}
