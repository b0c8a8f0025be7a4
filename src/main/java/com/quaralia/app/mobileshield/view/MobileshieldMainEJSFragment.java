/*
 * Shows the page of its bean through the parent web fragment and reloads it on the main thread
 * whenever an EventBus message with type refushcode arrives. It registers with the default bus in
 * onCreate and unregisters in onDestroy, so messages are heard for the whole fragment life, even
 * while no view exists.
 */
package com.quaralia.app.mobileshield.view;

import android.os.Bundle;

import com.quaralia.app.view.MessageEJSFragment;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.ejs.bean.EJSBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页tab：网页显示 bean.pageUrl，收到 refushcode 消息时重新加载
 */
public class MobileshieldMainEJSFragment extends MessageEJSFragment {
    public static int refushcode = 4100;

    public static MobileshieldMainEJSFragment newInstance(EJSBean bean) {
        return withBean(new MobileshieldMainEJSFragment(), bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage event) {
        // The null check skips messages that arrive after onDestroyView has cleared the web view
        // but before onDestroy unregisters.
        if (event.type == refushcode && ejsWebView != null) {
            ejsWebView.reload();
        }
    }
}
