/*
 * Holds a request's path, its ordered query parameters and an optional JSON body. Http reads these
 * package-private fields and calls url to build the final address.
 */
package com.dravivia.network.http;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求: 相对 (或完整) 路径, 查询参数, 以及可选的 JSON 请求体
 */
public class Request {
    final String path;
    /**
     * LinkedHashMap keeps parameters in insertion order; re-adding a key replaces its value but
     * keeps its position.
     */
    final Map<String, Object> params = new LinkedHashMap<>();
    String json;

    private Request(String path) {
        this.path = path;
    }

    public static Request create(String path) {
        return new Request(path);
    }

    public static Request paramRequest(String path) {
        return new Request(path);
    }

    /**
     * The body is serialized here, once, so later changes to the object are not sent.
     */
    public static Request jsonRequest(String path, Object body) {
        Request request = new Request(path);
        request.json = new Gson().toJson(body);
        return request;
    }

    public Request addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** 路径加查询参数; 路径可以已带 "?" 或部分参数 */
    String url(String baseUrl) {
        // A path that begins with http is used as a full URL, and baseUrl is ignored.
        StringBuilder sb = new StringBuilder(path.startsWith("http") ? path : baseUrl + path);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            char last = sb.charAt(sb.length() - 1);
            // Adds ? before the first parameter and & between the rest, and adds nothing when the
            // URL already ends in ? or &. Example: path "a?x=1" with b=2 gives "a?x=1&b=2", and a
            // null value gives "b=".
            if (sb.indexOf("?") < 0) sb.append('?');
            else if (last != '?' && last != '&') sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : Uri.encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }
}
