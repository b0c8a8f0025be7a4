/*
 * Adds a fresh token header to every request, URL-encoded as UTF-8 because XOR-masked characters
 * can be control characters that OkHttp rejects in header values.
 */
package welnevex.smrzlib;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TokenIntercepter implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Created per request, so each call carries its own timestamp.
        String token_send = EncryptUtil.createToken("YOUR_TOKEN_KEY");
        Response response = chain.proceed(chain.request().newBuilder()
                .addHeader("token", java.net.URLEncoder.encode(token_send, "UTF-8"))
                .build());
        return response;
    }
}
