/*
 * Runs the app's main screen: a three-page pager that cannot be swiped, driven by a tab bar,
 * together with setup of the MKeyWithPin SDK and the app's EventBus traffic. onCreate loads user
 * info, has the presenter build the pages, and asks for permissions; initMKey runs only once they
 * are granted. The SDK's certificate results are passed on to the static bridge Callback set
 * through setCallback. EventBus messages drive QR-code jumps, which wait for SDK init through
 * initDone/initSuccess, as well as push notifications and tab switches. Scan results open in the
 * page bridge or outside the app, depending on the server address.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccit.mkey.sof.entity.ApplyCertResultVo;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.factory.MKeyFactory;
import com.ccit.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.DelayCertCallBack;
import com.ccit.mkey.sof.interfaces.InitializeCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.UpdateCertCallBack;
import com.ccit.mkey.sof.mkey.MKeyWithPin;
import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.adapter.MainTabBar;
import com.quaralia.app.bean.MainPageBean;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.event.MessageEvent;
import com.quaralia.app.presenter.MainPresenter;
import com.quaralia.app.mobileshield.utils.BztConfigKeys;
import com.quaralia.app.mobileshield.view.BztSetPasswordActivity;
import com.quaralia.app.mobileshield.view.BztLoginActivity;
import com.quaralia.app.mobileshield.view.MobileshieldMainEJSFragment;
import com.quaralia.app.restapi.LoginApiCall;
import com.quaralia.app.restapi.ZTBEJSApi;
import com.quaralia.app.util.AppGlobals;
import com.quaralia.app.util.BangsScreenUtil;
import com.quaralia.app.util.SignUtil;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.core.util.common.NotificationUtil;
import com.quaralia.core.util.common.PermissionUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【app首页】
 */
