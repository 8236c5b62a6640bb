package com.dravivia.common.network2.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * HttpWorker 的一次请求: 路径 (相对 baseUrl 或完整地址), 请求头, 查询/表单参数, JSON 体, 上传的文件
 */
public class Request<E> {

    final String path;
    final Map<String, String> headers = new HashMap<>();
    final Map<String, String> params = new HashMap<>();
    final Map<String, RequestBody> files = new HashMap<>();
    E jsonParams;

    private Request(String path) {
        this.path = path;
    }

    public static <E> Request<E> create(String path) {
        return new Request<>(path);
    }

    public static <E> Request<E> jsonRequest(String path, E jsonParams) {
        Request<E> request = new Request<>(path);
        request.jsonParams = jsonParams;
        return request;
    }

    /** A part of an upload (HttpWorker.upload), e.g. "file" and the picture's body. */
    public Request<E> addFile(String name, RequestBody body) {
        files.put(name, body);
        return this;
    }
}
