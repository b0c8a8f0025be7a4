/*
 * Builds Retrofit instances for a given base URL. Both use scalar and Gson converters and an
 * RxJava2 call adapter, so interface methods can return Observables; getSimpleRetrofit keeps
 * Retrofit's default client, while getRetrofit supplies an OkHttp client with 30-second timeouts
 * and a logging interceptor.
 */
package welnevex.smrzlib;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public class BaseApi {
    /**
     * Values are milliseconds and are passed with TimeUnit.MILLISECONDS: 30 * 1000 = 30000 ms,
     * i.e. 30 seconds.
     */
    public static final int READ_TIME_OUT = 30 * 1000;
    public static final int CONNECT_TIME_OUT = 30 * 1000;

    public Retrofit getSimpleRetrofit(String url) {
        // Converter order matters because Retrofit asks factories in order: the scalars converter
        // takes String and primitive types first, and Gson handles everything else, such as
        // Certification and BaseResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory
                        .create())
                .build();
        return retrofit;
    }

    public Retrofit getRetrofit(String url) {
        // With level NONE the interceptor writes nothing, so the logger callback is not reached;
        // raising the level turns on request and response logging.
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                com.socks.a.a_2.a("http", message);
            }
        }).setLevel(logLevel);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
        // Unlike getSimpleRetrofit, this builder is given the client above, so the timeouts and
        // interceptor apply to every call made through the returned instance.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory
                        .create())
                .build();
        return retrofit;
    }

}
