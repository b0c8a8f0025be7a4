/*
 * Callback with no arguments for reacting when progress is cancelled.
 */
package welnevex.smrzlib.progress;

/**
 * 取消监听
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
