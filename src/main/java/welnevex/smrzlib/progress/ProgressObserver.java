/*
 * Subscribes as an RxJava Observer. onSubscribe keeps the Disposable and opens the dialog, onNext
 * passes each item to the listener, and onError or onComplete closes the dialog, with errors first
 * mapped by ExceptionHandle. Cancelling the dialog, possible only with isCancel, calls
 * onCancelProgress, which disposes the subscription.
 */
package welnevex.smrzlib.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import welnevex.smrzlib.utils.ExceptionHandle;

/**
 * Hands the request's outcome to the listener, showing a progress dialog meanwhile when isShow;
 * with isCancel the dialog can be cancelled, which drops the request.
 */
public class ProgressObserver<T> implements Observer<T>, ProgressCancelListener {
    private final Context context;
    private final ObserverResponseListener<T> listener;
    private final boolean isShow;
    private final boolean isCancel;
    private ProgressDialog dialog;
    private Disposable disposable;

    public ProgressObserver(Context context, ObserverResponseListener<T> listener, boolean isShow, boolean isCancel) {
        this.context = context;
        this.listener = listener;
        this.isShow = isShow;
        this.isCancel = isCancel;
    }

    private void showProgress() {
        // Skipped when no dialog is wanted or one is already open, so repeat calls show a single
        // dialog.
        if (!isShow || dialog != null) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(isCancel);
        // Back can cancel when isCancel is set, but a tap outside never does.
        dialog.setCanceledOnTouchOutside(false);
        if (isCancel) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancelProgress();
                }
            });
        }
        dialog.show();
    }

    private void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        showProgress();
    }

    @Override
    public void onNext(T t) {
        // The dialog stays up across items and closes only on completion, error or cancel.
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        // The listener gets a ResponeThrowable carrying a code and message rather than the raw
        // exception.
        listener.onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    @Override
    public void onCancelProgress() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Closed here as well, because after dispose no onComplete or onError is expected to close
        // it.
        dismissProgress();
    }
}
