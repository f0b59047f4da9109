/*
 * Hosts the app's four bottom tabs in a FragmentTabHost and runs startup flows around them. These
 * are a version check 1.5 s after creation that may show an update dialog, the platform sign-in
 * dialog, a nickname dialog for special accounts, novice hint images, tab red dots and a
 * double-back exit. Three broadcast receivers are registered in onResume and unregistered in
 * onPause, so they act only while the activity is in the foreground. onResume also sends a
 * logged-out user to ForceLoginAcitivty, or else opens the advert page once when asked to. The
 * "has_show_platsign" setting is reset to "false" at creation and set to "true" once the sign
 * dialog shows, so that dialog appears at most once per creation.
 */
package com.vellavik.dwzb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.common.util.GsonUtils;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.CheckVersionResult;
import com.vellavik.dwzb.bean.PlatformInfo;
import com.vellavik.dwzb.bean.PlatformSignGift;
import com.vellavik.dwzb.bean.PlatformSignResult;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.NicknameDialog;
import com.vellavik.dwzb.dialog.SignDialog;
import com.vellavik.dwzb.fragment.DiscoverFragment;
import com.vellavik.dwzb.fragment.FollowFragment;
import com.vellavik.dwzb.fragment.HomeFragment;
import com.vellavik.dwzb.fragment.PersonalFragment;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.service.DownLoadUpdateService;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.live.receiver.OpenRoomReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private FragmentTabHost tabHost;
    /**
     * tabFragments, tabIcons and tabTitles are parallel arrays indexed by tab position and must
     * keep the same length and order. The titles also serve as tab ids, which onTabChanged relies
     * on when it compares against tabTitles[3].
     */
    private Class[] tabFragments = {HomeFragment.class, FollowFragment.class, DiscoverFragment.class, PersonalFragment.class};
    private int[] tabIcons = {R.drawable.main_tab_home_selector, R.drawable.main_tab_follow_selector, R.drawable.main_tab_discover_selector, R.drawable.main_tab_personal_selector};
    private String[] tabTitles = {"首页", "关注", "发现", "我"};
    private LayoutInflater inflater;

    private OpenRoomReceiver openRoomReceiver;

    private PopupWindow popupWindow;

    private ImageView noviceView;

    /**
     * Taken from the launching intent and cleared after the advert page opens once in onResume.
     */
    public boolean showAd = false;//是否显示广告

    private MessageDialog pendingUpdateDialog = null;

    /**
     * One counter per tab in the same order as tabFragments; refreshRedDots shows a dot wherever
     * the count is above zero.
     */
    public int[] tabRedDots = {0, 0, 0, 0};//各个tab的提醒，大于0则显示，为0，则不显示

    MessageDialog updateDialog;
    PlatformInfo platformInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance through a static field on App.
        App.mainActivity = this;
        setContentView(R.layout.activity_main_new);
        showAd = getIntent().getBooleanExtra("isShowAd", false);
        initTabs();
        checkVersion();

        // Created right after checkVersion posts its delayed request, so it exists before the 1500
        // ms callback can call showUpdateDialog.
        updateDialog = new MessageDialog(this);

        openRoomReceiver = new OpenRoomReceiver(this, pendingUpdateDialog);

        //通知是否已经显示过平台签到
        DatabaseManager.getInstance(this).saveSetting("has_show_platsign","false");
    }

    private SignDialog signDialog;

    private void showPlatSignDialog() {
        LoginUser loginUser = DatabaseManager.getInstance(this).getLoginUser();
        // The gift list is stored as JSON under "platformsign_list" and parsed back into
        // PlatformSignGift objects; a null result prevents the dialog.
        final List<PlatformSignGift> signGifts = (List<PlatformSignGift>) GsonUtils.parseObject(DatabaseManager.getInstance(this).getSetting("platformsign_list"), new TypeToken<ArrayList<PlatformSignGift>>() {
        }.getType());
        // The dialog needs a stored login user, a parsed gift list, a hasPlatSignin value other
        // than 1, and "has_show_platsign" not yet "true".
        if (loginUser != null && signGifts != null && loginUser.getHasPlatSignin() != 1 && !DatabaseManager.getInstance(this)
                                                                                                          .getSettingOrDefault("has_show_platsign","false")
                                                                                                          .equals("true")) {
            signDialog = new SignDialog(this);
            signDialog.showGifts(signGifts).centerDialog().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon and the award button are told apart by comparing view
                    // identity against the dialog's fields.
                    if (v == signDialog.closeIcon) {
                        signDialog.dismiss();
                    } else if (v == signDialog.awardButton) {
                        HttpApi.platformSignIn(new ApiCallback<PlatformSignResult>() {
                            @Override
                            public void onSuccess(PlatformSignResult result) {
                                CommonUtil.alertInCenter("签到成功");
                                // After a successful sign-in, the button moves to state 2, the
                                // returned identity is converted and upserted as the stored login
                                // user, and the gifts are redrawn.
                                signDialog.setButtonState(2);
                                LoginUser loginUser1 = TransfUtil.transf(result.getIdentity_obj());
                                DatabaseManager.getInstance(MainActivity.this).upsertLoginUser(loginUser1);
                                signDialog.refreshGifts(signGifts);
                            }

                            @Override
                            public void onFailure(int errCode, String err) {
                                CommonUtil.alertInCenter(err);
                            }
                        });
                    }
                }
            }).show();
            // Marked as shown straight after show(), so later resumes and broadcasts in this
            // creation skip the dialog even if it was closed without signing in.
            DatabaseManager.getInstance(this).saveSetting("has_show_platsign","true");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTabs() {
        inflater = LayoutInflater.from(this);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before any addTab call; R.id.content is the container that receives the
        // tab fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content);
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        TabHost.TabSpec tabSpec;
        for(int i = 0, length = tabFragments.length; i < length; i++) {

            // Each tab's indicator is the custom view from createTabView, which also holds the red
            // dot that showRedDot looks up later.
            tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);

        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                //当点击的是我的tab时，判断是否需要显示novice图片
                if(tabId.equals(tabTitles[3])) {
                    // The flag is cleared before the image shows, so the sign hint appears only
                    // the first time the fourth tab is opened.
                    if(PrefStore.getInstance(getBaseContext()).getBoolean("novice_minesign", true)) {
                        PrefStore.getInstance(getBaseContext()).putBoolean("novice_minesign", false);
                        showNoviceImage(R.drawable.novice_sign);
                    }
                    clearMineSignDot();
                }
            }
        });

        // showMineSignDot runs after all tabs are added, because showRedDot reads the indicator
        // views through getChildAt.
        noviceView = (ImageView) findViewById(R.id.novice_view);

        //显示mine sign的dot
        showMineSignDot();
    }

    private View createTabView(int i) {
        // Inflated with no parent; the tab widget attaches it when the tab is added.
        View tabView = inflater.inflate(R.layout.tab_item, null);
        TextView titleView = (TextView) tabView.findViewById(R.id.tab_item_text);
        titleView.setText(tabTitles[i]);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_item_icon);
        iconView.setImageResource(tabIcons[i]);
        return tabView;
    }

    private void clearRedDot(int position){
        // Resets one tab's count, then reapplies every tab's dot.
        tabRedDots[position] = 0;
        refreshRedDots();
    }

    private void refreshRedDots() {
        for(int i = 0; i < tabRedDots.length; i++) {
            setRedDot(i, tabRedDots[i]);
        }
    }

    private void setRedDot(int position, int count) {
        if(count > 0) {
            showRedDot(position);
        } else {
            hideRedDot(position);
        }
    }

    private void showRedDot(int position) {
        // position is a tab index; the child at that index is the indicator built by
        // createTabView.
        View tabView = tabHost.getTabWidget().getChildAt(position);
        View redDot = tabView.findViewById(R.id.tab_reddot);
        redDot.setVisibility(View.VISIBLE);
    }

    private void hideRedDot(int position) {
        View tabView = tabHost.getTabWidget().getChildAt(position);
        View redDot = tabView.findViewById(R.id.tab_reddot);
        // INVISIBLE rather than GONE keeps the dot's space so the tab layout does not shift.
        redDot.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as the foreground one through a static field on App.
        App.currentActivity = this;
        //显示身份弹框
        tryShowIdentityDialog();
        tryShowPlatSignDialog();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalbetec.live.push.openroom");
        // Each receiver registered here is unregistered in onPause, which keeps every registration
        // matched.
        registerReceiver(openRoomReceiver, filter);

        IntentFilter noviceFilter = new IntentFilter();
        noviceFilter.addAction("main.novice.action");
        registerReceiver(noviceReceiver, noviceFilter);

        IntentFilter platSignFilter = new IntentFilter();
        platSignFilter.addAction("main.platsign.action");
        registerReceiver(platSignReceiver, platSignFilter);

        MobclickAgent.onResume(this);
        // A logged-out user goes to ForceLoginAcitivty, which is handed the launch's is2Login flag
        // and the pending showAd flag.
        if (!Constant.isLogin()) {
            Intent requestIntent = new Intent(this, ForceLoginAcitivty.class);
            Bundle bundle = new Bundle();
            requestIntent.putExtra("is2Login", getIntent().getBooleanExtra("is2Login", false));
            requestIntent.putExtra("isShowAd", showAd);
            requestIntent.putExtras(bundle);
            startActivity(requestIntent);
        } else if (showAd) {
            // Cleared before opening the page so later resumes do not open it again.
            showAd = false;
            Intent webIntent = new Intent(getBaseContext(), WebActivity.class);
            webIntent.putExtra("title", "");
            webIntent.putExtra("url", Constant.advertInfo.getUrl());
            startActivity(webIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unregisterReceiver(openRoomReceiver);
        unregisterReceiver(noviceReceiver);
        unregisterReceiver(platSignReceiver);
    }

    private NicknameDialog identityDialog;

    BroadcastReceiver noviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "novice" extra is a drawable resource id passed straight to showNoviceImage.
            showNoviceImage(intent.getIntExtra("novice", 0));
        }
    };

    BroadcastReceiver platSignReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           showPlatSignDialog();
        }
    };

    private void showMineSignDot() {
        // Defaults to true, so the personal tab shows a dot until clearMineSignDot stores false.
        boolean mineSign = PrefStore.getInstance(this).getBoolean("mine_sign", true);
        if(mineSign) {
            tabRedDots[3] = 1;
            refreshRedDots();
        }
    }

    private void clearMineSignDot() {
        clearRedDot(3);
        PrefStore.getInstance(this).putBoolean("mine_sign", false);
    }

    private void checkVersion() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends the first FROMVer_Value entry as the version check parameter. A returned
                // platform info is kept for onKeyDown and compared for an update. Failures are
                // ignored.
                HttpApi.checkVersion("CHECKVERSION", Constant.FROMVer_Value[0], new ApiCallback<CheckVersionResult>() {
                    @Override
                    public void onSuccess(CheckVersionResult result) {

                        PlatformInfo info = result.getPlatform_info();
                        platformInfo = info;
                        if (info != null) checkUpdate(info, true);
                    }

                    @Override
                    public void onFailure(int errCode, String err) {

                    }
                });
            }
        }, 1500);
    }

    private void checkUpdate(PlatformInfo info, boolean flag) {
        // Example: a server version code of 12 against an installed 11 shows the dialog, while 11
        // against 11 does nothing.
        boolean update = info.getSys_version_code() > CommonUtil.getAppVersionCode(getBaseContext()) ? true : false;

        if (update) showUpdateDialog(info);
    }

    private void showUpdateDialog(final PlatformInfo info) {
        // Strategy 2 is handled as a forced update: its title differs, cancel is hidden, a cancel
        // click only shows a message, and OK starts the download without dismissing.
        final int strategy = info.getStrategy();
        updateDialog.setTouchOutsideCancelable(false);

        if(strategy == 2) {
            updateDialog.setTitle("强制更新");
            updateDialog.hideCancel();
        }
        else {
            updateDialog.setTitle("版本更新");

        }
        updateDialog.hideClose()
                .setNoticeText("发现新版本,请更新至最新版本。\r\n" + info.getTips())
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (strategy == 2){
                            CommonUtil.alert("强制更新,请升级最新版本哦!~");
                        }else{
                            updateDialog.dismiss();
                        }
                    }
                })
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (strategy == 2){
                            CommonUtil.alert("通知栏下载中,请稍后!");
                        }else {
                            CommonUtil.alert("通知栏下载中,请稍后!");
                            updateDialog.dismiss();
                        }
                        // The download runs in DownLoadUpdateService from the link address; for
                        // other strategies the dialog is dismissed first.
                        Intent i = new Intent(MainActivity.this, DownLoadUpdateService.class);
                        i.putExtra("url", info.getLink_address());
                        startService(i);
                    }
                })
                .setKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0) {
                            // do nothing
                        }
                        // Returning true for every key makes the dialog consume all key presses,
                        // back included, so it cannot be closed by keys.
                        return true;
                    }
                })
                .showIfActive();
    }

    //quit
    private boolean backPressed = false;
    /**
     * Runs resetBackPressed on the main thread 2000 ms after a first back press.
     */
    private Handler handler = new Handler();
    private Runnable resetBackPressed = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a forced-update strategy and a showing popupWindow, back is swallowed without
            // starting the exit sequence.
            if (platformInfo != null && platformInfo.getStrategy() == 2 && popupWindow != null && popupWindow.isShowing()) {
                return true;
            }

            // A second back press while the flag is still set exits. The first press sets the
            // flag, vibrates, shows a hint and schedules the reset, so the two presses must fall
            // within 2 seconds.
            if (backPressed) {
                exitApp();
            } else {
                backPressed = true;
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // The pattern waits 10 ms and then vibrates for 100 ms; -1 plays it once without
                // repeating.
                vibrator.vibrate(new long[]{10, 100}, -1);
                CommonUtil.alert(" 连续按返回键将退出应用 ! ");
                handler.postDelayed(resetBackPressed, 2000);
            }
            // Back is always consumed here, so the default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出应用的动画
    private void exitApp() {
        // The exit animation is set after finish, and System.exit then ends the whole process.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        System.exit(0);
    }

    //显示novice image
    public void showNoviceImage(int resId) {
        noviceView.setVisibility(View.VISIBLE);
        // resId must be a valid drawable id.
        noviceView.setImageDrawable(getResources().getDrawable(resId));
        noviceView.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.novice_show));
        //500毫秒后才可以点击
        noviceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                noviceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noviceView.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.novice_hide));
                        // The image is hidden 200 ms after the hide animation starts.
                        noviceView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                noviceView.setVisibility(View.GONE);
                            }
                        }, 200);
                    }
                });
            }
        }, 500);

    }

    //登录后尝试显示昵称弹框，特殊账号登录，需要设置昵称
    public boolean tryShowIdentityDialog() {
        // Returns whether the nickname dialog was shown; it needs a stored user with a non-empty
        // name that isSpecialAccount matches.
        boolean shown = false;
        LoginUser loginUser = DatabaseManager.getInstance(this).getLoginUser();
        if (loginUser != null) {
            String username = loginUser.getUserName();
            if (!TextUtils.isEmpty(username)) {
                if (isSpecialAccount(username)) {
                    shown = true;
                    showIdentityDialog();
                }
            }
        }
        return shown;
    }

    //如果没有签到过尝试显示平台签到
    public boolean tryShowPlatSignDialog() {
        boolean shown = false;
        LoginUser loginUser = DatabaseManager.getInstance(this).getLoginUser();
        if (loginUser != null) {
            String username = loginUser.getUserName();
            if (!TextUtils.isEmpty(username)) {
                // Also requires Constant.isLogin, so a stored user alone is not enough to try the
                // sign dialog.
                if (Constant.isLogin() && !isSpecialAccount(username)) {
                    shown = true;
                    showPlatSignDialog();
                }
            }
        }
        return shown;
    }

    private void showIdentityDialog() {
        // Any showing nickname dialog is dismissed before a new one replaces it, so at most one
        // stays on screen.
        if (identityDialog != null && identityDialog.isShowing()) identityDialog.dismiss();
        identityDialog = new NicknameDialog(this, Constant.identity);
        identityDialog.show();
        // Made non-cancelable so back or an outside touch cannot close it.
        identityDialog.setCancelable(false);
    }

    private boolean isSpecialAccount(String username) {
        // Uses substring matching anywhere in the name, so "my_wx_name" counts as special because
        // it contains "wx_".
        return username.contains("大王_") ||
                username.contains("qq_") ||
                username.contains("wx_") ||
                username.contains("kz_") ||
                username.contains("wb_");
    }
}
