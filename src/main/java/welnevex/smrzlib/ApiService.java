package welnevex.smrzlib;

import b.b.a_2;
import b.b.o;
import b.b.t;

import io.reactivex.Observable;

public interface ApiService {
    /**
     * 实名认证接口
     */
    @o(a = "lnwlxx/huiyuanUser/realNameAuthenticationForXd")
    Observable<BaseResponse> smrzxx(@a_2 Certification certification, @t(a = "token") String token);

}
