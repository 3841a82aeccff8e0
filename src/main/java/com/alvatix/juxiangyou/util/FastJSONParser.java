/*
 * Thin wrappers over fastjson that parse JSON into a bean, a list of beans or a map of strings.
 */
package com.alvatix.juxiangyou.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;

/**
 * JSON 与 bean 之间的转换(fastjson)
 */
public class FastJSONParser {

    public static <T> T getBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> getBeanList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static HashMap<String, String> getMapFromJson(String json) {
        // The anonymous TypeReference subclass keeps the generic type, so fastjson builds a
        // HashMap<String, String> rather than a plain JSONObject.
        return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
        });
    }
}
