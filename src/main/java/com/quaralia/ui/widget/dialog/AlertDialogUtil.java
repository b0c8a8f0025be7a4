/*
 * Static helpers that build and show an AlertDialog in one call and return it, so callers can
 * dismiss it later. The variants differ only in which buttons they add and whether back or an
 * outside tap may cancel the dialog.
 */
package com.quaralia.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quaralia.app.R;

public class AlertDialogUtil {

    /** A message with one OK button. */
    public static AlertDialog show(Context context, String title, String msg, boolean cancelable,
                                   DialogInterface.OnClickListener okListener) {
        // show() needs a context that can hold a window, normally an activity; an application
        // context fails when the dialog is shown.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(R.string.core_ok, okListener).show();
    }

    /** A message with two buttons: left (negative) and right (positive). */
    public static AlertDialog show(Context context, String title, String msg, boolean cancelable,
                                   String leftText, String rightText,
                                   DialogInterface.OnClickListener leftListener,
                                   DialogInterface.OnClickListener rightListener) {
        // In the platform's button order the negative button sits to the left of the positive one,
        // which is why left maps to negative and right to positive.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener).show();
    }

    /** A message with OK and cancel; a null listener only closes the dialog. */
    public static AlertDialog showDialog(Context context, String title, String msg,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        // Cancelable stays at the builder's default of true, so back also closes this dialog
        // without calling either listener.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.core_ok, okListener)
                .setNegativeButton(R.string.core_cancel, cancelListener).show();
    }

    /** A message that must be answered with OK or cancel. */
    public static AlertDialog showConfirmDialog(Context context, String msg,
                                                DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener) {
        // setCancelable(false) blocks back and outside taps, so only a button closes it.
        return new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.core_ok, okListener)
                .setNegativeButton(R.string.core_cancel, cancelListener).show();
    }
}
