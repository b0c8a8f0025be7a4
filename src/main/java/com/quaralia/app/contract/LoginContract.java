/*
 * Splits login between a View that shows the last id and the outcome, and a Presenter that logs in
 * and reports whether a login is running.
 */
package com.quaralia.app.contract;

import java.util.Map;

public interface LoginContract {
    interface View {
        void showLastLoginId(String loginid);

        void onLoginFail(String msg);

        void onLoginSuccess();
    }

    interface Presenter {
        void start();

        void login(String loginid, String pwdOrCode, Map<String, String> extra);

        boolean isLoggingIn();
    }
}
