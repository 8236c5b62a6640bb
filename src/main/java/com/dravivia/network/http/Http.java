/*
 * Sends GET, POST and PUT calls asynchronously through one shared OkHttp client, and Callback
 * receives the results on the main thread. execute builds the URL from a Request and the base URL,
 * adds an Authorization header from the refreshed token or the stored access token, and enqueues
 * the call. The reply is parsed as JSON. An object whose code is neither 0 nor 200 becomes an
 * error before the HTTP status is checked. Otherwise Gson converts the reply to the type that the
 * Callback subclass declares. Transport failures report -1, and parse or conversion failures
 * report -2.
 */
package com.dravivia.network.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.common.R;
import com.dravivia.pos.main.App;
import com.dravivia.pos.main.config.WtContext;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * AI 收银端的请求入口: OkHttp 异步请求, Gson 按回调的泛型解析, 相对路径拼在
 * NetServiceConfiguration.getBaseUrl() 之后. 回复里 code 非 0 (也非 200) 时走 onError.
 */
public class Http {
    /**
     * Content type of every request body, including the empty body sent on a POST or PUT that has
     * no JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    /**
     * volatile, so the double-checked lazy creation in get publishes a fully built instance to
     * other threads.
     */
    private static volatile Http instance;

    /**
     * One client serves every call, so connections and threads are reused: 15 s to connect, 30 s
     * each to read and write.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    /**
     * Every Callback result except onHandle is posted through this handler onto the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set by refreshToken; while it is null, each request falls back to the WtContext access
     * token.
     */
    private String token;

    public static Http get() {
        if (instance == null) {
            synchronized (Http.class) {
                if (instance == null) instance = new Http();
            }
        }
        return instance;
    }

    /**
     * Reads a localized message from the app resources for the error callbacks.
     */
    private static String text(int resId) {
        return App.getInstance().getString(resId);
    }

    /**
     * Takes precedence over the WtContext token for all later requests; passing null restores the
     * fallback.
     */
    public void refreshToken(String token) {
        this.token = token;
    }

    public <T> void get(String url, Callback<T> callback) {
        get(Request.create(url), callback);
    }

    public <T> void get(Request request, Callback<T> callback) {
        execute("GET", request, callback);
    }

    public <T> void post(Request request, Callback<T> callback) {
        execute("POST", request, callback);
    }

    public <T> void put(Request request, Callback<T> callback) {
        execute("PUT", request, callback);
    }

    private <T> void execute(String method, Request request, Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url(NetServiceConfiguration.getBaseUrl()));
        String auth = token != null ? token : WtContext.getInstance().getAccessToken();
        // A null or empty token sends no Authorization header at all.
        if (auth != null && !auth.isEmpty()) builder.header("Authorization", auth);
        // OkHttp requires a non-null body for POST and PUT, so they get an empty JSON body when
        // none was set; a GET without JSON gets no body.
        RequestBody body = request.json != null ? RequestBody.create(JSON, request.json)
                : "GET".equals(method) ? null : RequestBody.create(JSON, "");
        builder.method(method, body);
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure, such as a timeout or no connection, maps to code -1 with
                // the network-disconnected message.
                main.post(() -> callback.onError(-1, text(R.string.network_disconnect_and_check_netwrok)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    JsonElement json;
                    try {
                        json = JsonParser.parseString(text);
                    } catch (RuntimeException e) {
                        // Unparseable text on a 2xx status is rethrown to the outer catch and
                        // reported as -2; on any other status it is reported with that HTTP status
                        // code.
                        if (response.isSuccessful()) throw e;
                        main.post(() -> callback.onError(response.code(), text(R.string.network_request_error)));
                        return;
                    }
                    if (json.isJsonObject()) {
                        JsonObject o = json.getAsJsonObject();
                        // A missing or null code counts as 0, so a body without a code field
                        // passes this check. Example: {"code":401,"msg":"expired"} with HTTP 200
                        // reaches onError(401, "expired").
                        int code = o.has("code") && !o.get("code").isJsonNull() ? o.get("code").getAsInt() : 0;
                        if (code != 0 && code != 200) {
                            // Falls back to the HTTP status message when msg is absent or null.
                            String msg = o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : response.message();
                            main.post(() -> callback.onError(code, msg));
                            return;
                        }
                    }
                    // Reached by JSON that is not an object, or by an object with code 0 or 200
                    // that came with a non-2xx status.
                    if (!response.isSuccessful()) {
                        main.post(() -> callback.onError(response.code(), text(R.string.network_request_error)));
                        return;
                    }
                    // callback.type() supplies the subclass's type argument, so a
                    // Callback<UserModel> receives a UserModel; a conversion failure goes to the
                    // -2 branch.
                    T data = gson.fromJson(json, callback.type());
                    String tag = call.request().url().toString();
                    // onHandle runs synchronously on the OkHttp worker thread, with the request
                    // URL as tag, before onSuccess is posted. An exception thrown inside it turns
                    // the result into onError(-2) instead of onSuccess.
                    callback.onHandle(tag, data);
                    main.post(() -> callback.onSuccess(data));
                } catch (Exception e) {
                    Log.e("Http", call.request().url() + ": " + e);
                    // Catches parsing errors, conversion errors and exceptions thrown from
                    // onHandle.
                    main.post(() -> callback.onError(-2, text(R.string.network_data_paser_error)));
                } finally {
                    // The response is closed on every path, including the early returns.
                    response.close();
                }
            }
        });
    }

    /**
     * 请求回调: onHandle 在请求线程上先收到解析后的数据, onSuccess/onError 在主线程上
     */
    public static abstract class Callback<T> {
        public abstract void onSuccess(T data);

        /**
         * Errors are ignored by default. The code is -1 for network, -2 for parsing, the HTTP
         * status, or the server's code field.
         */
        public void onError(int code, String msg) {
        }

        public void onHandle(String tag, T data) {
        }

        /** 子类声明的 T; 取不到时按 Object 解析 */
        Type type() {
            // Walks up from the concrete subclass to the class that directly extends Callback with
            // a type argument. Example: class A extends Callback<List<Item>> gives List<Item>, and
            // new Callback<Foo>(){} gives Foo.
            for (Class<?> c = getClass(); c != null && c != Callback.class; c = c.getSuperclass()) {
                Type t = c.getGenericSuperclass();
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
            // Reached when no class in the chain declares Callback with a type argument. Gson then
            // yields maps, lists, strings or numbers.
            return Object.class;
        }
    }
}
