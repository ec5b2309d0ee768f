package com.example.kingnew.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Every call builds a new Gson with default settings, so no state is shared between calls.
 */
public final class GsonUtils {
    private GsonUtils() {
    }
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    public static <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    public static <T> T fromJsonClass(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Copies every top-level field of src onto targetObject's JSON and builds a new targetClass
     * instance. src wins on shared keys, and nested objects are replaced whole, not merged. Gson's
     * default toJson omits null fields, so nulls in src never overwrite. On any failure the
     * unmerged targetObject is returned.
     */
    public static <T> T mergeToObject(Object src, T targetObject, Class<T> targetClass) {
        try {
            JSONObject srcJson = new JSONObject(toJson(src));
            JSONObject targetJson = new JSONObject(toJson(targetObject));
            Iterator iterator = srcJson.keys();
            while(iterator.hasNext()) {
                String key = (String) iterator.next();
                targetJson.put(key, srcJson.get(key));
            }
            return fromJsonClass(targetJson.toString(), targetClass);
        } catch (Exception e){
            e.printStackTrace();
            return targetObject;
        }
    }
}
