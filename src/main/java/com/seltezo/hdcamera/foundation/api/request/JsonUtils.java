/*
 * Eagerly created singleton that wraps one Gson. It writes complex map keys, uses a fixed date
 * pattern and serializes nulls. getGson exposes that instance directly. The String-based fromJson
 * overloads return null for empty input and return the input itself when String is the target.
 */
package com.seltezo.hdcamera.foundation.api.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JsonUtils {

    private static JsonUtils INSTANCE = new JsonUtils();

    private Gson gson;

    private JsonUtils() {
        GsonBuilder builder = new GsonBuilder();
        // Map keys that are not primitives or strings are written as arrays of key-value pairs
        // instead of with their toString form.
        builder.enableComplexMapKeySerialization();
        builder.setDateFormat("MMM d, yyyy HH:mm:ss");
        // Fields holding null are written as JSON null instead of being left out.
        builder.serializeNulls();
        gson = builder.create();
    }

    public static Gson getGson() {
        return getInstance().gson;
    }

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public synchronized String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A String target skips parsing, so fromJson("abc", String.class) returns abc even though
        // it is not valid JSON.
        if (clazz.equals(String.class)) {
            return (T) json;
        }
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(JsonElement jsonElement, Class<T> clazz) {
        if (jsonElement == null) {
            return null;
        }
        return gson.fromJson(jsonElement, clazz);
    }

    public  <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (type.equals(String.class)) {
            return (T) json;
        }
        return gson.fromJson(json, type);
    }

    /**
     * Unlike the Class overload, a null element is passed straight to Gson without a check.
     */
    public  <T> T fromJson(JsonElement jsonElement, Type type) {
        return gson.fromJson(jsonElement, type);
    }
}
