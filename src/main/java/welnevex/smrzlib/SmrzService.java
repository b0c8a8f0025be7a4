/*
 * Runs real-name authentication as a singleton: smrz checks its inputs, starts a liveness face
 * check through SignetCoreApi, and on success sends the name, ID number and best face to the
 * server through SmrzModel. Every outcome reaches the caller's ResultListener, code 0 carrying the
 * best-face string and code 1 an error message. The listener, activity, name and ID are kept in
 * fields between the two steps, so a second call before the first finishes replaces what the first
 * one's server request and result use.
 */
package welnevex.smrzlib;

import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.component.core.callback.LiveCheckCallBack;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import welnevex.smrzlib.progress.ObserverResponseListener;
import welnevex.smrzlib.utils.ExceptionHandle;
import welnevex.smrzlib.utils.Validator;

public class SmrzService {
    private static final String TAG = "SmrzService";

    /**
     * Raw SmrzModel type, so the listener passed to it receives untyped Objects that are cast to
     * BaseResponse.
     */
    private SmrzModel smrzModel = new SmrzModel();

    /**
     * Created when the class loads; getInstance returns this one object every time.
     */
    private static final SmrzService ourInstance = new SmrzService();

    public static SmrzService getInstance() {
        return ourInstance;
    }

    private SmrzService() {
    }


    private String cardName;
    private String cardId;
    private ResultListener resultListener;
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ERROR = 1;
    private RxAppCompatActivity activity;


    public void smrz(RxAppCompatActivity activity, String cardId, String cardName, ResultListener resultListener) {
        // Without a listener there is nowhere to report, so the call only logs and stops.
        if (resultListener == null) {
            Log.e(TAG, "resultListener is null");
            return;
        } else {
            this.resultListener = resultListener;
        }
        if (activity == null) {
            resultListener.result(CODE_ERROR, "activity is null");
            return;
        } else {
            this.activity = activity;
        }
        // Checks run in order and stop at the first failure, each reported with CODE_ERROR; the ID
        // format is checked only once both strings are non-empty.
        if (TextUtils.isEmpty(cardId)) {
            this.resultListener.result(CODE_ERROR, "cardId is null");
            return;
        } else {
            this.cardId = cardId;
        }
        if (TextUtils.isEmpty(cardName)) {
            this.resultListener.result(CODE_ERROR, "cardName is null");
            return;
        } else {
            this.cardName = cardName;
        }
        if (!Validator.isIDCard(this.cardId)) {
            this.resultListener.result(CODE_ERROR, "cardId is not validator");
            return;
        }
        Log.e(TAG, "============start=========================");
        SignetCoreApi.useCoreFunc(new LiveCheckCallBack(activity, 2) {
            @Override
            public void onLiveCheckResult(LiveCheckResult result) {

                // Only the error code "0x00000000" counts as a passed check; any other code
                // forwards the SDK's message.
                if (result.getErrCode().equals("0x00000000")) {
                    String bestFace = result.getBestFace();
                    smrzToService(bestFace);
                } else {
                    SmrzService.this.resultListener.result(CODE_ERROR, result.getErrMsg());
                }
            }

        });
    }

    private void smrzToService(final String bestFace){
        Certification certification = new Certification();
        certification.setsBRName(cardName);
        certification.setsBRIDCard(cardId);
        certification.setStrData(bestFace);
        // bindToLifecycle disposes the request at the activity's matching end event, after which
        // no result reaches the listener.
        smrzModel.smrzxx(activity, activity.bindToLifecycle(), certification, new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                // On code 0 the listener gets the best face captured earlier, not data from the
                // response.
                if (response.getCode()==0){
                    resultListener.result(CODE_SUCCESS,bestFace);
                }else {
                    resultListener.result(CODE_ERROR,response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // The exception's detail is dropped; the listener gets the same fixed message for
                // every error.
                resultListener.result(CODE_ERROR, "service is error");
            }
        });
    }
}
