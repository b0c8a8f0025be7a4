/*
 * Checks that EncryptUtil tokens pass only with the right key and a recent enough time, and that
 * TokenIntercepter puts such a token in a request header.
 */
package welnevex.smrzlib;

import static org.junit.Assert.assertEquals;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

public class EncryptUtilTest {
    // A token as createToken makes it, dated ago ms back.
    private static String token(String key, long ago) {
        // The key part and the time part are joined by DEL@CD; the time lies ago ms in the past.
        return EncryptUtil.KL1(EncryptUtil.MD5(key)) + "DEL@CD" + EncryptUtil.KL2(String.valueOf(System.currentTimeMillis() - ago));
    }

    @Test
    public void validateTokenChecksKeyAndAge() {
        assertEquals("OK", EncryptUtil.validateToken(EncryptUtil.createToken("k1"), "k1"));
        // 290 s passes and 302 s fails, so the age limit lies between the two.
        assertEquals("OK", EncryptUtil.validateToken(token("k1", 290000), "k1"));
        assertEquals("key校验失败", EncryptUtil.validateToken(EncryptUtil.createToken("k1"), "k2"));
        assertEquals("时间校验失败", EncryptUtil.validateToken(token("k1", 302000), "k1"));
        assertEquals("key校验与时间校验均失败", EncryptUtil.validateToken(token("k1", 302000), "k2"));
    }

    @Test
    public void intercepterAddsValidToken() throws Exception {
        // The second interceptor answers at once, so nothing leaves the machine and r.request()
        // carries the header the first one added.
        Response r = new OkHttpClient.Builder().addInterceptor(new TokenIntercepter())
                .addInterceptor(c -> new Response.Builder().request(c.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(null, "")).build())
                .build().newCall(new Request.Builder().url("http://127.0.0.1/").build()).execute();
        assertEquals("OK", EncryptUtil.validateToken(java.net.URLDecoder.decode(r.request().header("token"), "UTF-8"), "YOUR_TOKEN_KEY"));
    }
}
