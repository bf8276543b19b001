/*
 * Wraps one shared Jackson ObjectMapper that decodes JSON either into a class or into a generic
 * TypeReference.
 */
package com.neusoft.si.j2clib.base.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson 解析；空串与 null 得 null
 */
public class JsonUtil {

    /**
     * Unknown properties are ignored, so extra fields in the JSON do not make decoding fail.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T decode(String json, Class<T> clazz) throws IOException {
        // Null or "" returns null without parsing, while malformed JSON throws IOException.
        return StrUtil.isEmpty(json) ? null : MAPPER.readValue(json, clazz);
    }

    public static <T> T decode(String json, TypeReference<T> type) throws IOException {
        return StrUtil.isEmpty(json) ? null : MAPPER.readValue(json, type);
    }
}
