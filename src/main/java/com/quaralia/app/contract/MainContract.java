/*
 * Splits the main screen between a Presenter that sets up, refreshes and looks up tab pages, and a
 * View. The View shows the pages with a default index, receives a result from a page fragment, and
 * shows the change-password dialog.
 */
package com.quaralia.app.contract;

import android.support.v4.app.Fragment;

import com.quaralia.app.bean.MainPageBean;

import java.util.List;

public interface MainContract {
    interface View {
        void showPages(List<MainPageBean> pageList, int defaultIndex);

        void onFragmentResult(Fragment fragment, Object data);

        void showChangePwdDialog();
    }

    interface Presenter {
        void initPages(List<MainPageBean> pageList, int defaultIndex);

        void start();

        void refresh();

        MainPageBean getPage(int index);
    }
}
