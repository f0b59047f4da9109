/*
 * Embeds a two-party camera conference into a screen. setupStreaming builds the session, the
 * preview and the remote window; joinLinkMic waits for the session to report READY and then
 * connects; leaveLinkMic tears the link down and calls HttpApi.cancelLinkMicApply. Control passes
 * through uiHandler: a polling Runnable sends START_CONNECT, which runs startConnect, which posts
 * connectToRoom, whose success callback sends CONNECT_SUCCESS to notify the listener. The flags
 * linkPending, publishReady and linked are shared between these steps and the state listener.
 * setupStreaming must run before joinLinkMic, because streamingSession is created there.
 */
package com.jalbetec.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.LinkMicResult;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.qiniu.pili.droid.conference.j;
import com.qiniu.pili.droid.conference.k;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class LinkMicView extends BaseInflatedView {

	private com.qiniu.pili.droid.a.g streamingSession;
	private boolean useSoftwareCodec = true;
	private boolean videoEnabled = true;
	private boolean faceBeautyEnabled = true;
	private boolean cameraMuted = false;
	private boolean micMuted = false;
	private boolean screenShareEnabled = false;
	private boolean previewEnabled = true;
	private boolean audioLevelEnabled = false;

	private AspectFrameLayout previewLayout;
	private GLSurfaceView localSurface;

	private GLSurfaceView remoteSurface;

	private TextView conferenceNameView;

	private View closeButton;


	String roomId;
	String roomToken;
	String conferenceName;
	/**
	 * True once the room connect callback succeeds and until leaveLinkMic runs; while it is set,
	 * startConnect does nothing.
	 */
	public boolean linked = false;
	/**
	 * Set only by stateListener on READY, and cleared by failure states and by leaveLinkMic;
	 * joinLinkMic's poll waits on it.
	 */
	private boolean publishReady = false;
	/**
	 * Set by joinLinkMic and cleared only by leaveLinkMic. Clearing it stops the poll, and
	 * together with linked it decides isLinking.
	 */
	private boolean linkPending = false;

	/**
	 * Passed to connectToRoom as the user id for the room.
	 */
	String linkId;
	/**
	 * When non-empty, leaveLinkMic sends it to HttpApi.cancelLinkMicApply.
	 */
	String linkMicId;
	private LinkMicListener linkMicListener;

	/**
	 * The layout must contain conference_close, or setting its click listener fails on a null
	 * view; showToast also needs context to be an Activity.
	 */
	public LinkMicView(Context context, int layoutId) {
		super(context, layoutId);
		com.qiniu.pili.droid.a.g.a(context.getApplicationContext());
		previewLayout = findView(R.id.surface_layout);
		localSurface = findView(R.id.surfaceview);
		remoteSurface = findView(R.id.RemoteGLSurfaceViewA);
		conferenceNameView = findView(R.id.conference_name);
		closeButton = findView(R.id.conference_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clicks do nothing unless a link is established or pending, and leaving needs
				// confirmation in a dialog.
				if (isLinking()) {
					final MessageDialog dialog = new MessageDialog(context);
					dialog.setTitle("提示").centerNotice()
							.setNoticeText("确定要断开连麦吗？")
							.setOkListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									leaveLinkMic();
									dialog.dismiss();
								}
							})
							.setCancelListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}).showIfActive();
				}
			}
		});

	}
	
	public void setRoomId(String roomId){
		this.roomId = roomId;
	}
	public void setRoomToken(String roomToken){
		this.roomToken = roomToken;
	}
	public void setConferenceName(String conferenceName){
		this.conferenceName = conferenceName;
	}
	public void setLinkId(String linkId){
		this.linkId = linkId;
	}
	public void setLinkMicId(String linkMicId){
		this.linkMicId = linkMicId;
	}
	
	
	
	/**
	 * setup streaming session.
	 */
	public void setupStreaming() {
		// Must run once before joinLinkMic: it creates streamingSession, registers listeners,
		// options and the remote window on it, and only then makes the last two session calls.
		previewLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

		CameraStreamingSetting.CAMERA_FACING_ID facingId = pickCameraFacing();
		CameraStreamingSetting setting = new CameraStreamingSetting();
		setting.setCameraFacingId(facingId).setContinuousFocusModeEnabled(true)
				.setRecordingHint(false).setResetTouchFocusDelayInMs(3000)
				.setFocusMode("continuous-picture")
				.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
				.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
		if (faceBeautyEnabled) {

			setting.setBuiltInFaceBeautyEnabled(true); // Using sdk
			// inner
			// face beauty
			setting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(
					0.8f, 0.8f, 0.6f)); // sdk
			// beauty
			// settings
			setting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY); // set
			// the
			// beauty
			// on
			// startup.
		}
		// useSoftwareCodec, true by default, selects software video and audio codecs, otherwise
		// hardware codecs with YUV input; the inverted flag is also passed to the conference
		// options below.
		AVCodecType codecType = useSoftwareCodec ? AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC
				: AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC;
		streamingSession = new com.qiniu.pili.droid.a.g(context.getApplicationContext(),
				previewLayout, localSurface, codecType);

		streamingSession.a(stateListener);
		streamingSession.a(remoteWindowListener);
		streamingSession.a(conferenceListener);
		// The audio level listener is registered only when audioLevelEnabled is true.
		if (audioLevelEnabled) {
			streamingSession.a(audioLevelListener);
		}

		com.qiniu.pili.droid.a.c_2 conferenceOptions = new com.qiniu.pili.droid.a.c_2();
		conferenceOptions
				.a(com.qiniu.pili.droid.a.c_2.a_2.RATIO_4_3);
		conferenceOptions.a(0);
		conferenceOptions.a(512 * 1000, 512 * 1600);
		conferenceOptions.b(15);
		conferenceOptions.a(!useSoftwareCodec);
		streamingSession.a(conferenceOptions);

		View remoteView = findView(R.id.RemoteWindowA);
		k remoteWindow = new k(remoteView, remoteSurface);
		// With a transparent pixel format and Z order on top of the window, the remote surface is
		// drawn above the other surfaces in this window, such as the local preview.
		remoteWindow.c().getHolder().setFormat(PixelFormat.TRANSPARENT);
		remoteWindow.c().setZOrderOnTop(true);
		streamingSession.a(remoteWindow);

		streamingSession.a(setting, null);

		streamingSession.a(remoteSurface, localSurface);
	}

	/**
	 * Prefers the third camera, then the front camera, and falls back to the back camera.
	 */
	private CameraStreamingSetting.CAMERA_FACING_ID pickCameraFacing() {
		return CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD) ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD
				: CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
						: CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
	}

	public void joinLinkMic() {
		// The surfaces become visible at once, before any connection. The poll below retries every
		// 1500 ms until publishReady is set and stops silently once leaveLinkMic clears
		// linkPending. For example, if READY arrives 4 s after this call, runs happen at 0, 1.5, 3
		// and 4.5 s, and START_CONNECT is sent on the fourth run.
		showSurfaces();
		// If setupStreaming has not run, this call is skipped but the poll still starts.
		if (streamingSession != null) {
			streamingSession.c();
		}
		linkPending = true;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Waits until the conference reports READY before connecting
				if (!linkPending) {
					return;
				}
				if (!publishReady) {
					uiHandler.postDelayed(this, 1500);
					return;
				}

				uiHandler.sendEmptyMessage(START_CONNECT);

			}
		});

	}

	private void startConnect(final String roomId, final String roomToken,
			final String userId) {
		// A START_CONNECT that arrives after a successful link does nothing.
		if (!linked) {

			conferenceNameView.setVisibility(View.VISIBLE);
			conferenceNameView.setText(conferenceName);
			// connectToRoom runs on a later handler turn, after the name label has been shown.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					connectToRoom(roomId, roomToken, userId);
				}
			});

		}
	}

	private void connectToRoom(final String roomId, final String roomToken,
			final String userId) {
		// With an empty token a toast appears and no connection is attempted; linkPending stays
		// set, so isLinking still reports true.
		if (TextUtils.isEmpty(roomToken)) {

			showToast("无法获取房间信息。");
		} else {
			streamingSession.a(roomId, roomToken, userId,
					new com.qiniu.pili.droid.a.i() {
						@Override
						public void a() {
							// Posts CONNECT_SUCCESS so that onLinkConnected runs on uiHandler's
							// thread, then marks the view as linked.
							showToast("正在连线中");
							uiHandler.sendEmptyMessage(CONNECT_SUCCESS);
							linked = true;
							streamingSession.a(true);
						}

						@Override
						public void a(int errorCode) {
							// On failure only a toast appears: the error code is not used and
							// linked stays false.
							String toast = "连麦失败";
							showToast(toast);
						}
					});
		}
	}

	/**
	 * Does nothing at all, not even the listener callback, if setupStreaming has not run.
	 * Otherwise it stops the poll, makes the same two release calls on the session in both
	 * branches, hides the surfaces and the name label, and notifies the listener even when no link
	 * was made. The linked branch also passes false to the session call that received true on
	 * connect success.
	 */
	public void leaveLinkMic() {
		if (streamingSession != null) {
			publishReady = false;
			linkPending = false;
			if (linked) {
				streamingSession.d();
				streamingSession.h();
				streamingSession.a(false);
				linked = false;
				localSurface.setVisibility(View.GONE);
				remoteSurface.setVisibility(View.GONE);
				conferenceNameView.setVisibility(View.GONE);
			} else {
				streamingSession.d();
				streamingSession.h();
				localSurface.setVisibility(View.GONE);
				remoteSurface.setVisibility(View.GONE);
				conferenceNameView.setVisibility(View.GONE);
			}
			// The result of the request is ignored whether it succeeds or fails.
			if (!TextUtils.isEmpty(linkMicId)) {
				HttpApi.cancelLinkMicApply(linkMicId, new ApiCallback<LinkMicResult>() {
							@Override
							public void onSuccess(LinkMicResult res) {

							}

							@Override
							public void onFailure(int code, String message) {

							}
						});
			}

			if(linkMicListener != null){
				linkMicListener.onLinkDisconnected();
			}
		}
	}

	private void showSurfaces() {
		localSurface.setVisibility(View.VISIBLE);
		remoteSurface.setVisibility(View.VISIBLE);
	}

	public void setLinkMicListener(LinkMicListener l){
		this.linkMicListener = l;
	}

	/**
	 * True from joinLinkMic until leaveLinkMic, covering both the waiting and the connected state.
	 */
	public boolean isLinking() {
		return linked || linkPending;
	}

	public static interface LinkMicListener{
		void onLinkConnected();
		void onLinkDisconnected();
	}

	private static final int CONNECT_SUCCESS = 4099;
	private static final int START_CONNECT = 0x1002;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this view; the connect steps and onLinkConnected run there.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START_CONNECT:
				startConnect(roomId, roomToken, linkId);
				break;
			case CONNECT_SUCCESS:
				if(linkMicListener != null){
					linkMicListener.onLinkConnected();
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * READY is the only state that sets publishReady. CONNECT_FAIL, USER_JOINED_AGAIN and
	 * USER_KICKOUT_BY_HOST clear it, so a pending poll keeps waiting. Publish, camera and
	 * microphone failures only show a toast.
	 */
	private com.qiniu.pili.droid.a.e stateListener = new com.qiniu.pili.droid.a.e() {
		@Override
		public void a(com.qiniu.pili.droid.a.d state, int extra) {
			switch (state) {
			case READY:
				publishReady = true;
				break;
			case CONNECT_FAIL:
				showToast("无法连接连麦服务器");
				publishReady = false;
				break;
			case AUDIO_PUBLISH_FAILED:
			case VIDEO_PUBLISH_FAILED:
				showToast("无法发布视频到房间");
				break;
			case OPEN_CAMERA_FAIL:
				showToast("无法打开摄像头");
				break;
			case AUDIO_RECORDING_FAIL:
				showToast("无法打开麦克风");
				break;
			// The dialog has no cancel button, and pressing OK leaves the link.
			case USER_JOINED_AGAIN:
				publishReady = false;
				final MessageDialog dialog = new MessageDialog(context);
				dialog.setTitle("提示")
						.setNoticeText("用户在其他地方登录")
						.setOkListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								leaveLinkMic();
								dialog.dismiss();
							}
						}).hideCancel().showIfActive();
				break;
			case USER_KICKOUT_BY_HOST:
				publishReady = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * This listener, the conference listener and the audio level listener only log.
	 */
	private com.qiniu.pili.droid.a.h remoteWindowListener = new com.qiniu.pili.droid.a.h() {
		@Override
		public void a(k remoteWindow, String userId) {
			Log.i("LinkMic", "onRemoteWindowAttached");
		}

		@Override
		public void b(k remoteWindow, String userId) {
			Log.i("LinkMic", "onRemoteWindowDetached");
		}
	};

	private j conferenceListener = new j() {
		@Override
		public void a(String userId) {
			Log.i("LinkMic", "onUserJoinConference");
		}

		@Override
		public void b(String userId) {
			Log.i("LinkMic", "onUserLeaveConference");
		}
	};

	private com.qiniu.pili.droid.a.b_2 audioLevelListener = new com.qiniu.pili.droid.a.b_2() {
		@Override
		public void a(com.qiniu.pili.droid.a.a_2 audioLevelInfo) {
			Log.i("LinkMic", "onAudioLevelChanged");
		}
	};

	/**
	 * Casts context to Activity, so this throws if the view was built with any other Context;
	 * runOnUiThread lets it be called from session callback threads.
	 */
	public void showToast(final String toast) {
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
			}
		});
	}
}
