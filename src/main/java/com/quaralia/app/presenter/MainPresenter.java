/*
 * Main screen logic: holds the tab pages the view was given, asks for the password dialog when the
 * user came from login, has no password and the PrefsUtil setting under
 * BztConfigKeys.IsShowPassword is "1", and marks the Mine tab with "!" while no password is set.
 * noPassword reads issetpwd from the session user info stored at login.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.bean.MainPageBean;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.mobileshield.utils.BztConfigKeys;
import com.quaralia.app.view.MineFragment;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.ui.baseactivity.IPageControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：持有各tab页，登录进入时提示设置密码，刷新“我的”tab的提示角标
 */
public class MainPresenter implements MainContract.Presenter {
    private final IPageControl pageControl;
    private final MainContract.View view;
    /**
     * Empty until initPages runs, so refresh does nothing before it and getPage throws for any
     * index.
     */
    private List<MainPageBean> pages = new ArrayList<>();

    public MainPresenter(IPageControl pageControl, MainContract.View view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void initPages(List<MainPageBean> pageList, int defaultIndex) {
        pages = pageList;
        view.showPages(pageList, defaultIndex);
    }

    /**
     * 从登录页进入、未设置密码且已关闭设置密码页时，提示设置密码
     */
    @Override
    public void start() {
        // Only an int extra fromLogin equal to 1 counts; a missing extra reads as 0.
        boolean fromLogin = pageControl.getActivity().getIntent().getIntExtra("fromLogin", 0) == 1;
        if (fromLogin && noPassword() && "1".equals(PrefsUtil.get(BztConfigKeys.IsShowPassword))) {
            view.showChangePwdDialog();
        }
    }

    /**
     * 未设置密码时“我的”tab显示提示
     */
    @Override
    public void refresh() {
        for (MainPageBean page : pages) {
            if (page.fragment instanceof MineFragment) {
                // Passing null clears the mark once a password is set.
                view.onFragmentResult(page.fragment, noPassword() ? "!" : null);
            }
        }
    }

    @Override
    public MainPageBean getPage(int index) {
        return pages.get(index);
    }

    private boolean noPassword() {
        return "0".equals(AppSession.getInstance().getUserInfo().optString("issetpwd"));
    }
}
