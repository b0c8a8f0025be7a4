package cn.org.bjca.livecheckplugin.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with an OK button and, when showCancel, a cancel button. It does not close on back
 * or outside taps: one of the buttons decides.
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(Context context, String title, String msg, String okText, String cancelText,
                        boolean showCancel, DialogInterface.OnClickListener okListener,
                        DialogInterface.OnClickListener cancelListener) {
        super(context);
        setTitle(title);
        setMessage(msg);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, okText, okListener);
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, cancelText, cancelListener);
        }
    }
}
