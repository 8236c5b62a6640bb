/*
 * Wraps Retrofit and OkHttp in one shared instance that sends GET, POST, PATCH, PUT and DELETE
 * requests, multipart uploads and resumable downloads, then reports results to a Callback on the
 * main thread. init must run first: it builds the base OkHttpClient (config headers, optional
 * cache and TLS) and the Retrofit instance, which each request method rebuilds with the client it
 * needs. Each subscription's Disposable is stored in disposableCache under the hash of its tag
 * object, paired with the hash of its path, so cancel, cancelByUrls, lifecycle DESTROYED events
 * and normal completion can find and dispose it. Error messages gathered while parsing go into
 * toastText, which is shown and cleared whenever a request's disposable is released.
 */
package com.dravivia.common.network2.http;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.dravivia.common.R;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.log.util.MLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Describe    : 网络请求工具类
 * Merge map   : FormBody 表单提交
 *               MultipartBody 文件上传
 *               RequestBody 纯数据流提交
 */
public final class HttpWorker implements LifecycleEventObserver {
    
    private static final String TAG = "HttpWorker";
    //公用请求标识
    private static final String COMMON_TAG = HttpWorker.class.getName() + ".common.tag";
    /**
     * The single instance returned by get(); its config, client and retrofit fields stay null
     * until init runs, so any request before init fails.
     */
    private static final HttpWorker HTTP = new HttpWorker();
    
    //缓存请求以便请求生命周期与组件生命周期同步
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, List<Pair<Integer, Disposable>>> disposableCache = new HashMap<>();
    /**
     * One Gson shared by the Retrofit converter, the request-body logging and the response parsing
     * in process.
     */
    private final Gson gson = new Gson();
    /**
     * Pending toast message, guarded by synchronized(this): parseErrorMsg overwrites it whenever a
     * body carries a nonzero code, the failure path in process sets it only while it is still
     * null, and showToast consumes and resets it.
     */
    private String toastText;
    
    private Application app;
    /**
     * Kept so that refreshToken edits the same header map that the header interceptor reads on
     * every call.
     */
    private HttpConfig config;
    private Retrofit retrofit;
    private OkHttpClient client;
    private Interceptor uploadProgressInterceptor;
    private DownloadProgressInterceptor downloadProgressInterceptor;
    /**
     * Rebuilt on each upload from client, so it inherits timeouts, config headers, cache and TLS
     * settings.
     */
    private OkHttpClient uploadClient;
    /**
     * Rebuilt on each download from a fresh builder, so it does not carry the timeouts, config
     * headers, cache or TLS settings of client.
     */
    private OkHttpClient downloadClient;
    
    /**
     * Private so that the static HTTP instance is the only one.
     */
    private HttpWorker() {
    }
    
    /**
     * 获取实例对象
     *
     * @return {@link HttpWorker}
     */
    public static HttpWorker get() {
        return HTTP;
    }
    
