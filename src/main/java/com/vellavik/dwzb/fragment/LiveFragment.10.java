package com.vellavik.dwzb.fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.LotterylistBean;
import com.vellavik.dwzb.bean.PrizesResult;
import com.vellavik.dwzb.bean.RewardDataInfo;
import com.vellavik.dwzb.bean.RewardListModel;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.dialog.CrewDialog;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.dialog.ShareDialog;
import com.vellavik.dwzb.dialog.TranslucentDialog;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.CircleImageView;
import com.qiniu.pili.droid.conference.e;
import com.qiniu.pili.droid.conference.g;
import com.qiniu.pili.droid.conference.h;
import com.qiniu.pili.droid.conference.j;
import com.qiniu.pili.droid.conference.k;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

import pl.droidsonroids.gif.GifImageView;

public class LiveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener , SocketManager.RoomEventListener {

    private String TAG = "LiveFragment";
    public boolean inConference;// 判断是否在连麦中
    public boolean isHosting;

    android.os.Handler handler;

    private AspectFrameLayout cameraAspectLayout;
    private GLSurfaceView glSurfaceView;
    private GLSurfaceView glSurfaceViewAlt;
    private StreamingProfile streamingProfile;
    private boolean useSoftwareCodec;
    private boolean portrait;
    private boolean faceBeautyEnabled;
    private boolean watermarkEnabled;
    private boolean customAvProfile;
    private boolean adaptiveBitrate;
    private boolean extraAudioEnabled;
    private int retryLimit;
    private TextView loadingText;

    private TextView conferenceNameText;
    private View conferenceParent;
    public String liveLotteryId;

    public List<Lottery> lotteryList;
    public List<Lottery> finishedLotteries;
    private boolean lotteryBusy;
    public TextView offlineText;
    public int allTasksFinished;
    public boolean hasLoaded;
    public int roomIndex ;
    public BridgeWebView webView;
    public boolean gameStarted;

    public g conferenceConnector;
    private Room room;
    public TranslucentDialog gameDialog;
    private LiveGroupActivity groupActivity;
    Active active;
    List<BitmapDrawable> bitmapDrawables;

    ArrayList<GiftInfo> giftResults ;

    //控件
    private ImageButton actionButton;

    private TextView sunCountText;

    private GifImageView loadingGif;
    // 音视频会议事件处理
    private e cameraListener;
    private h videoListener;
    private j previewListener;
    private com.qiniu.pili.droid.a.b_2 audioListener;
    private StreamStatusCallback statusCallback;
    private StreamingStateChangedListener stateChangedListener;
    private StreamingSessionListener sessionListener;
    List<RewardDataInfo> rewardList;
    private RelativeLayout playerContainer;
    private View maskView;
    public RelativeLayout rootLayout;

    public RelativeLayout rightLayout, leftLayout;


    /**
     * Posts one chat message off the UI thread. The message is strings[0], so execute() needs at
     * least one argument. The reply is ignored and the task always yields null.
     */
    private class SendMessageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String messageContent = strings[0];
            // Uses the fragment's roomId as it is when the task runs, not when it was queued.
            sendFruitMessage(roomId, messageContent);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Starts one lottery round for the current room. The room index and style are passed to the
     * server as strings.
     */
    private class EnterRoomTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // room must be set before execute(). roomIndex and getRoom_style() become strings by
            // concatenation, so 2 is sent as "2".
            requestLottery(roomId,roomIndex+"",room.getRoom_style()+"",lotteryTimes);

