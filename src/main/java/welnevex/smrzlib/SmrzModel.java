/*
 * Sends a filled Certification to the authentication endpoint with a freshly created token,
 * subscribing through BaseModel's transformer overload so progress display and cancellation are
 * on.
 */
package welnevex.smrzlib;

import android.content.Context;

import io.reactivex.ObservableTransformer;

import welnevex.smrzlib.progress.ObserverResponseListener;

public class SmrzModel<T> extends BaseModel {
    /**
     * 实名认证
     */
    public void smrzxx(Context context, ObservableTransformer<T, T> transformer, Certification certification, ObserverResponseListener listener) {
        // The token is created when this method builds the request, so its timestamp is the time
        // of this call.
        subscribe(
                context,
                Api.getApiService().smrzxx(certification, EncryptUtil.createToken("YOUR_APP_KEY")),
                listener,
                transformer);
    }

}
