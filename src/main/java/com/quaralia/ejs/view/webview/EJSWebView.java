package com.quaralia.ejs.view.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.WebLoader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view: scripts on, links open inside, and the script bridge (JSBridge) added as
 * window.EJSNative. Its WebLoader is the context when that is one, or the one set.
 */
public class EJSWebView extends WebView {
    private WebLoader webLoader;

    public EJSWebView(Context context) {
        this(context, null);
    }

    public EJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof WebLoader) {
            webLoader = (WebLoader) context;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new JSBridge(this), JSBridge.INTERFACE_NAME);
    }

    public WebLoader getWebLoader() {
        return webLoader;
    }

    public void setWebLoader(WebLoader webLoader) {
        this.webLoader = webLoader;
    }
}