    /**
     * 初始化网络访问环境
     */
    public static void init(Context context, HttpConfig config) {
        // Context, config and base URL are all required; otherwise an IllegalArgumentException is
        // thrown before any state changes.
        if (context == null || config == null || config.getBaseUrl() == null)
            throw new IllegalArgumentException("Http init argument error");
        
        // Compares by identity: passing the same HttpConfig object again returns early even if its
        // contents changed, while a different object rebuilds the client and Retrofit.
        if (HTTP.config == config) {
            MLog.e(TAG, "Config not change, http init invalidate");
            return;
        }
        
        // Stores the application context rather than the context passed in.
        HTTP.app = (Application) context.getApplicationContext();
        HTTP.config = config;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // All three timeouts are read from config as seconds.
        clientBuilder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                     .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                     .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS)
                     .addInterceptor(new Interceptor() {
                         @NotNull
                         @Override
                         public Response intercept(@NotNull Chain chain) throws IOException {
                             // Headers are read from config on each call, so headers added after
                             // init (for example by refreshToken) apply to the next request;
                             // header() replaces any existing header of the same name.
                             okhttp3.Request.Builder builder = chain.request().newBuilder();
                             if (!config.getHeaders().isEmpty()) {
                                 for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
                                     builder.header(entry.getKey(), entry.getValue());
                                 }
                             }
                             okhttp3.Request request = builder.build();
                             MLog.d(TAG, "headers >> " + request.headers());
                             return chain.proceed(request);
                         }
                     });
        
        // A response cache is installed only when a directory is set and the size is nonzero.
        if (config.getCacheDir() != null && config.getMaxCacheSize() != 0) {
            clientBuilder.cache(new Cache(config.getCacheDir(), config.getMaxCacheSize()));
        }
        
        //如果配置了证书，则开启ssl
        if (config.getSslSocketFactory() != null) {
            // TLS uses the configured socket factory together with the configured trust manager.
            clientBuilder.sslSocketFactory(config.getSslSocketFactory(), config.getTrustManager());
            clientBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // With a non-empty trust list, only an exact, case-sensitive match of the
                    // hostname passes and a null entry never matches; the default verifier is used
                    // only when the list is empty.
                    if (config.getTrustHostNames().size() > 0) {
                        boolean trust = false;
                        for (String trustHostName : config.getTrustHostNames()) {
                            trust = (trustHostName != null && trustHostName.equals(hostname));
                            if (trust) {
                                break;
                            }
                        }
                        return trust;
                    }
                    //未配置信任主机时使用系统默认的主机名校验
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        }
        
        HTTP.client = clientBuilder.build();
        
        final Retrofit.Builder builder;
        // The first init adds the converter and an RxJava adapter that subscribes on the io
        // scheduler; later inits reuse those factories through newBuilder and only swap the client
        // and base URL.
        if (HTTP.retrofit == null) {
            builder = new Retrofit.Builder();
            builder.addConverterFactory(new ConvertFactory(HTTP.gson))
                   .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()));
        } else {
            builder = HTTP.retrofit.newBuilder();
        }
        
        HTTP.retrofit = builder.client(HTTP.client)
                               .baseUrl(config.getBaseUrl())
                               .build();
    }
    
    /**
     * 刷新token字段，使其下一次请求携带的Header中的Authorization字段为当前token
     *
     * @param token authorization token
     */
    public void refreshToken(String token) {
        // Removes then re-adds Authorization in config; the header interceptor applies it on the
        // next request, and config must already be set by init.
        config.removeHeader("Authorization");
        config.addHeader("Authorization", token);
    }
    
    /**
     * 通过http请求的url地址取消请求
     *
     * @param url 请求路径地址
     */
    public void cancelByUrls(String... url) {
        // For each url, disposes only the first cached request whose path hash matches, searching
        // across all tags, then moves on to the next url; two strings with equal hashCode count as
        // the same path.
        if (url == null || url.length == 0) return;
        Collection<List<Pair<Integer, Disposable>>> pairs = disposableCache.values();
        for (String s : url) {
            boolean go = false;
            for (List<Pair<Integer, Disposable>> pair : pairs) {
                for (Pair<Integer, Disposable> p : pair) {
                    if (s.hashCode() == p.first) {
                        p.second.dispose();
                        pair.remove(p);
                        go = true;
                        break;
                    }
                }
                if (go) break;
            }
        }
    }
    
    /**
     * 通过组件来解除所有网络请求
     *
     * @param tagObj 请求标识对象，与方法{@link #get(Object, Request, Callback)} 中第一个参数传递的值相同
     */
    public void cancel(Object tagObj) {
        // Requests started without a tag are stored under COMMON_TAG's hash, so cancel(null)
        // returns without touching them; a tag's whole list is disposed and its entry removed.
        if (tagObj == null) return;
        List<Pair<Integer, Disposable>> disposables = disposableCache.get(tagObj.hashCode());
        if (disposables != null) {
            for (Pair<Integer, Disposable> disposable : disposables) {
                disposable.second.dispose();
            }
            disposableCache.remove(tagObj.hashCode());
        }
    }
    
    /**
     * post请求方式
     *
     * @param request  请求对象
     * @param callback 请求回调
     * @param <T>      回调结果类型
     */
    public <T> void post(Request request, Callback<T> callback) {
        post(null, request, callback);
    }
    
    /**
     * post请求方式
     *
     * @param request  请求对象
     * @param callback 请求回调
     * @param signObj  请求标识，与{@link #cancel(Object)}配合使用取消所有请求
     * @param <T>      回调结果类型
     */
    public <T> void post(Object signObj, Request request, Callback<T> callback) {
        rxJavaRequest(signObj, Method.POST, request, callback);
    }
    
    /**
     * get请求方式
     *
     * @param url      请求地址
     * @param callback 请求回调
     * @param <T>      回调结果类型
     */
    public <T> void get(String url, Callback<T> callback) {
        get(null, Request.create(url), callback);
    }
    
    /**
     * get请求方式
     *
     * @param request  Request对象
     * @param callback 请求回调
     * @param <T>      回调结果类型
     */
    public <T> void get(Request request, Callback<T> callback) {
        get(null, request, callback);
    }
    
    /**
     * get请求方式
     *
     * @param request  Request对象
     * @param callback 请求回调
     * @param signObj  请求标识，与{@link #cancel(Object)}配合使用取消所有请求
     * @param <T>      回调结果类型
     */
    public <T> void get(Object signObj, Request request, Callback<T> callback) {
        rxJavaRequest(signObj, Method.GET, request, callback);
    }
    
    /**
     * delete请求方式
     *
     * @param request  请求对象
     * @param callback 请求回调
     * @param <T>      回调结果类型
     */
    public <T> void delete(Request request, Callback<T> callback) {
        // Sent without a tag, so the request sits under the common tag and only cancelByUrls or
        // completion releases it.
        rxJavaRequest(null, Method.DELETE, request, callback);
    }
    
    /**
     * patch请求方式
     *
     * @param request  请求对象
     * @param callback 请求回调
     * @param <T>      回调结果类型
     */
    public <T> void patch(Request request, Callback<T> callback) {
        rxJavaRequest(null, Method.PATCH, request, callback);
    }
    
    /**
     * put请求方式
     *
     * @param request  请求对象
     * @param callback 请求回调
     * @param <T>      回调结果类型
     */
    public <T> void put(Request request, Callback<T> callback) {
        rxJavaRequest(null, Method.PUT, request, callback);
    }
    
    /**
     * 基于RxJava请求方式
     *
     * @param signObj  请求标识，与{@link #cancel(Object)}配合使用取消所有请求
     * @param method   网络请求方法
     * @param request  请求对象
     * @param callback 请求回调
     * @param <T>      请求响应类型
     * @param <E>      请求JSON体参数类型
     */
    @SuppressLint("CheckResult")
    public <T, E> void rxJavaRequest(Object signObj, Method method, Request<E> request, Callback<T> callback) {
        // onStart runs synchronously on the calling thread, before the request is built.
        callback.onStart();
        
        // Upload and download replace the shared retrofit's client, so the base client is restored
        // here before creating the API.
        retrofit = retrofit.newBuilder()
                .client(client)
                .build();
        HttpApi httpApi = retrofit.create(HttpApi.class);
        Object body;
        Observable<retrofit2.Response<String>> observable;
        E jsonParams = request.jsonParams;
        String json;
        // POST sends params as a query map when jsonParams is null and as a converted body
        // otherwise; PATCH and PUT always send jsonParams as a body; DELETE and GET send params as
        // a query map. body is used only for logging.
        if (method == Method.POST) {
            if (jsonParams == null) {
                body = request.params;
                observable = httpApi.rxJavaPost(request.path, request.headers, request.params);
            } else {
                json = gson.toJson(jsonParams);
                body = json;
                observable = httpApi.rxJavaPost(request.path, request.headers, jsonParams);
            }
        } else if (method == Method.PATCH) {
            json = gson.toJson(jsonParams);
            body = json;
            observable = httpApi.rxJavaPatch(request.path, request.headers, jsonParams);
        } else if (method == Method.PUT) {
            json = gson.toJson(jsonParams);
            body = json;
            observable = httpApi.rxJavaPut(request.path, request.headers, jsonParams);
        } else if (method == Method.DELETE) {
            body = request.params;
            observable = httpApi.rxJavaDelete(request.path, request.headers, request.params);
        } else {
            body = request.params;
            observable = httpApi.rxJavaGet(request.path, request.headers, request.params);
        }
        
        MLog.d(TAG, method + " request " + request.path);
        MLog.d(TAG, "headers >> " + request.headers);
        MLog.d(TAG, "params >> " + body);
        
        process(signObj, request, callback, observable);
    }
    
    /**
     * 上传文件方式，暂不支持上传参数
     *
     * @param request  Request对象，files参数是文件数组
     * @param callback 请求回调
     * @param <T>      回调结果类型
     * @param <E>      请求JSON体参数类型
     */
    public <T, E> void upload(Request<E> request, Callback<T> callback) {
        upload(null, request, callback);
    }
    
    /**
     * 上传文件方式，暂不支持上传参数
     *
     * @param request  Request对象，files参数是文件数组
     * @param callback 请求回调
     * @param <T>      回调结果类型
     * @param <E>      请求JSON体参数类型
     */
    public <T, E> void upload(Object signObj, Request<E> request, Callback<T> callback) {
        // onStart runs on the calling thread before the upload client is built.
        callback.onStart();
        // Each upload gets its own interceptor, so progress goes to this call's callback.
        uploadProgressInterceptor = new Interceptor() {
            @NotNull
            @Override
            public Response intercept(@NotNull Chain chain) throws IOException {
                okhttp3.Request originalRequest = chain.request();
                RequestBody oldBody = originalRequest.body();
                if (oldBody != null) {
                    MLog.d(TAG, "upload intercept: " + oldBody.getClass().getSimpleName());
                    ProgressRequestBody progressRequestBody = new ProgressRequestBody(oldBody);
                    progressRequestBody.setProgressListener(callback);
                    originalRequest = originalRequest.newBuilder()
                                                     .method(originalRequest.method(), progressRequestBody)
                                                     .build();
                }
                return chain.proceed(originalRequest);
            }
        };
        OkHttpClient.Builder builder = client.newBuilder();
        builder.addInterceptor(uploadProgressInterceptor);
        uploadClient = builder.build();
        
        // Swaps the shared retrofit onto the upload client; the next rxJavaRequest swaps it back
        // to client.
        retrofit = retrofit.newBuilder()
                .client(uploadClient)
                .build();
        HttpApi httpApi = retrofit.create(HttpApi.class);
        // request.files must be non-null; each map entry becomes one multipart part keyed by its
        // name.
        MLog.d(TAG, "file count: " + request.files.size());
        process(signObj, request, callback,
                httpApi.rxJavaUpload(request.path, request.headers, request.files));
    }
    
    //数据解析在非主线程执行，结果在主线程回调
    @SuppressLint("CheckResult")
    private <T, E> void process(Object signObj, Request<E> request, Callback<T> callback,
                                Observable<retrofit2.Response<String>> upstream) {
        // A one-element array lets the map function, running on an io thread, pass the HTTP status
        // to the observer on the main thread; it stays 0 when no response arrives.
        final int[] statusCode = new int[1];
        //数据解析
        Observable<Pair<String, T>> observable = upstream.map(new Function<retrofit2.Response<String>, Pair<String, T>>() {
            @Override
            public Pair<String, T> apply(retrofit2.Response<String> response) throws Exception {
                Pair<String, T> pair;
                String msg;
                final int code = response.code();
                statusCode[0] = code;
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the failure branch.
                if (code == 200) {
                    //请求成功
                    String body = response.body();
                    StringBuilder sb = new StringBuilder();
                    String url;
                    // The full URL is built only for logging: absolute paths are used as they are,
                    // relative ones are appended to the base URL.
                    if (request.path.startsWith("http")) {
                        url = request.path;
                    } else {
                        url = sb.append(retrofit.baseUrl()).append(request.path).toString();
                    }
                    MLog.d(TAG, "response code = " + code);
                    MLog.d(TAG, "response url = " + url);
                    MLog.d(TAG, "response data = " + body);
                    
                    if (body != null) {
                        // The target type comes from the callback's anonymous subclass, so new
                        // Callback<User>(){} parses the body as User.
                        Type type = getParameterizedTypeClass(callback);
                        T parse = gson.fromJson(body, type);
                        if (parse != null) {
                            pair = new Pair<>(body, parse);
                            // onHandle runs on the io thread, before onSuccess is delivered on the
                            // main thread.
                            callback.onHandle(body, parse);
                            //解析后台固定异常数据
                            parseErrorMsg(body);
                        } else {
                            // A body that parses to null becomes an error pair, so the observer
                            // calls onError with the status code.
                            msg = AndroidRuntimeResource.getInstance().getContext().getString(R.string.network_data_paser_error);
                            pair = new Pair<>(msg, null);
                            MLog.e(TAG, "apply: " + msg);
                        }
                        return pair;
                    } else {
                        //请求数据为null
                        msg = AndroidRuntimeResource.getInstance().getContext().getString(R.string.network_get_data_is_empty);
                    }
                } else {
                    //请求失败
                    msg = "";
                    // errorBody.string() reads the error body in full; that text is also checked
                    // for the backend's code and message.
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        msg = errorBody.string();
                        //解析后台固定异常数据
                        parseErrorMsg(msg);
                    }
                    if (msg.isEmpty()) {
                        msg = AndroidRuntimeResource.getInstance().getContext().getString(R.string.network_request_error);
                    }
                }
                MLog.e(TAG, "apply: " + msg);
                // Sets the message only if nothing is pending, so a message already queued by
                // parseErrorMsg is kept.
                synchronized (HttpWorker.this) {
                    if (toastText == null) toastText = msg;
                }
                // A null second element tells onNext to report the failure through onError instead
                // of onSuccess.
                return new Pair<>(msg, null);
            }
        });
        //订阅处理结果
        final int hash = signObj == null ? COMMON_TAG.hashCode() : signObj.hashCode();
        final String pathKey = request.path;
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<String, T>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                MLog.d(TAG, "onSubscribe: " + pathKey);
                // Tags that are LifecycleOwners get this observer, so their pending requests are
                // cancelled once they are destroyed.
                registerLifecycle(signObj);
                // The disposable is cached on subscription, before any result, so cancel can reach
                // a request still in flight.
                cacheDisposableIfNeed(d, hash, pathKey);
            }
            
            @Override
            public void onNext(@NonNull Pair<String, T> pair) {
                T data = pair.second;
                if (data != null) {
                    MLog.d(TAG, "onNext: success");
                    //加载成功
                    callback.onSuccess(data);
                } else {
                    MLog.d(TAG, "onNext: fail");
                    //加载失败
                    callback.onError(statusCode[0], pair.first);
                }
            }
            
            @Override
            public void onError(@NonNull Throwable e) {
                MLog.e(TAG, e);
                // Covers network and parsing exceptions; UnknownHostException gets a localized
                // message, and statusCode[0] is 0 if no response was received.
                dispose(hash, pathKey);
                String msg = e.getMessage();
                if (e instanceof UnknownHostException) {
                    msg = AndroidRuntimeResource.getInstance().getContext()
                                                .getString(R.string.network_disconnect_and_check_netwrok);
                }
                callback.onError(statusCode[0], msg);
            }
            
            @Override
            public void onComplete() {
                // Releases the cache entry and shows any pending toast once the single result has
                // been delivered.
                dispose(hash, pathKey);
            }
        });
    }
    
    /**
     * The body must be a JSON object, and any parse failure is only logged. A missing code reads
     * as 0 and changes nothing; a nonzero code stores the message field, or an empty string if it
     * is absent.
     */
    private void parseErrorMsg(@NonNull String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            final int code = jsonObject.optInt("code", 0);
            //后台返回错误码时记录提示信息
            if (code != 0) {
                synchronized (this) {
                    toastText = jsonObject.optString("message", "");
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }
    
    /**
     * 下载文件，下载目录/sdcard/Download/
     *
     * @param url      文件地址
     * @param callback 下载回调
     * @param <T>      回调结果类型
     */
    public <T> void download(String url, Callback<T> callback) {
        download(null, url, callback);
    }
    
    /**
     * 下载文件，下载目录/sdcard/Download/
     *
     * @param signObj  请求标识，与{@link #cancel(Object)}配合使用取消所有请求
     * @param url      文件地址
     * @param callback 下载回调
     * @param <T>      回调结果类型
     */
    public <T> void download(Object signObj, String url, Callback<T> callback) {
        download(signObj, null, url, callback);
    }
    
    /**
     * 下载文件，指定下载目录
     *
     * @param dir      文件下载目录
     * @param url      文件地址
     * @param callback 下载回调
     * @param <T>      回调结果类型
     */
    public <T> void download(File dir, String url, Callback<T> callback) {
        download(null, dir, url, callback);
    }
    
    /**
     * 下载文件，指定下载目录
     *
     * @param signObj  请求标识，与{@link #cancel(Object)}配合使用取消所有请求
     * @param dir      文件下载目录
     * @param url      文件地址
     * @param callback 下载回调
     * @param <T>      回调结果类型
     */
    public <T> void download(Object signObj, File dir, String url, Callback<T> callback) {
        callback.onStart();
        // With no directory given, files go to the public Download directory.
        if (dir == null) dir = Environment.getExternalStoragePublicDirectory("Download");
        // Each download gets its own interceptor, so its directory, URL and response stay its own.
        final DownloadProgressInterceptor progressInterceptor = new DownloadProgressInterceptor();
        downloadProgressInterceptor = progressInterceptor;
        downloadClient = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .build();
        // The directory and URL must be set before the request runs, because intercept uses them
        // to find the partial file.
        progressInterceptor.cacheDir = dir;
        progressInterceptor.url = url;
        File cacheDir = dir;
        retrofit = retrofit.newBuilder()
                .client(downloadClient)
                .build();
        HttpApi httpApi = retrofit.create(HttpApi.class);
        Observable<String> observable = httpApi.rxJavaDownload(url)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        MLog.d(TAG, "apply: body bytes before");
                        // Partial is true when the interceptor's final response is 206, meaning
                        // the server honoured the range request and the bytes are appended from
                        // the breakpoint.
                        Downloader downloader = new Downloader(responseBody.contentLength(), responseBody.source());
                        downloader.setProgressListener(callback)
                                  .setPartial(progressInterceptor.response.code() == 206)
                                  .setDir(cacheDir)
                                  .setUrl(url);
                        downloader.process();
                        MLog.d(TAG, "apply: body bytes after");
                        // The emitted string carries no data, and onNext ignores it; completion
                        // alone signals success.
                        return "";
                    }
                });
        
        final int hash = signObj == null ? COMMON_TAG.hashCode() : signObj.hashCode();
        observable.observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<String>() {
                      @Override
                      public void onSubscribe(@NonNull Disposable d) {
                          MLog.d(TAG, "onSubscribe: " + url);
                          registerLifecycle(signObj);
                          cacheDisposableIfNeed(d, hash, url);
                      }
                      
                      @Override
                      public void onNext(@NonNull String s) {
                      }
                      
                      @Override
                      public void onError(@NonNull Throwable e) {
                          MLog.e(TAG, e);
                          dispose(hash, url);
                          try {
                              // Closes the response held by the interceptor; an exception here is
                              // only printed, for example when no response was ever stored.
                              progressInterceptor.response.close();
                          } catch (Exception exception) {
                              exception.printStackTrace();
                          }
                          // Download failures always report code -1 with the exception's message.
                          callback.onError(-1, e.getMessage());
                      }
                      
                      @Override
                      public void onComplete() {
                          MLog.d(TAG, "onComplete");
                          dispose(hash, url);
                          try {
                              progressInterceptor.response.close();
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                          // A completed download reports success with null data.
                          callback.onSuccess(null);
                      }
                  });
    }
    
    /**
     * 绑定组件生命周期状态
     *
     * @param lifecycleOwner 组件对象
     */
    private void registerLifecycle(Object lifecycleOwner) {
        if (lifecycleOwner instanceof LifecycleOwner) {
            ((LifecycleOwner) lifecycleOwner).getLifecycle().addObserver(this);
        }
    }
    
    /**
     * 缓存Disposable对象
     *
     * @param disposable {@link Disposable}
     * @param hash       请求标识
     * @param url        请求路径
     */
    private void cacheDisposableIfNeed(Disposable disposable, int hash, String url) {
        // Each entry pairs the path hash with its disposable; requests under the same tag share
        // one list, and requests with the same path get separate entries.
        Pair<Integer, Disposable> pair = Pair.create(url.hashCode(), disposable);
        List<Pair<Integer, Disposable>> disposables = disposableCache.get(hash);
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        disposables.add(pair);
        disposableCache.put(hash, disposables);
    }
    
    /**
     * 解除缓存的Disposable
     *
     * @param hash 请求标识
     * @param url  请求路径
     */
    private void dispose(int hash, String url) {
        // Removes only the first entry under this tag whose path hash matches, then shows any
        // pending toast whether or not an entry was found.
        List<Pair<Integer, Disposable>> disposables = disposableCache.get(hash);
        if (disposables != null) {
            for (Pair<Integer, Disposable> disposable : disposables) {
                if (url.hashCode() == disposable.first) {
                    disposable.second.dispose();
                    disposables.remove(disposable);
                    break;
                }
            }
        }
        showToast();
    }
    
    /**
     * 固定异常行为
     */
    private void showToast() {
        // Shows the pending message and clears it under the same lock that the writers use; a
        // failure while showing is only logged.
        try {
            synchronized (this) {
                ToastCommom.show(AndroidRuntimeResource.getInstance().getContext(), toastText);
                toastText = null;
            }
        } catch (Throwable e) {
            MLog.e(TAG, e);
        }
    }
    
    /**
     * 获取泛型类类型
     *
     * @param obj 要传递参数的对象，主要是Callback<T>
     */
    private static Type getParameterizedTypeClass(Object obj) {
        // The object's class must directly extend a parameterized type, as an anonymous new
        // Callback<String>(){} does; a raw subclass makes the cast throw ClassCastException.
        Type superclass = obj.getClass().getGenericSuperclass();
        Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
        if (actualTypeArguments.length > 0) {
            return actualTypeArguments[0];
        }
        return null;
    }
    
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Acts only once the owner reaches DESTROYED: it stops observing and then cancels every
        // request tagged with that owner.
        if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            source.getLifecycle().removeObserver(this);
            cancel(source);
        }
    }
    
    
    public enum Method {GET, POST, PATCH, PUT, DELETE}
    
    /**
     * onStart runs on the calling thread, onHandle on the io thread, and onSuccess and onError on
     * the main thread; ProgressRequestBody delivers upload progress on the main thread.
     */
    public static abstract class Callback<T> {
        protected void onStart() {
        }
        
        protected void onProgress(int progress) {
        }
        
        public void onError(int code, String msg) {
        }
        
        /**
         * 请求成功
         *
         * @param data 响应结果
         */
        public abstract void onSuccess(T data);
        
        /**
         * 处理响应结果，用于同步本地缓存数据
         *
         * @param result 响应结果
         * @param data 解析结果
         */
        public void onHandle(String result, T data){
        }
    }
    
    
    public interface HttpApi {
    
        @GET
        Observable<retrofit2.Response<String>> rxJavaGet(@Url String url, @HeaderMap Map<String, String> headers,
                                                         @QueryMap Map<String, String> params);
    
        @POST
        Observable<retrofit2.Response<String>> rxJavaPost(@Url String url, @HeaderMap Map<String, String> headers,
                                                          @QueryMap Map<String, String> params);
    
        @POST
        Observable<retrofit2.Response<String>> rxJavaPost(@Url String url, @HeaderMap Map<String, String> headers,
                                                          @Body Object jsonParams);
    
        @DELETE
        Observable<retrofit2.Response<String>> rxJavaDelete(@Url String url, @HeaderMap Map<String, String> headers,
                                                            @QueryMap Map<String, String> params);
    
        @PATCH
        Observable<retrofit2.Response<String>> rxJavaPatch(@Url String url, @HeaderMap Map<String, String> headers,
                                                           @Body Object jsonParams);
    
        @PUT
        Observable<retrofit2.Response<String>> rxJavaPut(@Url String url, @HeaderMap Map<String, String> headers,
                                                         @Body Object jsonParams);
    
        @GET
        @Streaming
        Observable<ResponseBody> rxJavaDownload(@Url String url);
    
        /**
         * Multipart POST whose parts come from request.files in upload.
         */
        @Multipart
        @POST
        Observable<retrofit2.Response<String>> rxJavaUpload(@Url String url, @HeaderMap Map<String, String> headers,
                                                            @PartMap Map<String, RequestBody> parts);
    }
    
    
    /**
     * Inner class: cacheDir and url are set by download before the call runs, and response holds
     * the last response so the observer can close it.
     */
    public class DownloadProgressInterceptor implements Interceptor {
        
        private File cacheDir;
        private String url;
        public Response response;
        
        @NotNull
        @Override
        public Response intercept(@NotNull Chain chain) throws IOException {
            // The first request always goes out without a Range header. The response returned is
            // kept so the observer can close it.
            Response response = chain.proceed(chain.request());
            // Stored at once so the observer can close it even when it is returned unchanged.
            this.response = response;
            ResponseBody body = response.body();
            // Looks for a partly downloaded file with the name Downloader derives from the URL in
            // the target directory.
            String fileName = Downloader.getNameByUrl(url);
            File file = new File(cacheDir, fileName);
            MLog.d(TAG, "breakpoint: " + file.length());
            // With no local file or no body, the full response is used as it is.
            if (!file.exists() || body == null) {
                return response;
            }
            MLog.d(TAG, "contentLength: " + body.contentLength());
            long breakPoint = file.length();
            //检查文件是否完整
            if (file.length() >= body.contentLength()) {
                return response;
            }
            //从断点处继续请求
            okhttp3.Request newRequest = chain.request()
                                      .newBuilder()
                                      .header("RANGE", "bytes=" + breakPoint + "-")
                                      .build();
            // The first response is closed before the range request so its connection is released;
            // the stored response is then replaced with the new one.
            response.close();
            this.response = chain.proceed(newRequest);
            return this.response;
        }
    }
}
