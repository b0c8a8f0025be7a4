/*
 * Declares one Retrofit call that POSTs a Certification body, sends the token as a query
 * parameter, and emits a BaseResponse.
 */
package welnevex.smrzlib;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface ApiService {
    /**
     * 实名认证接口
     */
    @POST("lnwlxx/huiyuanUser/realNameAuthenticationForXd")
    Observable<BaseResponse> smrzxx(@Body Certification certification, @Query("token") String token);

}