public class MainActivity extends FrmBaseActivity implements ApplyEnterpriseCertCallBack, ApplyUserCertCallBack, DelayCertCallBack, InitializeCallBack, ReApplyEnterpriseCertCallBack, ReApplyUserCertCallBack, UpdateCertCallBack, MainContract.View {
    /**
     * Set only by initializeCallBack; the QR-code retry loop in onReceiveMsg(MessageEvent) reads
     * it to decide whether it may open the scanned page yet.
     */
    boolean initSuccess = false;
    /**
     * Becomes true once initialization has reported back, whatever the outcome; while it stays
     * false, the QR-code loop keeps polling.
     */
    boolean initDone = false;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.pager_container)
    EpointViewPager pagerContainer;
    @BindView(R.id.ll_tab_parent)
    LinearLayout llTabParent;
    private MainTabBar tabBar;
    private MainPagerAdapter pagerAdapter;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity activity;
    /**
     * Page index handed to presenter.initPages as the default; setupPager resets an out-of-range
     * value to 0.
     */
    public static int currentIndex;
    @BindView(R.id.bt_sacn)
    Button btSacn;
    /**
     * Shared by all certificate callbacks below, so setCallback must be called before any
     * certificate operation reports back; each callback reads the current value, not one captured
     * earlier.
     */
    static Callback callback;

    /**
     * Replaces the bridge target for every later certificate result.
     */
    public static void setCallback(Callback callback) {
        MainActivity.callback = callback;
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        initDone = true;
        // Success is judged against the SDK's SAR_OK code, and the SDK instance is published to
        // AppGlobals.sdk only in that case; on failure the code and description are logged and
        // shown as a toast.
        if (resultVo.getResultCode() == com.ccit.mkey.sof.c.i.SAR_OK.a()) {
            initSuccess = true;
            AppGlobals.sdk = mKey;
        } else {
            initSuccess = false;
            Log.i("kkk", "initializeCallBack: 失败" + resultVo.getResultCode() + "" + resultVo.getResultDesc());
            ToastUtil.show(getActivity(), "" + resultVo.getResultCode() + "" + resultVo.getResultDesc());
        }
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
        Log.i("getLastError", applyCertResultVo.getResultDesc() + applyCertResultVo.getResultCode());
        // Unlike the other certificate callbacks, a failure here reports only the code as a string
        // through applyFail, not through apply.
        if (applyCertResultVo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            callback.applyFail("" + applyCertResultVo.getResultCode());
        }
    }

    @Override
    public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            // On failure the bridge gets status 0, the SDK's description as the message, and the
            // numeric result code as a string under "code"; for example, result code 5 becomes
            // {"code":"5"}.
            Map jsonObject = new HashMap<>();
            jsonObject.put("code", "" + applyCertResultVo.getResultCode());
            callback.apply(0, applyCertResultVo.getResultDesc(), jsonObject);
        }
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            // Same failure shape as updateCertCallBack: status 0, the description, and the code as
            // a string under "code".
            Map jsonObject = new HashMap<>();
            jsonObject.put("code", "" + applyCertResultVo.getResultCode());
            callback.apply(0, applyCertResultVo.getResultDesc(), jsonObject);
        }
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            // Same failure shape as the other certificate callbacks.
            Map jsonObject = new HashMap<>();
            jsonObject.put("code", "" + applyCertResultVo.getResultCode());
            callback.apply(0, applyCertResultVo.getResultDesc(), jsonObject);
        }
    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            Map jsonObject = new HashMap<>();
            // Same failure shape as the other certificate callbacks.
            jsonObject.put("code", "" + applyCertResultVo.getResultCode());
            callback.apply(0, applyCertResultVo.getResultDesc(), jsonObject);
        }
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            Map jsonObject = new HashMap<>();
            // Same failure shape as the other certificate callbacks.
            jsonObject.put("code", "" + applyCertResultVo.getResultCode());
            callback.apply(0, applyCertResultVo.getResultDesc(), jsonObject);
        }
    }

    /**
     * Created in initMKey; published to AppGlobals.sdk only after a successful initialize.
     */
    MKeyWithPin mKey;

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    private MainContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before the presenter builds pages, because buildPageList reads
        // pagerContainer's id to look up existing fragments.
        super.onCreate(savedInstanceState);
        pageControl.setShowNbBar(false);
        activity = this;
        setLayout(R.layout.wpl_main_activity);
        loadUserInfo();//加载用户信息
        AppSession.getInstance().setManualLogin(false);
        initPageListener();//加载界面
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods receive
        // events only during this lifetime.
        EventBus.getDefault().register(this);//注册事件监听
        presenter = new MainPresenter(pageControl, this);
        // The presenter is expected to call back into showPages with this list and currentIndex.
        presenter.initPages(buildPageList(), currentIndex);
        presenter.start();
        //进入首页就请求权限
        if (!PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS)) {
            // initMKey is deferred until onRequestPermissionsResult confirms the grant; without
            // permissions the SDK is never initialized.
            PermissionUtil.requestPermissions(getContext(), PermissionUtil.PERMISSIONS, PermissionUtil.PERMISSION_REQUEST_CODE);
        } else {
            initMKey();
        }
        //mqtt推送
        Map<String, String> param = new HashMap<>();
        param.put("method", "registerMqttPush");
        PluginRouter.getInstance().route(getActivity(), "message.provider.serverOperation", param, null);

        // The alert flag is cleared and the remembered time moved forward whenever the stored time
        // differs from now. Because getCurrentTime has minute precision, any minute change counts
        // as a new period.
        if ("1".equals(PrefsUtil.get(BztConfigKeys.ejs_isShowAlert))) {
            if (!PrefsUtil.get(BztConfigKeys.rememberdate).equals(getCurrentTime())) {
                PrefsUtil.set(BztConfigKeys.ejs_isShowAlert, "0");
                PrefsUtil.set(BztConfigKeys.rememberdate, getCurrentTime());
            }
        }

        // The scan button is hidden only when the is_show_scan resource is exactly "0"; any other
        // value shows it.
        if ("0".equals(getResources().getString(R.string.is_show_scan))) {
            btSacn.setVisibility(View.GONE);
        } else {
            btSacn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>Description:初始化密钥箱 </p>
     */
    private void initMKey() {
        // Needs the user info already cached in AppSession, since the user id is read from it; the
        // raw userguid is never sent, only its hash.
        mKey = MKeyFactory.getMKeyWithPinInstance();
        String yhguid = AppSession.getInstance().getUserInfo().optString("userguid");
        // The signed message has the form busiNo=<businessno>&businessUserName=<hash of
        // userguid>&key=<businesskey>. The same hashed user id and business number are then passed
        // to initialize along with the signature.
        String signMsg = "busiNo=" + PrefsUtil.get("businessno") + "&businessUserName=" + hash(yhguid) + "&key=" + PrefsUtil.get("businesskey");

        mKey.setContext(getContext())
                .initialize(hash(yhguid), PrefsUtil.get("businessno"), SignUtil.sign(signMsg));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this app's permission request code is handled. A denial shows a dialog where
        // confirming opens the app settings and cancelling does not; both buttons then close this
        // screen.
        if (requestCode == PermissionUtil.PERMISSION_REQUEST_CODE) {// 权限初始化
            if (PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS)) {
                initMKey();
            } else {
                AlertDialogUtil.showConfirmDialog(getContext(), getString(R.string.contact_phone), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtil.openAppSettings(getActivity());
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Minute precision ("yyyy-MM-dd HH:mm") is what the daily-alert check in onCreate compares
     * against the stored rememberdate.
     */
    public String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date();
        return sdf.format(curDate);

    }

    /**
     * <p>Description:加载用户信息 </p>
     */
    private void loadUserInfo() {
        Call<ResponseBody> call = LoginApiCall.getUserInfo();
        new SimpleRequest(pageControl.getContext(), call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                //缓存用户信息
                AppSession.getInstance().setUserInfo(response.toString());
                // Stores the role type that buildPageList and the tab listener use to choose the
                // admin ("1"), clerk ("2") or visitor home page.
                PrefsUtil.set("ejs_roleType", response.get("roletype").getAsString());

                String userPwd = AppSession.getInstance().getUserInfo().optString("issetpwd");
                // The set-password screen opens only when the server says no password is set ("0")
                // and the IsShowPassword preference is not "1"; the extras show=1 and isexitapp=0
                // are passed to that screen.
                if ("0".equals(userPwd)) {
                    if (!"1".equals(PrefsUtil.get(BztConfigKeys.IsShowPassword))) {
                        Intent intent = new Intent(MainActivity.this.getContext(), BztSetPasswordActivity.class);
                        intent.putExtra("show", "1");
                        intent.putExtra("isexitapp", "0");
                        MainActivity.this.startActivity(intent);
                    }
                }
            }

            // A failed user-info request is ignored, so the cached user info and role type keep
            // their earlier values.
            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {

            }
        }).call();
    }

    public void initPageListener() {
        pageControl.getNavBar().hide();
        // Paging happens only through the tab bar or setCurrentItem, never by swiping.
        pagerContainer.setCanSlide(false);
        pagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tabBar may still be null if showPages got at most one page.
                if (tabBar != null) {
                    tabBar.select(position);
                }
                MainPageBean bean = presenter.getPage(position);
                // Posts the newly selected page's fragment under "fragment". The 4097 handler in
                // onReceiveMsg(EventMessage) acts only when the CHANGTAB key is present, so this
                // post does not loop back into setCurrentItem.
                EventMessage msg = new EventMessage(4097);
                Map<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("fragment", bean.fragment);
                msg.data = hashMap;
                EventBus.getDefault().post(msg);
            }
        });

    }

    private List<MainPageBean> buildPageList() {
        List<MainPageBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MainPageBean bean = null;
            // Reuses a fragment the fragment manager already holds under the pager's switcher tag
            // for position i, and creates a new one only when none is found; this is how the tab
            // listener's later call reaches the live home fragment.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerContainer.getId() + ":" + i);
            switch (i) {
                case 0:
                    bean = new MainPageBean();
                    bean.title = "";
                    bean.selectedImageId = R.mipmap.img_home_clicked_btn;
                    bean.unselectedImageId = R.mipmap.img_home_btn;
                    if (fragment == null) {
                        // Home URL by role: "1" gives homepage_admin, "2" gives homepage_clerks,
                        // and anything else, including an unset role, gives homepage_visitor. On a
                        // notched screen "?isBangsScreen=1" is appended, for example
                        // homepage_admin + "?isBangsScreen=1".
                        if ("1".equals(PrefsUtil.get("ejs_roleType"))) {
                            if (BangsScreenUtil.isBangsScreen(getActivity())) {
                                fragment = MobileshieldMainEJSFragment.newInstance(new EJSBean(PrefsUtil.get("homepage_admin") + "?isBangsScreen=1"));
                            } else {
                                fragment = MobileshieldMainEJSFragment.newInstance(new EJSBean(PrefsUtil.get("homepage_admin")));

                            }
                        } else if ("2".equals(PrefsUtil.get("ejs_roleType"))) {
                            if (BangsScreenUtil.isBangsScreen(getActivity())) {
                                fragment = MobileshieldMainEJSFragment.newInstance(new EJSBean(PrefsUtil.get("homepage_clerks") + "?isBangsScreen=1"));
                            } else {
                                fragment = MobileshieldMainEJSFragment.newInstance(new EJSBean(PrefsUtil.get("homepage_clerks")));
                            }
                        } else {
                            if (BangsScreenUtil.isBangsScreen(getActivity())) {
                                fragment = MobileshieldMainEJSFragment.newInstance(new EJSBean(PrefsUtil.get("homepage_visitor") + "?isBangsScreen=1"));
                            } else {
                                fragment = MobileshieldMainEJSFragment.newInstance(new EJSBean(PrefsUtil.get("homepage_visitor")));
                            }
                        }
                    }
                    break;
                case 1:
                    bean = new MainPageBean();
                    bean.title = "";
                    bean.selectedImageId = R.mipmap.img_message_clicked_btn;
                    bean.unselectedImageId = R.mipmap.img_message_btn;
                    if (fragment == null) {
                        // The message page loads the stored news_url.
                        fragment = MessageEJSFragment.newInstance(new EJSBean(PrefsUtil.get("news_url")));
                    }
                    break;
                case 2:
                    bean = new MainPageBean();
                    bean.title = "";
                    bean.selectedImageId = R.mipmap.img_mine_clicked_btn;
                    bean.unselectedImageId = R.mipmap.img_mine_btn;
                    if (fragment == null) {
                        fragment = new MineFragment();
                    }
                    break;
                default:
                    break;
            }
            // The loop runs only for positions 0 to 2, so bean is always assigned before this
            // line.
            bean.fragment = fragment;
            list.add(bean);
        }
        return list;
    }

    @Override
    public void showPages(List<MainPageBean> pageList, int defaultIndex) {
        // A null or empty list leaves the pager and tab bar untouched; with a single page there is
        // no tab bar, and tabBar stays null.
        if (pageList != null && pageList.size() > 0) {
            // Keeps one page on each side of the current one alive.
            pagerContainer.setOffscreenPageLimit(1);
            setupPager(pageList, defaultIndex);

            if (pageList.size() > 1) {
                setupTabBar(pageList, defaultIndex);
            }
        }
    }

    @Override
    public void onFragmentResult(Fragment fragment, Object data) {
        if (tabBar != null) {
            // The tip goes on the tab at the fragment's adapter index.
            tabBar.setTip(pagerAdapter.indexOf(fragment), data);
        }
    }

    @Override
    public void showChangePwdDialog() {
        AlertDialogUtil.showDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt),
                pageControl.getContext().getString(R.string.user_modify_init_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> param = new HashMap<>();
                        param.put("activity", "ChangePwd");
                        // Opens the change-password page through the plugin router; only a failure
                        // gives feedback, as a toast.
                        PluginRouter.getInstance().routeAction(getContext(), "contatc", "intent", "openPage", param, new ResponseCallback<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject response) {

                            }

                            @Override
                            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                                toast(errorMsg);
                            }
                        });
                    }
                }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the presenter and the unread badge on every return to the foreground.
        presenter.refresh();
        refreshUnreadCount();
    }

    public void refreshUnreadCount() {
        Call<ResponseBody> call = LoginApiCall.getUndealMessageNum();
        new SimpleRequest(call, new ResponseCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement response) {
                // Expects a JSON object with an integer "messagenum" and puts it on tab 1, the
                // message tab built by buildPageList.
                int num = ((JsonObject) response).get("messagenum").getAsInt();
                if (tabBar != null) {
                    tabBar.setTipCount(1, num);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

            }
        }).call();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键和Home键回到桌面
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void setupPager(List<MainPageBean> pageList, int index) {
        // Out-of-range indices fall back to the first page; for example, with 3 pages an index of
        // 5 or -1 becomes 0.
        if (index < 0 || index > pageList.size() - 1) {
            index = 0;
        }
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), pageList);
        pagerContainer.setAdapter(pagerAdapter);
        // false switches without scroll animation.
        pagerContainer.setCurrentItem(index, false);
    }

    private void setupTabBar(List<MainPageBean> pageList, int index) {
        llTabParent.setVisibility(View.VISIBLE);
        tabBar = new MainTabBar(getContext());
        tabBar.setSelectedColor(getResources().getColor(R.color.nbbar_bg_blue));
        tabBar.init(llTabParent, pageList, new MainTabBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int value) {
                // Each tab tap also refreshes the unread badge.
                pagerContainer.setCurrentItem(value, false);
                refreshUnreadCount();
                // Tapping the home tab reloads the role-specific home URL, chosen as in
                // buildPageList. The fragment is found again through buildPageList's tag lookup,
                // which returns the one already attached to the pager.
                if (value == 0) {
                    if ("1".equals(PrefsUtil.get("ejs_roleType"))) {
                        if (BangsScreenUtil.isBangsScreen((Activity) pageControl.getContext())) {
                            ((MobileshieldMainEJSFragment) buildPageList().get(0).fragment).getEjsWebView().loadUrl(PrefsUtil.get("homepage_admin") + "?isBangsScreen=1");
                        } else {
                            ((MobileshieldMainEJSFragment) buildPageList().get(0).fragment).getEjsWebView().loadUrl(PrefsUtil.get("homepage_admin"));
                        }

                    } else if ("2".equals(PrefsUtil.get("ejs_roleType"))) {
                        if (BangsScreenUtil.isBangsScreen((Activity) pageControl.getContext())) {
                            ((MobileshieldMainEJSFragment) buildPageList().get(0).fragment).getEjsWebView().loadUrl(PrefsUtil.get("homepage_clerks") + "?isBangsScreen=1");
                        } else {
                            ((MobileshieldMainEJSFragment) buildPageList().get(0).fragment).getEjsWebView().loadUrl(PrefsUtil.get("homepage_clerks"));
                        }
                    } else {
                        if (BangsScreenUtil.isBangsScreen((Activity) pageControl.getContext())) {
                            ((MobileshieldMainEJSFragment) buildPageList().get(0).fragment).getEjsWebView().loadUrl(PrefsUtil.get("homepage_visitor") + "?isBangsScreen=1");
                        } else {
                            ((MobileshieldMainEJSFragment) buildPageList().get(0).fragment).getEjsWebView().loadUrl(PrefsUtil.get("homepage_visitor"));
                        }
                    }
                }
            }
        });
        // Selects the same index that setupPager was given, before any clamping there.
        tabBar.select(index);
    }

    public static void go(Context context, boolean isFromLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        // The flag is stored as an int: 1 when coming from login, 0 otherwise.
        intent.putExtra("fromLogin", isFromLogin ? 1 : 0);
        context.startActivity(intent);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        //处理二维码跳转
        if (AppSession.getInstance().isLogin()) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(event.content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Content that is not valid JSON is logged and dropped.
            if (jsonObject == null) {
                return;
            }
            String qrcodeid = jsonObject.optString("qrcodeid");
            final Handler handler = new Handler();
            // The first check runs after 1 s, and further checks run every 2 s while SDK init is
            // still pending. The loop stops when init succeeds (the page opens), when it finishes
            // with a failure, or when the activity is finishing. For example, if init succeeds 4 s
            // in, the page opens on the check at about 5 s.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (initSuccess) {
                        // The transition page gets the scanned id as the qrcodeId query parameter.
                        EJSWebLoader.go(getActivity(), PrefsUtil.get("urlscheme_transition_url") + "?qrcodeId=" + qrcodeid);
                    } else {
                        if (!initDone && !isFinishing()) {
                            handler.postDelayed(this, 2000);
                        }
                    }
                }
            }, 1000);
        } else {
            startActivity(new Intent(this, BztLoginActivity.class));
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage event) {
        // Push payloads carry a JSON string under "message" with the fields title, typename, url
        // and rowguid.
        if (4099 == event.type) {//推送消息
            if (event.data != null) {
                event.data.get("topic").toString();
                String content = event.data.get("message").toString();
                NotificationUtil notifier = new NotificationUtil(this);

                JsonObject contentJson = new JsonParser().parse(content).getAsJsonObject();
                String title = contentJson.get("title").getAsString();
                String typename = contentJson.get("typename").getAsString();
                String url = contentJson.get("url").getAsString();
                String rowguid = contentJson.get("rowguid").getAsString();

                Intent intent = new Intent(getApplicationContext(), EJSWebLoader.class);
                intent.putExtra("rowGuid", rowguid);
                EJSBean bean = new EJSBean();

                // For url "detail" and rowguid "r1", the page URL becomes push_page_url +
                // "detail?rowGuid=r1"; rowGuid is also passed as its own extra.
                String toPageUrl = url + "?rowGuid=" + rowguid;
                bean.pageUrl = PrefsUtil.get("push_page_url") + toPageUrl;
                intent.putExtra("bean", bean);

                notifier.setIntent(intent);
                notifier.setTitle(typename);
                notifier.setContent(title);

                // The notification always uses id 1; the typename becomes its title and the
                // message title its text.
                notifier.show(1, PrefsUtil.get(AppConfig.getNotificationKey()));//发出通告
                // While the app is in the foreground, the page also opens at once; in the
                // background, only the notification is shown.
                if (!AppGlobals.isBackground) {//当前是否后台APP，如果是则不跳转
                    startActivity(intent);
                }
            }
        } else if (4097 == event.type) {//切换页面
            // Acts only when the data carries the CHANGTAB marker under its own key and an int
            // under INDEX; the page-selected posts from initPageListener lack it and are ignored.
            if (event.data != null && ZTBEJSApi.CHANGTAB.equals(event.data.get(ZTBEJSApi.CHANGTAB))) {
                pagerContainer.setCurrentItem((int) event.data.get(ZTBEJSApi.INDEX), false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "", "", "", "", "", ""};

    /**
     * Hashes the UTF-8 bytes with the MessageDigest that getInstance returns and hex-encodes them
     * through bytesToHex. If any step throws, the exception is swallowed and the last value
     * assigned is returned: null when origin is null, otherwise the unchanged input string.
     */
    public String hash(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("");
            resultString = bytesToHex(md.digest(resultString
                    .getBytes("utf-8")));
        } catch (Exception ex) {

        }
        return resultString;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        // Each byte adds two table entries, in order.
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(byteToHex(bytes[i]));
        }
        return buffer.toString();
    }

    public static String byteToHex(byte b) {
        // Turns the signed byte into 0..255 and splits it into its high and low nibble, which
        // index HEX_DIGITS; for example, byte -56 becomes 200, giving indices 12 and 8.
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    @OnClick({R.id.bt_sacn})
    public void onViewClicked() {
        // The scan is started from the current fragment when pageControl has one, otherwise from
        // the activity.
        if (pageControl.getFragment() != null) {
            ScanCaptureActivity.go(pageControl.getFragment());
        } else if (pageControl.getActivity() != null) {
            ScanCaptureActivity.go(pageControl.getActivity());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with the scanner's request code is handled; a cancelled scan is
        // ignored.
        if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            String str_url = data.getExtras().get(ScanCaptureActivity.SCAN_RESULT).toString();
            // only an address of the app's server opens with the page bridge; any other opens outside the app
            Uri uri = Uri.parse(str_url), server = Uri.parse(AppSession.getInstance().getServerUrl());
            // Both scheme and authority (host plus any port) must match the server URL exactly;
            // differing only in scheme, as http against https, sends the address outside the app.
            if (TextUtils.equals(uri.getScheme(), server.getScheme()) && TextUtils.equals(uri.getAuthority(), server.getAuthority())) {
                EJSWebLoader.go(getContext(), str_url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
