package welnevex.smrzlib;

import b.a.a.a_2;
import b.a.b.c;

import com.b.a.a.a.g;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public class BaseApi {
    public static final int READ_TIME_OUT = 30 * 1000;
    public static final int CONNECT_TIME_OUT = 30 * 1000;

    public Retrofit getSimpleRetrofit(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .a(c.a())
                .a(a_2.a())
                .a(g
                        .a())
                .build();
        return retrofit;
    }

    public Retrofit getRetrofit(String url) {
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                com.socks.a.a_2.a("http", message);
            }
        }).setLevel(logLevel);

        OkHttpClient client = new OkHttpClient.Builder()
                .b(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .a(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .a(loggingInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .a(client)
                .baseUrl(url)
                .a(c.a())
                .a(a_2.a())
                .a(g
                        .a())
                .build();
        return retrofit;
    }

}
