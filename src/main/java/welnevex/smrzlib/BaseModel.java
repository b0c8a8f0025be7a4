/*
 * Subscribes a request Observable so the network work runs on the IO scheduler and results reach a
 * ProgressObserver on the Android main thread, which reports to the caller's
 * ObserverResponseListener. The overloads differ in whether a transformer is composed first and
 * which progress and cancel flags are set; the transformer-only overload turns both on.
 */
package welnevex.smrzlib;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import welnevex.smrzlib.progress.ObserverResponseListener;
import welnevex.smrzlib.progress.ProgressObserver;

public class BaseModel<T> {


    /**
     * compose comes before subscribeOn, so the transformer wraps the raw request; isShow and
     * isCancel go straight to ProgressObserver.
     */
    public void subscribe(Context context, Observable observable, ObserverResponseListener<T> listener, ObservableTransformer<T, T> transformer, boolean isShow, boolean isCancel) {
        ProgressObserver observer = new ProgressObserver<T>(context, listener, isShow, isCancel);
        observable.compose(transformer)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Applies no transformer and passes false for both flags.
     */
    public void subscribe(Context context, Observable observable, ObserverResponseListener<T> listener) {
        ProgressObserver observer = new ProgressObserver<T>(context, listener, false, false);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void subscribe(Context context, Observable observable, ObserverResponseListener<T> listener, ObservableTransformer<T, T> transformer) {
        subscribe(context, observable, listener, transformer, true, true);
    }
}
