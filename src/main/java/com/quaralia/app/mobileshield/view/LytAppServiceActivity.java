/*
 * Shows the service agreement page. onCreate sets the layout and a fixed title, then sends a
 * SimpleRequest built from BztApiCall.getHelpInfo("T", "T004"). On a response, the returned
 * infotitle replaces the title, and infocontent is placed into the appservice.html asset template
 * and loaded into the WebView. The failure callback does nothing, so the page stays empty under
 * the fixed title.
 */
package com.quaralia.app.mobileshield.view;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.quaralia.app.R;
import com.quaralia.app.bean.SecretBean;
import com.quaralia.app.mobileshield.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LytAppServiceActivity extends FrmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setLayout(R.layout.native_secretdialog);
        setTitle("服务使用协议");
        WebView wv=findViewById(R.id.wv_secret);
        new SimpleRequest(BztApiCall.getHelpInfo("T","T004"), new ResponseCallback<SecretBean>() {
            @Override
            public void onResponse(SecretBean apiResponse) {
               Log.i("kkk", "onResponse: "+apiResponse.toString());
                setTitle(apiResponse.getInfotitle());
                // The template is the format string, so it needs a specifier such as %s, and any
                // literal percent sign must be written %%. For example, "<body>%s</body>" with
                // content "Terms" gives "<body>Terms</body>". An empty template gives an empty
                // page.
                String html=String.format(getFromAssets(),apiResponse.getInfocontent());
                wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {


            }
        }).call();

    }


    // 读取assets文件
    private String getFromAssets() {
        // Try-with-resources closes both readers whether the read succeeds or fails.
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("appservice.html"));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            StringBuilder result = new StringBuilder();
            // readLine drops line breaks, so the lines are joined without newlines.
            while ((line = bufReader.readLine()) != null) {
                //处理从assets目录中读到的每一行数据
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any read error the method returns an empty template.
        return "";
    }
}