            return null;
        }



        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    PrizesResult prizesResult;

    private void updatePrizesToWeb()
    {
        Logger.debug("updatePrizes ------------mjsPrizesResult = "+new Gson().toJson(prizesResult));
        webView.callHandler("updatePrizes", new Gson().toJson(prizesResult), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ----------------UpdatePrizes, data from web = "+data);
            }
        });
    }
    private void sendGameResultToWeb() {
        Logger.debug("gameResult ------------giftResultJson = "+new Gson().toJson(giftResults));
        webView.callHandler("gameResult", new Gson().toJson(giftResults), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("handler = ---------------SetGameResult, data from web = "+data);
            }

        });
    }
    private void sendAbandonGame()
    {
        webView.callHandler("abandonGame", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
    void loadWebUrl(String url)
    {
        webView.loadUrl(url);
    }
    private void sendFruitMessage(String roomId,String message){
        Logger.debug("sendfruitmessage ----------------------------------------"+message);
        HttpApi.sendFruitMessage("sendfruitmessage", roomId, message, new ApiCallback<IdentityResult>() {
            @Override
            public void onSuccess(IdentityResult identityResult) {
            }

            @Override
            public void onFailure(int errorCode, String result) {
            }
        });
    }

    private void requestLotteryList(){
        HttpApi.getLotteryList("getlotterylist", new ApiCallback<LotterylistBean>() {
            @Override
            public void onSuccess(LotterylistBean lotterylistBean) {
                lotteryList = lotterylistBean.lottery_list;
                // hasLoaded becomes false only when both the new list and finishedLotteries are
                // null or empty. One non-empty list is enough to set it true.
                if((lotteryList==null||lotteryList.size()<=0)&&(finishedLotteries==null||finishedLotteries.size()<=0)){
                    hasLoaded = false;
                }else{
                    hasLoaded = true;
                }
                // lotteryBusy is cleared only on success. A failed request leaves it and the lists
                // unchanged.
                lotteryBusy = false;
            }

            @Override
            public void onFailure(int errorCode, String result) {
            }
        });
    }
    /**
     * Loads the prize pool for a lottery, then opens its game page. The page opens only after the
     * pool arrives, so prizesResult is filled before the web side asks for it.
     */
    public void requestRewardPool(final Lottery lottery, String times)
    {
        HttpApi.getRewardPool("getrewardpool", room.getId(), roomIndex + "", times, new ApiCallback<RewardListModel>() {
            @Override
            public void onSuccess(RewardListModel rewardListModel) {
                rewardList = rewardListModel.reward_list;
                // prizesResult must already exist; this callback only fills its fields.
                // lottery_one_cost is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException here.
                prizesResult.golds = Integer.valueOf(rewardListModel.lottery_one_cost);
                prizesResult.drawType = Integer.valueOf(roomIndex);
                List<GiftInfo> prizes = new ArrayList<>();
                for (RewardDataInfo rewardDataInfo : rewardList)
                {
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.type = rewardDataInfo.reward_type;
                    // Rewards without data_obj are skipped, so prizes can hold fewer entries than
                    // rewardList.
                    if(rewardDataInfo.data_obj != null)
                    {
                        giftInfo.name = rewardDataInfo.data_obj.getName();
                        giftInfo.id = Integer.valueOf(rewardDataInfo.reward_id);
                        // The image server prefix and the relative image path are joined as they
                        // are, with no separator added.
                        giftInfo.texture = Constant.getServerConfig().getLottery_img_server() + rewardDataInfo.data_obj.getImg_url();
                        giftInfo.count = Integer.valueOf(rewardDataInfo.reward_count);
                        prizes.add(giftInfo);
                    }
                }
                prizesResult.prizes = prizes;
                Logger.debug("getrewardpool ----------------------------------------"+new Gson().toJson(prizesResult));

                // Order matters: show the dialog, make the web view transparent, load the game
                // page, and only then stop the pager taking swipes. Touches then reach the game
                // instead of changing rooms.
                if(gameDialog != null)
                {
                    gameDialog.show();
                }
                webView.setVisibility(View.VISIBLE);
                // A color of 0 is fully transparent, and the background alpha is also zeroed. The
                // live video stays visible behind the page.
                webView.setBackgroundColor(0);
                webView.getBackground().setAlpha(0);
                loadWebUrl(ApiConfig.BASE_URL+lottery.getLink_url());
                Logger.debug("抽奖URL ----------------------"+ApiConfig.BASE_URL+lottery.getLink_url());
                groupActivity.viewPager.setTouch(false);
            }

            @Override
            public void onFailure(int errorCode, String result) {
                Logger.debug("getrewardpool ----------------------------------------"+result);
            }
        });
    }
    /**
     * Draws a round and sends the outcome to the web game. Every failure path tells the page to
     * abandon the round.
     */
    private void requestLottery(String room_id ,String index ,String style ,String times){
        HttpApi.lottery("lottery", room_id, index, style, times, new ApiCallback<RewardListModel>() {
            @Override
            public void onSuccess(RewardListModel rewardListModel) {

                // giftResults must be non-null. It is cleared first so the page only receives this
                // round's results.
                giftResults.clear();
                for (RewardDataInfo rewardDataInfo : rewardListModel.reward_list) {

                    GiftInfo giftInfo  = new GiftInfo();
                    // Both finally_reward and extra_reward are read with no null check, so each
                    // entry must carry both. Their counts and ids are strings parsed as ints.
                    giftInfo.type = rewardDataInfo.finally_reward.reward_type;
                    giftInfo.goodsNum = Integer.valueOf(rewardDataInfo.finally_reward.reward_count);
                    giftInfo.id = Integer.valueOf(rewardDataInfo.finally_reward.reward_id);
                    giftInfo.sunNum = Integer.valueOf(rewardDataInfo.extra_reward.reward_count);
                    giftInfo.animateType = rewardDataInfo.finally_reward.reward_animate_type;
                    giftInfo.token = rewardDataInfo.finally_reward.token;
                    giftInfo.sun_token = rewardDataInfo.extra_reward.token;
                    giftResults.add(giftInfo);
                }

                // new Handler() binds to the looper of the thread running this callback, so that
                // thread must have one. Posting sends the result after the callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        sendGameResultToWeb();
                        Logger.debug("lottery ----------------------------------------"+new Gson().toJson(giftResults));
                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, final String strMessage) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 520 and 505 get their own dialogs, and any other code shows the server
                        // message. All three branches then abandon the game, so the page never
                        // waits on a failed draw.
                        if(errorCode == 520){
                            showLotteryResultDialog(strMessage);
                            sendAbandonGame();
                        }else if(errorCode == 505){
                            showRechargeDialog("余额不足");
                            sendAbandonGame();
                        }else{
                            showErrorDialog(strMessage);
                            sendAbandonGame();
                        }
                    }
                });

            }
        });
    }
    //请求错误
    private void showErrorDialog(String strMessage) {
        new CrewDialog.Builder(getActivity())
                .setMessage(strMessage)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }
    //余额不足弹框
    private void showRechargeDialog(String strMessage) {
        new CrewDialog.Builder(getActivity())
                .setMessage(strMessage)
                .setNegativeButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MobclickAgent.onEvent(getContext(),"Mine_Recharge_Click"); //友盟统计充值的次数
                        Intent intent = new Intent(getActivity(), PayListActivity.class);
                        startActivity(intent);
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    //游戏赌注结果弹框
    private void showLotteryResultDialog(String strMessage) {
        // Confirming closes the game: the page is blanked, the web view hidden, the game dialog
        // dismissed and the lottery list reloaded. Cancelling only closes this dialog.
        new CrewDialog.Builder(getActivity())
                .setMessage(strMessage)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(webView!=null)
                        {
                            // Loading about:blank before hiding stops the game page from running
                            // while invisible.
                            webView.loadUrl("about:blank");
                            webView.setVisibility(View.INVISIBLE);
                            if(gameDialog != null)
                            {
                                gameDialog.dismiss();
                            }
                        }

                        requestLotteryList();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    /**
     * Holds the child views of one danmaku item, looked up once so reused items skip findViewById.
     */
    public class DanmakuViewHolder extends ViewCacheStuffer.ViewHolder {
        private final RelativeLayout chatLayout;
        private final CircleImageView headView;
        private final TextView nicknameView;
        private final TextView contentView;
        private final ImageView nobleIcon;
        private TextView langView;

        public DanmakuViewHolder(View itemView) {
            super(itemView);
            chatLayout = (RelativeLayout) itemView.findViewById(R.id.chatlayout);
            headView = (CircleImageView) itemView.findViewById(R.id.head);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname);
            contentView = (TextView) itemView.findViewById(R.id.content);
            nobleIcon = (ImageView) itemView.findViewById(R.id.noble);
            langView = (TextView) itemView.findViewById(R.id.lang_danmaku);
        }
    }
    public void showShareDialog() {
        // The share click is counted even when no room is set and no dialog opens.
        MobclickAgent.onEvent(getContext(),"vertical_share_click");//竖屏分享点击统计
        if (room != null) {
            ShareDialog dialog = new ShareDialog(LiveFragment.this,room);
            dialog.show();
        }
    }
    /**
     * Shows the loading animation if its view has been bound. The isFromAnchor argument does not
     * change the behavior.
     */
    public void showGif(boolean isFromAnchor) {
        // 显示加载动画
        if(loadingGif != null)
        {
            loadingGif.setVisibility(View.VISIBLE);
        }

    }
    public void hideGif(){
        if(loadingGif != null)
        {
            loadingGif.setVisibility(View.GONE);
        }

    }

    private void initConferenceEngine() {
        // bindViews must run before setupStreaming, which uses the layout and both GL surfaces it
        // assigns.
        g.a(getActivity().getApplicationContext());

        bindViews();

        setupStreaming();
    }

    /**
     * Shows the conference views before resuming the connector. Both GL surfaces are assumed bound
     * whenever conferenceParent is set.
     */
    public void resumeStreaming() {
        if (conferenceParent != null) {
            conferenceParent.setVisibility(View.VISIBLE);
            glSurfaceView.setVisibility(View.VISIBLE);
            glSurfaceViewAlt.setVisibility(View.VISIBLE);
        }
        if (conferenceConnector != null) {
            conferenceConnector.c();
        }
    }

    /**
     * Resumes only while in a conference. Outside one the views stay as they are.
     */
    public void resumeIfConnected() {
        if (inConference) {
            resumeStreaming();
        }
    }

    public void checkConnection() {
        if (inConference) {
        }
    }

    public void bindViews() {
        // rootLayout must be set before this runs; every lookup goes through it.
        cameraAspectLayout = (AspectFrameLayout) rootLayout.findViewById(R.id.surface_layout);
        glSurfaceView = (GLSurfaceView) rootLayout.findViewById(R.id.surfaceview);
        // Remote Stream GLSurfaceView
        glSurfaceViewAlt = (GLSurfaceView) rootLayout.findViewById(R.id.RemoteGLSurfaceViewA);
        loadingText = (TextView) rootLayout.findViewById(R.id.conference_loading);
        conferenceNameText = (TextView) rootLayout.findViewById(R.id.conference_name);

        rootLayout.findViewById(R.id.conference_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conference ends only on OK. Cancel just closes the prompt.
                final MessageDialog messageDialog = new MessageDialog(groupActivity);
                messageDialog.setTitle("提示")
                        .setNoticeText("确定要断开连麦吗？")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stopConference();
                                messageDialog.dismiss();
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        }).showIfActive();
            }
        });

    }

    /*
    * 连麦推流参数设置
    */
    public void setupStreaming() {

        // Expects bindViews to have run, and the listener fields to be assigned before the
        // connector takes them.
        cameraAspectLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraStreamingSetting.CAMERA_FACING_ID facingId = getCameraFacingId();
        CameraStreamingSetting streamingSetting = new CameraStreamingSetting();
        streamingSetting
                .setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
        if (faceBeautyEnabled) {
            streamingSetting.setBuiltInFaceBeautyEnabled(true);
            streamingSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f));
            streamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        }

        // This and conf.a(!useSoftwareCodec) below both come from useSoftwareCodec. Changing one
        // without the other would make the codec type and the conference config disagree.
        AVCodecType codecType = useSoftwareCodec ?
                AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC : AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC;
        conferenceConnector = new g(getContext().getApplicationContext(), cameraAspectLayout, glSurfaceView, codecType);

        conferenceConnector.a(cameraListener);

        conferenceConnector.a(videoListener);

        conferenceConnector.a(previewListener);

        if (extraAudioEnabled) {
            conferenceConnector.a(audioListener);
        }

        // 连麦参数设置
        com.qiniu.pili.droid.a.c_2 conf = new com.qiniu.pili.droid.a.c_2();
        // retryLimit == 1 picks the 16:9 layout with the lower bitrate floor. Any other value
        // picks 4:3. Bitrates are in units of 1024, so 300 * 1024 = 307,200 and 800 * 1024 =
        // 819,200.
        if (retryLimit == 1) {
            conf.a(com.qiniu.pili.droid.a.c_2.a_2.RATIO_16_9);  //VideoSize 16:9
            conf.a(0);
            conf.a(300 * 1024, 800 * 1024);                          //VideoBitrate range 300-800Kbps
            conf.b(15);                                             //VideoFps 15

        } else {
            conf.a(com.qiniu.pili.droid.a.c_2.a_2.RATIO_4_3);    //VideoSize 4:3
            conf.a(0);
            conf.a(500 * 1024, 800 * 1024);                          //VideoBitrate range 500-800Kbps
            conf.b(15);                                               //VideoFps 15
        }

        conf.a(!useSoftwareCodec);
        conferenceConnector.a(conf);

        // Add Remote Window
        k remoteWindow = new k(rootLayout.findViewById(R.id.RemoteWindowA), glSurfaceViewAlt);
        // The remote surface is made translucent and ordered on top so it draws over the local
        // preview.
        remoteWindow.c().getHolder().setFormat(PixelFormat.TRANSPARENT);
        remoteWindow.c().setZOrderOnTop(true);
        conferenceConnector.a(remoteWindow);

        // Only this branch attaches the status, state and session callbacks and builds a
        // StreamingProfile. The other branch passes the camera setting alone.
        if (retryLimit == 1) {
            // 推流状态实时回调
            conferenceConnector.a(statusCallback);
            // 推流状态码回调
            conferenceConnector.a(stateChangedListener);

            conferenceConnector.a(sessionListener);

            streamingProfile = new StreamingProfile();
            streamingProfile.setVideoQuality(11)
                    .setAudioQuality(10)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                    .setPreferredVideoEncodingSize(conf.c(), conf.d())
                    .setAdaptiveBitrateEnable(adaptiveBitrate)
                    .setFpsControllerEnable(true)
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

            if (customAvProfile) {
                // When customAvProfile is set, the audio uses 44100 Hz at 96 * 1024 = 98,304 bps
                // and the video bitrate is 1000 * 1024 = 1,024,000.
                StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
                StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(15, 1000 * 1024, 30);
                StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
                streamingProfile.setAVProfile(avProfile);
            }

            if (!portrait) {
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
            } else {
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
            }
            WatermarkSetting watermarkSetting = null;
            if (watermarkEnabled) {
                watermarkSetting = new WatermarkSetting(getActivity());
                watermarkSetting.setResourceId(R.mipmap.ic_launcher)
                        .setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
                        .setAlpha(100)
                        .setCustomPosition(0.5f, 0.5f);
            }
            conferenceConnector.a(streamingSetting, null, watermarkSetting, streamingProfile);
        } else {
            conferenceConnector.a(streamingSetting, null);
        }

        // Called last, after every listener, window and profile has been given to the connector.
        conferenceConnector.a(glSurfaceViewAlt, glSurfaceView);

    }
    private CameraStreamingSetting.CAMERA_FACING_ID getCameraFacingId() {
        // Preference order is third camera, then front, then back. Back is returned without
        // checking that it exists.
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    private void refreshUi(final String strMessage) {
        // The fragment must be attached: getActivity() returns null once it is detached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void showToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context so the toast does not hold on to the activity.
                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Joins only when not already in a conference, but returns true either way. The UI work here
     * runs on the caller's thread, so call it from the UI thread.
     */
    private boolean startConference(final String conferenceRoomId, final String conferenceRoomToken, final String appId) {

        // JoinRoom
        if (!inConference) {
            groupActivity.dismissRoomInfoDialog();
            loadingText.setVisibility(View.VISIBLE);
            showConferenceName();
            // startLinkMic runs on AsyncTask's default serial executor, so a slow join does not
            // block the UI thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    startLinkMic(conferenceRoomId,conferenceRoomToken,appId);
                }
            });
        }
        return true;
    }

    private void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingText.setVisibility(View.GONE);

            }
        });
    }
    private void showConferenceName() {
        conferenceNameText.setVisibility(View.VISIBLE);
        // With no nickname the label is set to an empty string rather than left showing old text.
        // Constant.identity must be non-null.
        String nickName = "";
        if (!TextUtils.isEmpty(Constant.identity.getNickname())) {
            nickName = Constant.identity.getNickname();
        }
        conferenceNameText.setText(nickName);
    }
}
