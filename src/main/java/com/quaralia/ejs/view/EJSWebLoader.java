/*
 * An activity that shows one web page in an EJSWebView under the nav bar of FrmBaseActivity. go()
 * starts it with an EJSBean as the extra "bean", and onCreate loads its pageUrl. As a WebLoader it
 * hands its page control to bridge modules. Back first walks the page history, and the web view is
 * destroyed together with the activity.
 */
package com.quaralia.ejs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.IPageControl;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * A screen showing one web page (intent extra "bean", an EJSBean) with the nav bar above it.
 */
public class EJSWebLoader extends FrmBaseActivity implements WebLoader {
    private EJSWebView webView;

    public static void go(Context context, String url) {
        go(context, new EJSBean(url));
    }

    public static void go(Context context, EJSBean bean) {
        Intent intent = new Intent(context, EJSWebLoader.class);
        intent.putExtra("bean", bean);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.core_ejs_webloader);
        // Inflated with this activity as its context, the EJSWebView takes this activity as its
        // WebLoader, which is how bridge modules reach getPageControl().
        webView = findViewById(R.id.core_ejs_webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports replaces the nav bar title.
                pageControl.getNavBar().setTitle(title);
            }
        });
        EJSBean bean = (EJSBean) getIntent().getSerializableExtra("bean");
        // A missing bean or an empty URL leaves the web view blank rather than failing.
        if (bean != null && !TextUtils.isEmpty(bean.pageUrl)) {
            webView.loadUrl(bean.pageUrl);
        }
    }

    @Override
    public IPageControl getPageControl() {
        return pageControl;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and closes the screen only when there is
        // nowhere left to go back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is destroyed before super.onDestroy() so that its resources are
            // released with the screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
