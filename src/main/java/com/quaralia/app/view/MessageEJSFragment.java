/*
 * Fragment whose view is a fresh EJSWebView that loads the page url of the EJSBean in its
 * arguments; the web view is destroyed and dropped together with the view. Subclasses reach it
 * through ejsWebView and create themselves through withBean.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.WebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.IPageControl;

/**
 * 消息tab：网页显示 bean.pageUrl；页面脚本调用以宿主页面的pageControl为准
 */
public class MessageEJSFragment extends Fragment implements WebLoader {
    /**
     * Null before onCreateView and after onDestroyView, so subclasses must check it.
     */
    protected EJSWebView ejsWebView;

    public static MessageEJSFragment newInstance(EJSBean bean) {
        return withBean(new MessageEJSFragment(), bean);
    }

    protected static <T extends MessageEJSFragment> T withBean(T fragment, EJSBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ejsWebView = new EJSWebView(getActivity());
        ejsWebView.setWebLoader(this);
        // No arguments, no bean or no page url leaves the web view blank.
        EJSBean bean = getArguments() == null ? null : (EJSBean) getArguments().getSerializable("bean");
        if (bean != null && bean.pageUrl != null) {
            ejsWebView.loadUrl(bean.pageUrl);
        }
        return ejsWebView;
    }

    @Override
    public void onDestroyView() {
        ejsWebView.destroy();
        ejsWebView = null;
        super.onDestroyView();
    }

    @Override
    public IPageControl getPageControl() {
        // Works only while the fragment is attached to a FrmBaseActivity; any other host makes the
        // cast throw.
        return ((FrmBaseActivity) getActivity()).pageControl;
    }

    public EJSWebView getEjsWebView() {
        return ejsWebView;
    }
}
