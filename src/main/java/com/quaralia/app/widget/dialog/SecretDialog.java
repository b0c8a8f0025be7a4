/*
 * Shows a non-cancelable dialog whose web view holds terms fetched from the server as help info of
 * type T and code T003. The dialog opens at once and the request fills it later: on success with
 * the answer's title and content, on failure with the error message, each put into the
 * appservice.html asset where the template has %s. Agreeing stores secretagree "1" in PrefsUtil;
 * refusing finishes the activity.
 */
package com.quaralia.app.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.quaralia.app.R;
import com.quaralia.app.bean.SecretBean;
import com.quaralia.app.mobileshield.restapi.BztApiCall;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Privacy terms shown until the user agrees: agreeing stores "secretagree" = "1", refusing closes
 * the screen that showed it.
 */
public class SecretDialog {
    private final Activity activity;

    public SecretDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_secretdialog, null);
        final WebView wv = view.findViewById(R.id.wv_secret);
        // setCancelable(false) makes back and outside taps do nothing, so only the two buttons
        // close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.bzt_secret_title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.bzt_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        PrefsUtil.set("secretagree", "1");
                    }
                })
                .setNegativeButton(R.string.bzt_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.finish();
                    }
                })
                .create();
        // Shown before the request starts, so the user already sees the title while the terms
        // load.
        dialog.show();
        new SimpleRequest(activity, BztApiCall.getHelpInfo("T", "T003"), new ResponseCallback<SecretBean>() {
            @Override
            public void onResponse(SecretBean bean) {
                dialog.setTitle(bean.getInfotitle());
                // String.format puts the content where the template has %s.
                wv.loadDataWithBaseURL(null, String.format(readTemplate(), bean.getInfocontent()), "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                wv.loadDataWithBaseURL(null, String.format(readTemplate(), msg), "text/html", "utf-8", null);
            }
        }).call();
    }

    /**
     * Reads the asset line by line and joins the lines with no separator; when the asset cannot be
     * read it returns "%s", so the page shows only the content.
     */
    private String readTemplate() {
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("appservice.html"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "%s";
        }
        return result.toString();
    }
}
