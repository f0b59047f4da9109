/*
 * Shows the stored user's profile header (avatar, nickname, ID, gold, military-rank text and icon,
 * noble icon) and routes taps on the menu rows to other screens. initViews binds the views and
 * gives most rows one shared click listener. initData starts a fetch of the customer-service path,
 * registers a broadcast receiver for nickname changes and reads the image base URL from local
 * settings. Every onResume rereads the user from the database, redraws the header and requests the
 * task-notice flags that drive the reward row and notice badge. The receiver registered in
 * initData is unregistered in onDestroy, so those two calls must stay paired.
 */
package com.vellavik.dwzb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Constant;
import com.common.util.IDHelper;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.activity.AnchorGroupActivity;
import com.vellavik.dwzb.activity.ForceLoginAcitivty;
import com.vellavik.dwzb.activity.GuardActivity;
import com.vellavik.dwzb.activity.HistoryActivity;
import com.vellavik.dwzb.activity.MainActivity;
import com.vellavik.dwzb.activity.MilitaryRankActivity;
import com.vellavik.dwzb.activity.NoticeActivity;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.activity.PersonActivity;
import com.vellavik.dwzb.activity.SettingActivity;
import com.vellavik.dwzb.activity.SignActivity;
import com.vellavik.dwzb.activity.TestActivity;
import com.vellavik.dwzb.activity.WebActivity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.TaskResult;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

public class PersonalFragment extends BaseFragment {

    private ImageView headImage;
    private TextView nicknameView;
    private TextView militaryRankView;
    private TextView goldView;
    private TextView idView;
    private ImageView rankImage;
    private ImageView nobleImage;

    private View headRow;
    private View historyItem;
    private View rechargeItem;
    private View giftItem;
    private View noticeItem;
    private View settingItem;
    private View serviceItem;
    private View anchorGroupItem;
    private View signItem;
    private View militaryRankItem;
    private View guardItem;

    private ImageView noticeBadge;

    /**
     * Passed to both MobclickAgent.onPageStart and onPageEnd, so the analytics page session runs
     * from resume to pause under one name.
     */
    private final String pageName = "PersonalFragmentNew";
    /**
     * Reloaded from DatabaseManager on each resume and on each name broadcast; null when no user
     * is stored.
     */
    LoginUser loginUser;
    /**
     * Prefix for the avatar path, read in initData rather than on every resume.
     */
    String imageBaseUrl;

