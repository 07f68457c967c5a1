/*
 * Static Gson helpers that turn objects into JSON and back, creating a fresh default Gson on each
 * call.
 */
package com.jaldanex.torlak.data;

import com.google.gson.Gson;

import java.util.Map;

public final class DataUtils {

    private DataUtils() {
    }

    public static String convertObjectToJson(Object object) {
        Gson gson = new Gson();

        return gson.toJson(object);
    }

    public static <T> T convertJsonToObject(String json, Class<T> tClass) {
        Gson gson = new Gson();

        return gson.fromJson(json, tClass);
    }

    public static <T> T convertMapToObject(Map<String, Object> map, Class<T> tClass) {
        Gson gson = new Gson();

        // Converts the map to a JSON tree first, then binds that tree to the target class.
        return gson.fromJson(gson.toJsonTree(map).getAsJsonObject(), tClass);
    }
}
