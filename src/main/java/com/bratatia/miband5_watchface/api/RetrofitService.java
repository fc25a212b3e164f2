/*
 * Builds Retrofit service implementations that use Gson for JSON and an OkHttp client with short
 * timeouts and a disk cache. Before each request goes out, the interceptor picks a Cache-Control
 * header based on whether the network is up. The cache lives in the app's cache directory, so
 * cached responses can be served when the device is offline.
 */
package com.bratatia.miband5_watchface.api;

import android.content.Context;

import com.bratatia.miband5_watchface.ultils.CommonUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {

    private static String CACHE_CONTROL = "Cache-Control";
    /**
     * Online requests accept a cached response up to 60 seconds old.
     */
    private static final String TIME_CACHE_ONLINE = "public, max-age = 60";
    /**
     * Offline requests are served only from the cache, and they accept entries up to 86400 seconds
     * (one day) past expiry.
     */
    private static final String TIME_CACHE_OFFLINE = "public, only-if-cached, max-stale = 86400";
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static final long CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 5000;
    private static final int WRITE_TIMEOUT = 5000;

    /**
     * Every call builds a new Retrofit and OkHttp client. The base URL comes from the
     * watchface.api.url system property, with a fixed default used when the property is unset.
     */
    public static <S> S createService(Class<S> serviceClass, Context context) {
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(System.getProperty("watchface.api.url", "https://watchface-api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(initClient(context)).build();
        return restAdapter.create(serviceClass);
    }

    private static OkHttpClient initClient(Context context) {
        // Create cache interceptor
        return new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .cache(provideCache(context))
                .addInterceptor(chain -> {
                    // The network check runs per request, so the header follows connectivity
                    // changes without rebuilding the client.
                    Request request = chain.request();

                    Request originalRequest;
                    /**
                     * update header cache
                     */
                    if (CommonUtils.isNetworkAvailable(context)) {
                        originalRequest = request.newBuilder().header(CACHE_CONTROL, TIME_CACHE_ONLINE).build();
                    } else {
                        originalRequest = request.newBuilder().header(CACHE_CONTROL,
                                TIME_CACHE_OFFLINE).build();
                    }

                    HttpUrl originalHttpUrl = originalRequest.url();
                    HttpUrl url = originalHttpUrl.newBuilder().build();

                    Request newRequest = originalRequest.newBuilder().url(url).build();

                    return chain.proceed(newRequest);

                }).build();
    }

    /**
     * If creating the cache throws, the exception is swallowed and null is returned, which leaves
     * OkHttp with no response cache.
     */
    private static Cache provideCache(Context activity) {
        Cache cache = null;
        try {
            cache = new Cache(activity.getCacheDir(), CACHE_SIZE); // 10 MiB
        } catch (Exception e) {
        }
        return cache;
    }
}
