/*
 * Builds Retrofit instances for the API, version-check and upload servers, each with its own
 * OkHttp client and timeouts. Every client adds the saved token header to each request, parses
 * JSON with Gson and delivers callbacks on the main thread. A non-empty alroto.server system
 * property replaces all base URLs, sending every call to that one server.
 */
package com.alroto.base.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alroto.base.constant.Constants;
import com.alroto.base.constant.URLConstant;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit构建工具：接口、版本检查、文件上传各用一个基础地址。
 * 系统属性 alroto.server（如 "http://127.0.0.1:12345/"）设置后，三个基础地址都改为它。
 */
public class RetrofitUtil {
    // 指向其它服务器的设置
    public static final String SERVER_PROPERTY = "alroto.server";
    // 登录凭证的请求头
    public static final String TOKEN_HEADER = "Token";

    /**
     * 接口请求
     */
    public Retrofit build() {
        // 10 s to connect and 10 s for each read or write.
        return create(baseUrl(URLConstant.BASE_URL), client(10, 10));
    }

    /**
     * 版本检查
     */
    public Retrofit batBuild() {
        return create(baseUrl(URLConstant.BAT_BASE_URL), client(10, 10));
    }

    /**
     * 图片上传、大文件上传的令牌与参数
     */
    public Retrofit uploadFileBuild() {
        // Longer limits for uploads: 30 s to connect, 60 s for each read or write.
        return create(baseUrl(URLConstant.UPLOAD_IMAGE), client(30, 60));
    }

    /**
     * 大文件分块上传（token已在路径中），超时更长
     */
    public Retrofit uploadFileBuild(String token) {
        // Same upload base URL with 60 s to connect and 300 s for each read or write, for large
        // chunks.
        return create(baseUrl(URLConstant.UPLOAD_IMAGE), client(60, 300));
    }

    private static String baseUrl(String defaultUrl) {
        // Read on every build, so changing the property affects only instances built afterwards;
        // Retrofit requires the value to end with '/'.
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? defaultUrl : server;
    }

    /**
     * A new client per call, so instances do not share a connection pool.
     */
    private static OkHttpClient client(int connectSeconds, int readWriteSeconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                .readTimeout(readWriteSeconds, TimeUnit.SECONDS)
                .writeTimeout(readWriteSeconds, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // 已登录时每个请求都带上token
                        String token = Constants.mToken;
                        // The token is read per request rather than at build time, so one set
                        // after login applies to clients already built; an empty token sends no
                        // header.
                        if (!TextUtils.isEmpty(token)) {
                            // header replaces any Token header the call already set.
                            request = request.newBuilder().header(TOKEN_HEADER, token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    private static Retrofit create(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程执行
                .callbackExecutor(new Executor() {
                    // Bound to the main looper, so Retrofit callbacks can touch views directly.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }
}
