/*
 * Lets the user pick one of three red-packet gold tiers and one of three packet counts, then sends
 * that choice to the server. After the host activity is created, the tier list and the user's gold
 * balance are fetched for anchorId. restoreSelection then reapplies the last choice that was sent
 * successfully and fills the labels through refreshLabels. The tap handlers restyle the views and
 * update the two selection indices, and the send button posts the chosen tier and count. A success
 * saves both indices and finishes the activity. A reply code of 100032 opens a dialog that leads
 * to PayListActivity with the selected tier.
 */
package com.vellavik.dwzb.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.activity.RedPtViewPagerActivity;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.RedPacketConfigObj;
import com.vellavik.dwzb.bean.RedPtConfig;
import com.vellavik.dwzb.dialog.CrewDialog;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.util.PrefStore;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class SendRedPtPageFragment extends Fragment implements View.OnClickListener {

    final String TAG = SendRedPtPageFragment.class.getSimpleName();

    /**
     * Set in onCreate and used as the Context for every DeviceUtil save and load of the selection
     * indices.
     */
    RedPtViewPagerActivity pagerActivity;

    /**
     * roomId is only read when sending; anchorId is only read by the config request. Callers set
     * both, and sendMode, through the setters after newInstance, and anchorId must be set before
     * onActivityCreated.
     */
    private String roomId;
    private String anchorId;

    // 1 hides the hint text, any other value shows it
    private int sendMode;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    /**
     * Set on the send click and cleared when the request fails or its reply carries no identity,
     * so a second tap is ignored while a request is pending. The success path finishes the
     * activity instead of clearing it.
     */
    private boolean sending = false;

    TextView leftGoldText, hintText;
    TextView num1Text, num2Text, num3Text, goldText1, goldText2, goldText3, sendButton;
    ImageView num1Icon, num2Icon, num3Icon, selectedIcon1, selectedIcon2, selectedIcon3;
    RelativeLayout layout1, layout2, layout3;



    /**
     * Tier list from the config reply; it stays null until a non-null reply arrives. refreshLabels
     * reads tiers 0 to 2 and the first three count values of the selected tier.
     */
    ArrayList<RedPacketConfigObj> packetConfigs;
    /**
     * Source of the balance shown in leftGoldText.
     */
    Identity identity;

    /**
     * Index of the selected tier in packetConfigs; the values 0, 1 and 2 match layout1 to layout3.
     */
    private int selectedGoldIndex = 0;
    /**
     * Index into the selected tier's getNum list; the values 0, 1 and 2 match num1Text to
     * num3Text.
     */
    private int selectedNumIndex = 0;

    public static SendRedPtPageFragment newInstance(Serializable redpackets) {
        SendRedPtPageFragment fragment = new SendRedPtPageFragment();
        return fragment;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast requires the host to be a RedPtViewPagerActivity.
        pagerActivity = (RedPtViewPagerActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no layout is inflated and none of the view fields below are assigned.
        if (null == container) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.fragment_column_sendredpt_page, container, false);

        // leftGold
        leftGoldText = (TextView) view.findViewById(R.id.left_gold);
        hintText = (TextView) view.findViewById(R.id.fc_hint_tv);



        num1Text = (TextView) view.findViewById(R.id.tv_num1);
        num2Text = (TextView) view.findViewById(R.id.tv_num2);
        num3Text = (TextView) view.findViewById(R.id.tv_num3);
        goldText1 = (TextView) view.findViewById(R.id.tv_sj_num1);
        goldText2 = (TextView) view.findViewById(R.id.tv_sj_num2);
        goldText3 = (TextView) view.findViewById(R.id.tv_sj_num3);
        sendButton = (TextView) view.findViewById(R.id.btn_send);

        num1Icon = (ImageView) view.findViewById(R.id.iv_num1);
        num2Icon = (ImageView) view.findViewById(R.id.iv_num2);
        num3Icon = (ImageView) view.findViewById(R.id.iv_num3);

        selectedIcon1 = (ImageView) view.findViewById(R.id.redpt_selected_ic);
        selectedIcon2 = (ImageView) view.findViewById(R.id.redpt_selected_ic2);
        selectedIcon3 = (ImageView) view.findViewById(R.id.redpt_selected_ic3);

        layout1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        layout2 = (RelativeLayout) view.findViewById(R.id.rl_2);
        layout3 = (RelativeLayout) view.findViewById(R.id.rl_3);

        // Only the count texts, the tier icons and the send button react to taps. The tier layouts
        // and the check icons are just restyled by those taps.
        num1Text.setOnClickListener(this);
        num2Text.setOnClickListener(this);
        num3Text.setOnClickListener(this);
        num1Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num3Icon.setOnClickListener(this);
        sendButton.setOnClickListener(this);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here, after onCreateView has bound the views that restoreSelection
        // and refreshLabels write to.
        loadRedPacketConfig();
    }

    /**
     * Applies sendMode to the hint text, then requests the tier config. All later UI setup waits
     * for the asynchronous reply.
     */
    private void loadRedPacketConfig() {
        if (sendMode == 1) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
        }
        Logger.log("anchor_id --------#######################-----" + anchorId);
        HttpApi.getRedPacketConfig("getRedpacketConfig", anchorId, new ApiCallback<RedPtConfig>() {
            @Override
            public void onSuccess(RedPtConfig redPacketConfig) {
                // A null reply leaves packetConfigs null, so the send button stays inert.
                if (redPacketConfig != null) {
                    packetConfigs = redPacketConfig.getmRedPacketConfigObj();
                    Logger.log("getRedpacketConfig ----------- -----------------------------"+packetConfigs.size());
                    identity = redPacketConfig.getIdentity_obj();
                    // Runs only once both the tiers and the identity are set, because the labels
                    // it triggers read both.
                    restoreSelection();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure only alerts. packetConfigs keeps its earlier value, which is null on
                // the first load.
                CommonUtil.alert(message);
            }
        });
    }

    /**
     * Posts the tier id, the anchor argument and the count as strings. The outcome either finishes
     * the activity or unlocks the send button.
     */
    private void sendRedPacket(String id, String anchor_id, String num) {
        HttpApi.sendRedPacket("sendRedpacket", id, anchor_id, num, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult identityResult) {
                if (identityResult != null) {
                    if (identityResult.getIdentity_obj() != null) {
                        Logger.log("sendRedpacket ----------- -----------------------------" + identityResult.getIdentity_obj().getId());
                        CommonUtil.alert("红包发送成功");
                        // The indices are stored only after a reply with an identity, so the next
                        // restoreSelection shows the last choice that actually went out.
                        DeviceUtil.saveInt("sendRedPacket_num_f", selectedNumIndex, pagerActivity);
                        DeviceUtil.saveInt("sendRedPacket_gold_f", selectedGoldIndex, pagerActivity);
                        Logger.log("saveKey ------------sendRedPacket_num_f" + selectedNumIndex);
                        Logger.log("saveKey ------------sendRedPacket_gold_f" + selectedGoldIndex);
                        // The fragment may already be detached when the reply arrives, and then
                        // there is no activity to finish.
                        if(getActivity() != null){
                            getActivity().finish();
                        }
                        // Returning here skips the unlock below, so the button stays locked while
                        // the activity closes.
                        return;
                    }
                }
                sending = false;
            }

            @Override
            public void onFailure(int code, String message) {
                // Code 100032 gets the recharge dialog instead of the server message. Every
                // failure then clears sending so the user can retry.
                if (code == 100032) {
                    showRechargeDialog("余额不足请充值");
                } else {
                    CommonUtil.alert(message);
                }
                sending = false;
            }
        });
    }


    /**
     * Writes the balance, the three count labels of the selected tier, the three tier gold labels
     * and the send button text. For example, with selectedGoldIndex 1, num1Text to num3Text show
     * tier 1's counts 0 to 2, and the button shows tier 1's gold. Any exception, such as a null
     * identity or fewer than three tiers or counts, is caught, and the labels not yet reached keep
     * their old text.
     */
    private void refreshLabels() {
        try {
            leftGoldText.setText("金币账户余额 : " + identity.getGold());
            RedPacketConfigObj obj = packetConfigs.get(selectedGoldIndex);
            num1Text.setText(String.valueOf(obj.getNum().get(0)) + "个");
            num2Text.setText(String.valueOf(obj.getNum().get(1)) + "个");
            num3Text.setText(String.valueOf(obj.getNum().get(2)) + "个");
            // The gold labels always come from tiers 0 to 2, whatever the selection is.
            goldText1.setText(packetConfigs.get(0).getGold() + "金币");
            goldText2.setText(packetConfigs.get(1).getGold() + "金币");
            goldText3.setText(packetConfigs.get(2).getGold() + "金币");
            sendButton.setText("发送" + packetConfigs.get(selectedGoldIndex).getGold() + "金币");
        } catch (Exception e) {
        }
    }

    /**
     * Loads the saved indices, which default to 0, and applies the same styling the tap handlers
     * use. A saved value outside 0 to 2 matches no case, so the styles stay unchanged and
     * refreshLabels is not called. The next send still uses that loaded index.
     */
    private void restoreSelection() {
        //把上次点击的获取出来
        selectedNumIndex = DeviceUtil.loadInt("sendRedPacket_num_f", 0, pagerActivity);
        selectedGoldIndex = DeviceUtil.loadInt("sendRedPacket_gold_f", 0, pagerActivity);

        Logger.log("getKey ------------sendRedPacket_num_f"+selectedNumIndex);
        Logger.log("getKey ------------sendRedPacket_gold_f"+selectedGoldIndex );

        // The chosen count gets btn_redpt_default_shape and #ffffff text; the other two get
        // btn_redpt_shape and #fe4a89.
        switch (selectedNumIndex) {
            case 0:
                num1Text.setBackgroundResource(R.drawable.btn_redpt_default_shape);
                num2Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num3Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num1Text.setTextColor(Color.parseColor("#ffffff"));
                num2Text.setTextColor(Color.parseColor("#fe4a89"));
                num3Text.setTextColor(Color.parseColor("#fe4a89"));
                break;
            case 1:
                num1Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num2Text.setBackgroundResource(R.drawable.btn_redpt_default_shape);
                num3Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num1Text.setTextColor(Color.parseColor("#fe4a89"));
                num2Text.setTextColor(Color.parseColor("#ffffff"));
                num3Text.setTextColor(Color.parseColor("#fe4a89"));
                break;
            case 2:
                num1Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num2Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num3Text.setBackgroundResource(R.drawable.btn_redpt_default_shape);
                num1Text.setTextColor(Color.parseColor("#fe4a89"));
                num2Text.setTextColor(Color.parseColor("#fe4a89"));
                num3Text.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

        // The chosen tier gets redpg_sed_bg, #fe4a89 text and a visible check icon; the others are
        // set to trandparent and #999999 with the icon gone. Only this switch refreshes the
        // labels.
        switch (selectedGoldIndex) {
            case 0:
                layout1.setBackgroundResource(R.drawable.redpg_sed_bg);
                layout2.setBackgroundResource(R.drawable.trandparent);
                layout3.setBackgroundResource(R.drawable.trandparent);
                goldText1.setTextColor(Color.parseColor("#fe4a89"));
                goldText2.setTextColor(Color.parseColor("#999999"));
                goldText3.setTextColor(Color.parseColor("#999999"));
                selectedIcon1.setVisibility(View.VISIBLE);
                selectedIcon2.setVisibility(View.GONE);
                selectedIcon3.setVisibility(View.GONE);
                // This reassigns the value that the switch already matched, so the index is
                // unchanged.
                selectedGoldIndex = 0;
                refreshLabels();
                break;
            case 1:
                layout1.setBackgroundResource(R.drawable.trandparent);
                layout2.setBackgroundResource(R.drawable.redpg_sed_bg);
                layout3.setBackgroundResource(R.drawable.trandparent);
                goldText1.setTextColor(Color.parseColor("#999999"));
                goldText2.setTextColor(Color.parseColor("#fe4a89"));
                goldText3.setTextColor(Color.parseColor("#999999"));
                selectedIcon1.setVisibility(View.GONE);
                selectedIcon2.setVisibility(View.VISIBLE);
                selectedIcon3.setVisibility(View.GONE);
                selectedGoldIndex = 1;
                refreshLabels();
                break;
            case 2:
                layout1.setBackgroundResource(R.drawable.trandparent);
                layout2.setBackgroundResource(R.drawable.trandparent);
                layout3.setBackgroundResource(R.drawable.redpg_sed_bg);
                goldText1.setTextColor(Color.parseColor("#999999"));
                goldText2.setTextColor(Color.parseColor("#999999"));
                goldText3.setTextColor(Color.parseColor("#fe4a89"));
                selectedIcon1.setVisibility(View.GONE);
                selectedIcon2.setVisibility(View.GONE);
                selectedIcon3.setVisibility(View.VISIBLE);
                selectedGoldIndex = 2;
                refreshLabels();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The count branches only restyle and set selectedNumIndex. The tier branches also call
        // refreshLabels, because the count labels and the button text depend on the tier.
        int id = view.getId();
        switch (id) {
            // A count tap does not refresh the labels, since it changes neither the tier nor the
            // texts shown.
            case R.id.tv_num1:
                num1Text.setBackgroundResource(R.drawable.btn_redpt_default_shape);
                num2Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num3Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num1Text.setTextColor(Color.parseColor("#ffffff"));
                num2Text.setTextColor(Color.parseColor("#fe4a89"));
                num3Text.setTextColor(Color.parseColor("#fe4a89"));
                selectedNumIndex = 0;
                break;
            case R.id.tv_num2:
                num1Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num2Text.setBackgroundResource(R.drawable.btn_redpt_default_shape);
                num3Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num1Text.setTextColor(Color.parseColor("#fe4a89"));
                num2Text.setTextColor(Color.parseColor("#ffffff"));
                num3Text.setTextColor(Color.parseColor("#fe4a89"));
                selectedNumIndex = 1;
                break;
            case R.id.tv_num3:
                num1Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num2Text.setBackgroundResource(R.drawable.btn_redpt_shape);
                num3Text.setBackgroundResource(R.drawable.btn_redpt_default_shape);
                num1Text.setTextColor(Color.parseColor("#fe4a89"));
                num2Text.setTextColor(Color.parseColor("#fe4a89"));
                num3Text.setTextColor(Color.parseColor("#ffffff"));
                selectedNumIndex = 2;
                break;
            // A tier tap changes the count values and the button text, so the labels are rebuilt
            // right after the index is set.
            case R.id.iv_num1:
                layout1.setBackgroundResource(R.drawable.redpg_sed_bg);
                layout2.setBackgroundResource(R.drawable.trandparent);
                layout3.setBackgroundResource(R.drawable.trandparent);
                goldText1.setTextColor(Color.parseColor("#fe4a89"));
                goldText2.setTextColor(Color.parseColor("#999999"));
                goldText3.setTextColor(Color.parseColor("#999999"));
                selectedIcon1.setVisibility(View.VISIBLE);
                selectedIcon2.setVisibility(View.GONE);
                selectedIcon3.setVisibility(View.GONE);
                selectedGoldIndex = 0;
                refreshLabels();
                break;
            case R.id.iv_num2:

                layout1.setBackgroundResource(R.drawable.trandparent);
                layout2.setBackgroundResource(R.drawable.redpg_sed_bg);
                layout3.setBackgroundResource(R.drawable.trandparent);
                goldText1.setTextColor(Color.parseColor("#999999"));
                goldText2.setTextColor(Color.parseColor("#fe4a89"));
                goldText3.setTextColor(Color.parseColor("#999999"));
                selectedIcon1.setVisibility(View.GONE);
                selectedIcon2.setVisibility(View.VISIBLE);
                selectedIcon3.setVisibility(View.GONE);
                selectedGoldIndex = 1;
                refreshLabels();
                break;
            case R.id.iv_num3:
                layout1.setBackgroundResource(R.drawable.trandparent);
                layout2.setBackgroundResource(R.drawable.trandparent);
                layout3.setBackgroundResource(R.drawable.redpg_sed_bg);
                goldText1.setTextColor(Color.parseColor("#999999"));
                goldText2.setTextColor(Color.parseColor("#999999"));
                goldText3.setTextColor(Color.parseColor("#fe4a89"));
                selectedIcon1.setVisibility(View.GONE);
                selectedIcon2.setVisibility(View.GONE);
                selectedIcon3.setVisibility(View.VISIBLE);
                selectedGoldIndex = 2;
                refreshLabels();
                break;
            case R.id.btn_send:
                Logger.log("roomId --------#######################-----" + roomId);
                // The button does nothing until the config has loaded or while a request is
                // pending; sending is set before the call so a quick second tap is blocked.
                if (packetConfigs != null && !sending) {
                    sending = true;
                    // For example, with selectedGoldIndex 2 and selectedNumIndex 0, this sends
                    // tier 2's id and the first entry of tier 2's getNum list, both as strings.
                    sendRedPacket(String.valueOf(packetConfigs.get(selectedGoldIndex).getId()), roomId, String.valueOf(packetConfigs.get(selectedGoldIndex).getNum().get(selectedNumIndex)));
                }
                break;

        }
    }

    /**
     * Confirming opens the recharge page for the selected tier with a slide animation and sets the "redpackage"
     * preference to false.
     */
    private void showRechargeDialog(String tips) {
        // The dialog has only this one button, and the recharge flow runs when it is tapped.
        new CrewDialog.Builder(getActivity()).setMessage(tips).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MobclickAgent.onEvent(getContext(), "Mine_Recharge_Click");
                Intent intent = new Intent(getActivity(), PayListActivity.class);
                intent.putExtra("isRedPtPay", true);
                // The recharge page gets the selected tier both as an object and as its id string.
                intent.putExtra("redPacketObj", packetConfigs.get(selectedGoldIndex));
                intent.putExtra("red_packet_id", String.valueOf(packetConfigs.get(selectedGoldIndex).getId()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // The "redpackage" flag is cleared after the recharge page is started.
                PrefStore.getInstance(getContext()).putBoolean("redpackage", false);
            }
        }).create().show();
    }

}
