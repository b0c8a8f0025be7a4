/*
 * Receives either a parsed response through onNext or a wrapped error through onError.
 */
package welnevex.smrzlib.progress;

import welnevex.smrzlib.utils.ExceptionHandle;

public interface ObserverResponseListener<T> {

    void onNext(T t);

    void onError(ExceptionHandle.ResponeThrowable e);
}