    NameUpdateReceiver nameReceiver;
    private final int requestCode = 12345;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_2_1;
    }

    @Override
    protected void initViews() {
        headImage = (ImageView) findView(R.id.person_head_img);
        headRow = findView(R.id.person_head_r);
        // The header row shares the listener but falls into its login-gated branch, so logged-out
        // users get the login screen instead of the profile.
        headRow.setOnClickListener(clickListener);
        noticeBadge = (ImageView) findView(R.id.image_notice1);
        nicknameView = (TextView) findView(R.id.person_nickname);
        idView = (TextView) findView(R.id.person_id);
        militaryRankView = (TextView) findView(R.id.person_junjie);

        historyItem = findView(R.id.imte_1);
        rechargeItem = findView(R.id.imte_3);
        // No listener is set here; loadTaskNotice attaches one once the server reports its reward
        // URL.
        giftItem = findView(R.id.imte_5);
        historyItem.setOnClickListener(clickListener);
        rechargeItem.setOnClickListener(clickListener);
        noticeItem = findView(R.id.person_click_gonggao);
        settingItem = findView(R.id.person_click_shezhi);
        serviceItem = findView(R.id.person_click_kefu);
        anchorGroupItem = findView(R.id.person_click_zhubotuan);
        signItem = findView(R.id.person_click_sign);
        View testItem = findView(R.id.person_click_test);
        // Kept GONE, so the test screen cannot be reached through this row even though it has a
        // listener.
        testItem.setVisibility(View.GONE);
        testItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TestActivity.class));
            }
        });
        militaryRankItem = findView(R.id.junjie);
        guardItem = findView(R.id.shouhu);
        noticeItem.setOnClickListener(clickListener);
        settingItem.setOnClickListener(clickListener);
        serviceItem.setOnClickListener(clickListener);
        anchorGroupItem.setOnClickListener(clickListener);
        signItem.setOnClickListener(clickListener);
        militaryRankItem.setOnClickListener(clickListener);
        guardItem.setOnClickListener(clickListener);
        goldView = (TextView) findView(R.id.person_red_jok_money);
        rankImage = (ImageView) findView(R.id.person_rank);
        nobleImage = (ImageView) findView(R.id.icon_noble);
    }

    @Override
    protected void initData() {
        loadServiceUrl();
        nameReceiver = new NameUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action used by whoever broadcasts a nickname change, or
        // NameUpdateReceiver never fires.
        intentFilter.addAction("com.kz.updatename.bc");
        // Registered on the host activity; onDestroy unregisters it through the same activity.
        getActivity().registerReceiver(nameReceiver, intentFilter);
        imageBaseUrl = DatabaseManager.getInstance(getContext()).getSetting("server_image_url");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from profile, payment or login screens shows fresh
        // name, gold and rank.
        refreshUserInfo();
        MobclickAgent.onPageStart(pageName);
        // The identity dialog is only offered when this fragment is hosted by MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).tryShowIdentityDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        getActivity().unregisterReceiver(nameReceiver);
    }

    private void refreshUserInfo() {
        loginUser = DatabaseManager.getInstance(getContext()).getLoginUser();
        // Hidden up front so both logged-out branches leave them hidden; only a valid logged-in
        // rank makes each visible again.
        rankImage.setVisibility(View.GONE);
        nobleImage.setVisibility(View.INVISIBLE);
        // A missing user or a missing server config both blank the header; the final else does the
        // same when a user is stored but Constant.isLogin reports logged out.
        if (null == loginUser || null == Constant.getServerConfig()) {
            nicknameView.setText(" ");
            headImage.setImageResource(R.drawable.img_head_def);
            goldView.setText("");
            militaryRankView.setText("");
            idView.setText("");
        } else if (Constant.isLogin()) {
            if (null != loginUser) {
                nicknameView.setText(loginUser.getUserName());
            }
            String avatarUrl = imageBaseUrl + loginUser.getAvatar();
            ImageLoader.getInstance().displayImage(avatarUrl, headImage, ImageOptions.defaultOptions);
            goldView.setText("金币: " + loginUser.getGold());
            try {
                int userRank = loginUser.getUserRank();
                // Ranks 1 to 60 map to a drawable named "rank" plus the number, for example rank
                // 12 to "rank12"; any other value hides the icon. An exception is printed and
                // leaves the icon GONE, since every call that could throw comes before the VISIBLE
                // step.
                if (userRank > 0 && userRank <= 60) {
                    rankImage.setImageResource(IDHelper.getDrawable(getContext(), "rank" + userRank));
                    rankImage.setVisibility(View.VISIBLE);
                } else {
                    rankImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The label table is indexed from zero, so rank 1 reads entry 0; rank 0 or a rank
                // past the table's end throws, the exception is printed, and the text keeps
                // whatever it showed before.
                militaryRankView.setText("" + Constant.rankKey_Value[loginUser.getUserRank() - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Noble ranks 1 to 7 map to "noble" plus the number plus "s", for example 3 to
                // "noble3s". Ranks above 7 use GONE, freeing the space, while 0 or below uses
                // INVISIBLE, which keeps the layout space.
                int nobleRank = loginUser.getNobleRank();
                if (nobleRank > 0) {
                    if (nobleRank > 0 && nobleRank <= 7) {
                        nobleImage.setImageDrawable(getContext().getResources().getDrawable(IDHelper.getDrawable(getContext(), "noble" + nobleRank + "s")));
                        nobleImage.setVisibility(View.VISIBLE);
                    } else {
                        nobleImage.setVisibility(View.GONE);
                    }
                } else {
                    nobleImage.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            idView.setText("ID:" + loginUser.getUid());
        } else {
            nicknameView.setText(" ");
            headImage.setImageResource(R.drawable.img_head_def);
            goldView.setText("");
            militaryRankView.setText("");
            idView.setText("");
        }
        // Requested for logged-in and logged-out users alike, so the reward row and badge are
        // updated either way.
        loadTaskNotice();
    }

    /**
     * The outer switch opens settings, customer service, anchor group, sign-in and history for
     * anyone. Every other id falls to default, where login is checked before the inner switch
     * picks recharge, notices, profile, military rank or guard.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.person_click_shezhi:
                    MobclickAgent.onEvent(getContext(), "Mine_Setting_Click");
                    Intent intent3 = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
                case R.id.person_click_kefu:
                    // serviceUrl stays empty until loadServiceUrl succeeds, so an early tap opens
                    // ApiConfig.baseUrl with nothing appended.
                    Logger.debug("RequestConstant2.WBSC_HOST_H5+ app_service_url" + ApiConfig.baseUrl + serviceUrl);
                    Intent intent6 = new Intent(getActivity(), WebActivity.class);
                    intent6.putExtra("title", "客服帮助");
                    intent6.putExtra("url", ApiConfig.baseUrl + serviceUrl);
                    startActivity(intent6);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
                case R.id.person_click_zhubotuan:
                    Intent intent4 = new Intent(getActivity(), AnchorGroupActivity.class);
                    startActivity(intent4);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
                case R.id.person_click_sign:
                    Intent intent5 = new Intent(getActivity(), SignActivity.class);
                    startActivity(intent5);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
                case R.id.imte_1:
                    MobclickAgent.onEvent(getContext(), "Mine_History_Click");
                    Intent intent1 = new Intent(getActivity(), HistoryActivity.class);
                    startActivity(intent1);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
                default:
                    // The remaining entries require a logged-in user
                    if (!Constant.isLogin()) {
                        openLogin();
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.imte_3:
                            MobclickAgent.onEvent(getContext(), "Mine_Recharge_Click");
                            Intent intent = new Intent(getActivity(), PayListActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            break;
                        case R.id.person_click_gonggao:
                            MobclickAgent.onEvent(getContext(), "Mine_Message_Click");
                            Intent intent2 = new Intent(getActivity(), NoticeActivity.class);
                            startActivity(intent2);
                            getActivity().overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            break;
                        case R.id.person_head_r:
                            openPersonInfo();
                            break;
                        case R.id.junjie:
                            Intent intent7 = new Intent(getActivity(), MilitaryRankActivity.class);
                            startActivity(intent7);
                            getActivity().overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            break;
                        case R.id.shouhu:
                            Intent intent8 = new Intent(getActivity(), GuardActivity.class);
                            startActivity(intent8);
                            getActivity().overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Reached only from the header row, after the login check in clickListener.
     */
    private void openPersonInfo() {
        Intent intent = new Intent(getActivity(), PersonActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * Opened in place of any gated entry when Constant.isLogin is false.
     */
    private void openLogin() {
        Intent intentlogin = new Intent(getActivity(), ForceLoginAcitivty.class);
        startActivity(intentlogin);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * Updates only the nickname, reading it from the database rather than the intent, so the new
     * name must be saved before the broadcast is sent.
     */
    class NameUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loginUser = DatabaseManager.getInstance(context).getLoginUser();
            if (null != loginUser) {
                nicknameView.setText(loginUser.getUserName());
            }
        }

    }

    /**
     * Task-notice flags from the server set the reward row's visibility (show_user_gift equal to
     * 1) and the notice badge's (show_user_address equal to 1). Any other value hides them. On
     * error nothing changes, so both keep their previous state.
     */
    private void loadTaskNotice() {
        HttpApi.getTaskNotice("tasknotice", new ApiCallback<TaskResult>() {
            @Override
            public void onSuccess(final TaskResult result) {
                Logger.debug("tasknotice ----------- mIdentity-----------------------------" + result.task_award_count);
                if (result.show_user_gift == 1) {
                    giftItem.setVisibility(View.VISIBLE);
                } else {
                    giftItem.setVisibility(View.GONE);
                }
                if (result.show_user_address == 1) {
                    noticeBadge.setVisibility(View.VISIBLE);
                } else {
                    noticeBadge.setVisibility(View.GONE);
                }

                // Set again on each success, replacing the previous listener, so a tap always uses
                // the latest result's address URL.
                giftItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("title", "领奖");
                        // Only the reward address is percent-encoded, for example "a/b?x=1"
                        // becomes "a%2Fb%3Fx%3D1". The "?uid=" part and the local identity id are
                        // appended afterwards without encoding, so they stay readable in the final
                        // string rather than inside the encoded value.
                        String url = ApiConfig.baseUrl + "/bridge?url=" + URLEncoder.encode(result.user_address_url) + "?uid=" + Constant.getLocalIdentity().getId();

                        intent.putExtra("url", url);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                });
            }

            // Failures are ignored; the reward row and badge keep their current visibility.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Path appended to ApiConfig.baseUrl for the customer-service page; empty until a successful
     * fetch returns a non-empty value.
     */
    private String serviceUrl = "";

    /**
     * Called from initData. A response with an empty or null path leaves the previous value in
     * place.
     */
    private void loadServiceUrl() {
        HttpApi.getService("svHelp", new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(final IdentityResult result) {
                Logger.debug("svHelp ----------- mIdentity-----------------------------" + result.getApp_service_url());
                // TextUtils.isEmpty treats null and "" alike, so neither overwrites a path already
                // fetched.
                if (!TextUtils.isEmpty(result.getApp_service_url())) {
                    serviceUrl = result.getApp_service_url();

                }


            }

            // Errors are ignored, leaving serviceUrl as it was.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

}
