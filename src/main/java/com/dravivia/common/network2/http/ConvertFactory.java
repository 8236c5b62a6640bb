/*
 * Retrofit converter factory that claims only String responses, returning the raw body text, and
 * every request body, writing it as JSON with the given Gson unless it is already a RequestBody.
 */
package com.dravivia.common.network2.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * HttpWorker 的转换: 响应按原文字符串交给调用方解析, 请求体用 Gson 写成 JSON
 */
class ConvertFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private final Gson gson;

    ConvertFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return ResponseBody::string;
        }
        // Null tells Retrofit this factory does not handle the type, so it goes on to the next
        // registered factory.
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // A ready RequestBody, such as a file part, passes through untouched; anything else
        // becomes UTF-8 JSON, e.g. a Map holding k to v becomes {"k":"v"}.
        return value -> value instanceof RequestBody ? (RequestBody) value : RequestBody.create(JSON, gson.toJson(value));
    }
}
