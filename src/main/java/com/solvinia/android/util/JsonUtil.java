package com.solvinia.android.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON to beans and back with Jackson (the beans carry Jackson annotations). A reply that does
 * not parse gives null, and is logged.
 */
public class JsonUtil {
    private static final String TAG = JsonUtil.class.getSimpleName();

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        // Replies carry more fields than the beans name.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            Logger.e(TAG, "cannot parse " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static String toJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (Exception e) {
            Logger.e(TAG, "cannot write " + value + ": " + e);
            return null;
        }
    }
}
