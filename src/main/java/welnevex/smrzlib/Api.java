package welnevex.smrzlib;

public class Api {
    /** The real-name check server; a setting (tests and runs point it at this machine). */
    public static String baseUrl = "http://127.0.0.1:8080/";

    public static ApiService getApiService() {
        return new BaseApi().getRetrofit(baseUrl).create(ApiService.class);
    }
}
