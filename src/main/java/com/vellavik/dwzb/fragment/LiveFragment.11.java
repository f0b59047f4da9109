package com.vellavik.dwzb.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.UserCardDialog;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.LinkMic;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.bean.UserGuard;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.conference.g;
import com.qiniu.pili.droid.conference.i;
import java.util.ArrayList;
import java.util.List;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

/**
 * One live room page in LiveGroupActivity's pager. It switches between plain playback in videoView
 * and a link session drawn on the two GL surfaces.
 */
public class LiveFragment extends Fragment implements SocketManager.RoomEventListener,
        View.OnClickListener, View.OnTouchListener {

    public int roomIndex;
    public RelativeLayout rootLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout chatLayout;
    public EnterAnchorRoom enterRoomInfo;
    public List<EnterRoomGift> enterGifts;
    List<BitmapDrawable> bitmapCache;
    Handler handler;
    public g conferenceConnector;
    public LinkMic linkMic;
    public boolean isHosting;
    public String quality;
    ChatAdapter chatAdapter;
    ArrayList<GiftInfo> giftList;
    List<BitmapDrawable> giftDrawables;
    public boolean inConference;
    private GLSurfaceView glSurfaceView;
    private GLSurfaceView glSurfaceViewAlt;
    public PLVideoView videoView;
    private RelativeLayout playerContainer;
    private Room room;
    private View conferenceParent;
    private ImageButton actionButton;
    private boolean gotRoom;
    private boolean isLinkReady;
    private boolean errored;
    private String lotteryTimes;
    private LiveGroupActivity groupActivity;
    public String roomId;

    //连麦
    private boolean startLinkMic(String confId, String authId, String token) {
        // With no token, nothing is handed to the connector; loading is hidden, a toast is shown
        // and false is returned.
        if (token == null) {
            hideLoading();
            showToast("无法获取房间信息 !");
            return false;
        } else {
            // A true return only means the request was handed over. inConference becomes true only
            // in the no-argument callback, and linkMic must be set before either callback runs
            // because both read its mic key.
            conferenceConnector.a(confId, authId, token, new i() {
                @Override
                public void a() {
                    hideLoading();
                    showToast("正在连线中");
                    handler.sendEmptyMessage(4099);
                    inConference = true;
                    conferenceConnector.a(true);
                    // 连麦成功
                    HttpApi.linkMicSuccess(linkMic.getMic_key(), new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                        }
                    });
                }

                @Override
                public void a(int errCode) {
                    hideLoading();
                    showToast("连麦失败");
                    // The error code is sent as a decimal string, so 3 becomes "3". Server replies
                    // to both reports are ignored.
                    HttpApi.linkMicFail(linkMic.getMic_key(), errCode + "", new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                        }
                    });
                }
            });
            return true;
        }
    }

    /**
     * Ends any link and puts the plain player back. Returns true only when conferenceConnector,
     * gotRoom and videoView are all set; otherwise the link state is still reset but playback is
     * not reloaded. The server cancel is sent with "1" whenever linkMic is set, and its result is
     * ignored.
     */
    public boolean restorePlayback() {
        if (conferenceConnector == null) {
            return false;
        } else {
            isLinkReady = false;
            errored = false;
            if (!inConference) {
                // Both branches make the same connector calls. Only the in-conference branch also
                // calls a(false) and clears inConference.
                conferenceConnector.d();
                conferenceConnector.h();
                conferenceParent.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                glSurfaceViewAlt.setVisibility(View.GONE);
            } else {
                conferenceConnector.d();
                conferenceConnector.h();
                conferenceConnector.a(false);
                inConference = false;
                conferenceParent.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                glSurfaceViewAlt.setVisibility(View.GONE);
            }

            if (linkMic != null) {
                HttpApi.cancelLinkMic(linkMic.getMic_key(), "1", new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }

            if (gotRoom && videoView != null) {
                // Without a play_url the path is left as it was, and the view is still re-added
                // and shown.
                if (room.getPlay_url() != null) {
                    videoView.setVideoPath(room.getPlay_url().getFlv_play_url_high());
                }
                if (videoView != null) {
                    // A View can have only one parent, and addView throws if it is still attached
                    // elsewhere, so the player is detached from whatever holds it first.
                    if (videoView.getParent() != null) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    playerContainer.addView(videoView);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.e();
                }
                // Page swiping is turned back on only on the successful reload path.
                groupActivity.viewPager.setTouch(true);
                return true;
            }
        }
        return false;
    }

    /**
     * True from the connector's no-argument success callback until restorePlayback clears it.
     */
    public boolean isLinking() {
        return inConference;
    }

    /**
     * The static call on g runs even when no connector exists.
     */
    public void releaseStreaming() {
        if (conferenceConnector != null) {
            conferenceConnector.e();
        }
        g.a();
    }

    private void showUserCard(final User user) {
        // Stays empty when any step of the intimacy chain or the level name is missing.
        String levelName = "";
        if (user.getIntimacy_obj() != null
                && user.getIntimacy_obj().getIntimacy_level_obj() != null
                && user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name() != null) {
            levelName = user.getIntimacy_obj().getIntimacy_level_obj().getLevel_name();
        }
        final UserCardDialog dialog = new UserCardDialog(getActivity());
        ImageLoader.getInstance().displayImage(
                Constant.getServerConfig().getImg_server() +
                        enterRoomInfo.getGroup_head_user_obj().getSmall_head_url(),
                dialog.getHeadView(),
                ImageOptions.cardHeadOptions);

        dialog.setUserRank(user.getUser_rank())
                .setNobleRank(user.getNoble_rank())
                .setIsAnchor(user.getIs_anchor())
                .setGuardRank(user.getUser_guard_obj().getGuard_rank())
                .setIntimacy(user.getIntimacy_obj().getIntimacy_rank(), levelName)
                .setNickname(user.getNickname())
                .setIdText("大王ID:" + user.getId())
                .setOnRoomClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final String tag = (String) v.getTag();
                        // The whole tag is matched against the end of the current room id and is
                        // passed unchanged as the group id below.
                        if (tag.endsWith(room.getId())) {
                            showToast("已经在当前直播间了");
                        } else {
                            // An active or errored link asks for confirmation before anything else
                            // happens.
                            if (inConference || errored) {
                                final MessageDialog messageDialog = new MessageDialog(groupActivity);
                                messageDialog.setTitle("提示")
                                        .setNoticeText("确定要断开连麦吗？")
                                        .setOkListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Setting gotRoom and isHosting first lets
                                                // restorePlayback reach its reload branch, which
                                                // needs gotRoom. Confirming only ends the link and
                                                // restores playback here; it does not switch rooms,
                                                // so the user must tap the room again.
                                                gotRoom = true;
                                                isHosting = true;
                                                restorePlayback();
                                                messageDialog.dismiss();
                                            }
                                        })
                                        .setCancelListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                messageDialog.dismiss();
                                            }
                                        })
                                        .showIfActive();
                            } else {
                                if (isPortrait()) {
                                    // Portrait switches at once: the room is released,
                                    // LiveGroupActivity is started with only the tapped tag as its
                                    // group list at index 0, and this activity finishes.
                                    releaseRoom();
                                    List<String> groupIDs = new ArrayList<>();
                                    groupIDs.add(tag);
                                    LiveGroupActivity.launch(getActivity(),
                                            groupIDs,
                                            0
                                    );
                                    getActivity().finish();
                                } else {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    // Landscape first asks for portrait, then releases and
                                    // relaunches 1200 ms later instead of at once. The card is
                                    // dismissed right away, before this runnable runs.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            releaseRoom();
                                            List<String> groupIDs = new ArrayList<>();
                                            groupIDs.add(tag);
                                            LiveGroupActivity.launch(getActivity(),
                                                    groupIDs,
                                                    0
                                            );
                                            getActivity().finish();
                                        }
                                    }, 1200);
                                }

                                dialog.dismiss();
                            }
                        }


                    }
                })
                .show();

        HttpApi.getUserContribution(user.getId(), room.getId(), new ApiCallback<UserContributionResult>() {

            @Override
            public void onSuccess(UserContributionResult result) {
                // The reply may arrive after the card is closed, so the list is only filled while
                // it is still showing. Failures are ignored.
                if (dialog.isShowing()) {
                    dialog.setContributionList(result.getAnchor_group_anchor_list());
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        // The first argument is the viewer's type and the second the target's, so the actions
        // depend on both.
        dialog.updateActions(Constant.identity.getUser_type(), user.getUser_type());
        dialog.setActionListener(dialog.ACTION_KICK, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type is fixed per listener, so the success chain below always reaches the
                // kick message here and the mute message in the next listener.
                final String type = Constant.BlackUser_Value[0];
                HttpApi.addBlackUser(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                    @Override
                    public void onSuccess(IdentityResult result) {
                        // A reply without identity_obj leaves Constant.identity unchanged and
                        // shows no message.
                        if (result.getIdentity_obj() != null) {
                            Constant.identity = result.getIdentity_obj();
                        } else {
                            return;
                        }
                        if (type.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                            CommonUtil.alert("踢出房间成功");
                        } else if (type.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                            CommonUtil.alert("禁言成功");
                        } else {
                            CommonUtil.alert("操作成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CommonUtil.alert(message);
                    }
                });
            }
        }).setActionListener(dialog.ACTION_MUTE, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String type = Constant.BlackUser_Value[1];
                HttpApi.addBlackUser(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                    @Override
                    public void onSuccess(IdentityResult result) {
                        if (result.getIdentity_obj() != null) {
                            Constant.identity = result.getIdentity_obj();
                        } else {
                            return;
                        }
                        if (type.equalsIgnoreCase(Constant.BlackUser_Value[0])) {
                            CommonUtil.alert("踢出房间成功");
                        } else if (type.equalsIgnoreCase(Constant.BlackUser_Value[1])) {
                            CommonUtil.alert("禁言成功");
                        } else {
                            CommonUtil.alert("操作成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CommonUtil.alert(message);
                    }
                });
            }
        }).setActionListener(dialog.ACTION_SUPER_VISOR, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 40 is set by addSupervisor with SuperVisor_Value[0], so this button toggles
                // that role: 40 is removed back to 0, and any other type is promoted to 40.
                if (user.getUser_type() == 40) {
                    final String type = Constant.SuperVisor_Value[0];
                    HttpApi.delSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("解除成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(0);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(0);
                                }
                                // The buttons are rebuilt from the new viewer and target types, so
                                // a second tap takes the opposite branch.
                                dialog.updateActions(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                } else {
                    final String type = Constant.SuperVisor_Value[0];
                    HttpApi.addSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("设置成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(40);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(60);
                                }
                                dialog.updateActions(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                }
            }
        }).setActionListener(dialog.ACTION_ADMIN, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as above for SuperVisor_Value[1], which maps to type 60; removal
                // sets 0 either way.
                if (user.getUser_type() == 60) {
                    final String type = Constant.SuperVisor_Value[1];
                    HttpApi.delSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("解除成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(0);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(0);
                                }
                                dialog.updateActions(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                } else {
                    final String type = Constant.SuperVisor_Value[1];
                    HttpApi.addSupervisor(user.getId(), room.getAnchor_obj().getId(), type, new ApiCallback<IdentityResult>() {

                        @Override
                        public void onSuccess(IdentityResult result) {
                            if (result.getIdentity_obj() != null) {
                                Constant.identity = result.getIdentity_obj();
                                CommonUtil.alert("设置成功");
                                if (Constant.SuperVisor_Value[0].equals(type)) {
                                    user.setUser_type(40);
                                } else if (Constant.SuperVisor_Value[1].equals(type)) {
                                    user.setUser_type(60);
                                }
                                dialog.updateActions(Constant.identity.getUser_type(), user.getUser_type());
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtil.alert(message);
                        }
                    });
                }
            }
        });
    }

    class GuardListAdapter extends BaseAdapter {

        List<User> users;

        public GuardListAdapter(List<User> users) {
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            if (users != null) {
                this.users = users;
            } else {
                this.users = new ArrayList<User>();
            }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id; the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only inflated when none is given. They are inflated
            // without a parent, so the root's layout params are not applied.
            if (convertView == null) {
                convertView = groupActivity.getLayoutInflater().inflate(R.layout.item_guard, null);
            }
            CircleImageView headView = (CircleImageView) convertView.findViewById(R.id.head);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView buytext = (TextView) convertView.findViewById(R.id.buytext);
            User user = users.get(position);
            ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server() + user.getSmall_head_url(), headView,
                    ImageOptions.guardHeadOptions);
            // The buy label is always hidden in this list.
            buytext.setVisibility(View.GONE);
            UserGuard userGuard = user.getUser_guard_obj();
            // The guard badge is only set for users that have a guard object.
            if (userGuard != null) {
                Bitmap bitmap = SpanFactory.getInstance().getGuardBitmap(userGuard.getGuard_rank());
                image.setImageBitmap(bitmap);
            }
            return convertView;
        }
    }

    /**
     * Calls requestLottery off the main thread, with roomIndex and the room style turned into
     * strings. The task always returns null and adds nothing in its callbacks.
     */
    private class EnterRoomTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            requestLottery(roomId,
                    LiveFragment.this.roomIndex + "",
                    room.getRoom_style() + "",
                    lotteryTimes);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private class SendMessageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used, and at least one must be passed or this throws
            // ArrayIndexOutOfBoundsException.
            String content = params[0];
            sendFruitMessage(roomId, content);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        private TextView langView;
        private final RelativeLayout chatLayout;
        private final CircleImageView headView;
        private final TextView nicknameView;
        private final TextView contentView;
        private final ImageView nobleIcon;

        /**
         * The child views are looked up once per holder, so reusing a cached view does not search
         * the tree again.
         */
        public DanmakuViewHolder(View root) {
            super(root);
            chatLayout = (RelativeLayout) root.findViewById(R.id.chatlayout);
            headView = (CircleImageView) root.findViewById(R.id.head);
            nicknameView = (TextView) root.findViewById(R.id.nickname);
            contentView = (TextView) root.findViewById(R.id.content);
            nobleIcon = (ImageView) root.findViewById(R.id.noble);
            langView = (TextView) root.findViewById(R.id.lang_danmaku);
        }
    }

}
