/*
 * Reads the "name" and "cardId" extras and ends at once, with a toast, when either is empty.
 * Otherwise it runs SmrzService's smrz check with them once camera permission is held. The check's
 * errorCode and errorMsg are packed into a JSON string under "resultData" and returned with
 * RESULT_OK, and the activity then finishes.
 */
package com.quaralia.app.mobileshield.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import welnevex.smrzlib.ResultListener;
import welnevex.smrzlib.SmrzService;

public class FceIDActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty default sends a missing extra into the same empty checks as a blank one.
        String name = "";
        if (getIntent().hasExtra("name")) {
            name = getIntent().getExtras().get("name").toString();
        }
        String cardId = "";
        if (getIntent().hasExtra("cardId")) {
            cardId = getIntent().getExtras().get("cardId").toString();
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getBaseContext(), "没有姓名！");
            finish();
            return;
        }
        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.show(getBaseContext(), "没有身份证！");
            finish();
            return;
        }
        faceid(name, cardId);
    }

    public void faceid(String name, String cardId) {
        int status = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without camera permission this only sends the request, with code 1; its answer comes to
        // onRequestPermissionsResult.
        if (status != PackageManager.PERMISSION_GRANTED) {
            // Camera and storage permission are both asked for, but only the camera grant is
            // checked when the answer arrives.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {

            // smrz takes the card id before the name. Its listener is the only place where this
            // activity sets a result.
            SmrzService.getInstance().smrz(this, cardId, name, new ResultListener() {
                @Override
                public void result(int errorCode, String errorMsg) {
                    // For example, errorCode 0 with errorMsg "ok" yields
                    // {"code":0,"errorMsg":"ok"}.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("code", errorCode);
                    jsonObject.addProperty("errorMsg", errorMsg);
                    Intent intent = new Intent();
                    intent.putExtra("resultData", jsonObject.toString());
                    Log.i("kkk", "resultData: " + jsonObject.toString());
                    // RESULT_OK is set for every outcome, so the caller must read "code" to tell
                    // success from failure.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted, the check starts; refused, the activity ends with no result, as for a missing extra.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Both extras are read again here. onCreate has already finished the activity if
            // either one was empty.
            faceid(getIntent().getExtras().get("name").toString(), getIntent().getExtras().get("cardId").toString());
        } else {
            finish();
        }
    }

}
