/*
 * Runs a face liveness check on a full-screen activity built in code: a camera preview under a
 * face mask, and below it a pager whose first page asks the user to place the face and whose
 * further pages each prompt one action drawn at random from LiveConfig.actionList. The engine is
 * created in onCreate and set back to step 0 on every onResume. Its callbacks (detectReady,
 * detectLivess, OnActionNotStandard, detectInfo) move stepIndex forward or end the run.
 * advanceStep then turns each advance into delayed MessageHandler messages that show the next
 * hint, play the spoken prompt and start that action's check under a per-step countdown. StepTask,
 * DetectInfoTask and showResultDialog check the shared finished and stopped flags before acting. A
 * run ends in the result dialog (retry or cancel), in LiveConfig.liveResultListener after
 * verification, or in errcode -2 sent to the plugin callback on back or cancel.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cloudwalk.CloudwalkSDK;
import cn.cloudwalk.callback.FaceInfoCallback;
import cn.cloudwalk.callback.LivessCallBack;
import cn.cloudwalk.jni.FaceInfo;
import cn.org.bjca.livecheckplugin.LiveConfig;
import cn.org.bjca.livecheckplugin.camera.CameraPreview;
import cn.org.bjca.livecheckplugin.util.DensityUtil;
import cn.org.bjca.livecheckplugin.util.LogUtil;
import cn.org.bjca.livecheckplugin.widget.CountdownProgressView;
import cn.org.bjca.livecheckplugin.widget.PromptDialog;
import cn.org.bjca.livecheckplugin.widget.StepViewPager;
import cn.org.bjca.signet.component.qr.util.AssetUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the face-info and the liveness callback of the engine; registerCallbacks wires it
 * only after cwInit has run.
 */
public class LiveActivity extends Activity implements FaceInfoCallback,
		LivessCallBack {
	
	/**
	 * Root of the layout built in onCreate; bindViews finds the back button, pager, preview, mask,
	 * bottom panel and countdown in it by their tags.
	 */
	private View contentView;
	private ImageView topView;
	private RelativeLayout rootLayout;
	private CameraPreview previewView;
	private StepViewPager viewPager;
	public CloudwalkSDK sdk;
	/**
	 * Front camera id when the device reports one, otherwise the back camera; set by bindViews.
	 */
	private int cameraFacing;
	/**
	 * Configuration orientation read in onCreate before bindViews, which passes it to the preview.
	 */
	private int orientation;
	/**
	 * Return of cwInit; any value other than 0 makes every resetState post result 720 instead of
	 * arming detection.
	 */
	private int initResult;
	private ImageView stepImage;
	private TextView stepTipText;
	
	/**
	 * Its max and progress are in seconds of the current step; resetState hides it until the first
	 * action hint shows it again.
	 */
	CountdownProgressView stepProgress; // 人脸检测步骤
	/**
	 * 人脸步骤队列
	 */
	ArrayList<View> stepViews;
	/**
	 * Number of pager pages, one start page plus one per action, counted by addStepView; for two
	 * actions it is 3, and stepIndex equal to it means every action has passed.
	 */
	int faceCount;
	/**
	 * False until msgReady arrives 3 s after the ready sound; detectReady and msgPollReady hold
	 * the first step back until then. Volatile, so a write made on the handler's thread is seen by
	 * any thread that reads it.
	 */
	volatile boolean readyToCapture;
	private SoundPool soundPool;
	/**
	 * Sample id returned by SoundPool.load for each prompt key; null when any asset fails to open.
	 */
	private Map<String, Integer> soundIds;
	private int currentSoundId;
	/**
	 * Stream of the last played sound, which onStop stops.
	 */
	private int currentStreamId;
	/**
	 * Set by showResultDialog and cleared by resetState; while set, further results, step tasks,
	 * detect messages and liveness callbacks are dropped.
	 */
	private boolean finished = false;
	/**
	 * Text of the last toast shown by DetectInfoTask, paired with timestamp for its two-second
	 * de-duplication.
	 */
	private String pendingMessage;
	/**
	 * True until playReadySound has fired once in the current run, so the ready sound plays once
	 * whichever comes last: the load of "main" or resetState.
	 */
	private boolean waitingStart = true;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Set only by SoundLoadListener once the "main" sample has loaded; playReadySound needs it.
	 */
	boolean previewReady;
	/**
	 * True between onStop and the next onResume; step tasks, toasts, liveness results and result
	 * dialogs are skipped while it is set.
	 */
	private boolean stopped;
	/**
	 * Set true by advanceStep when the last action passes, then to the outcome of cwVerifyBestImg;
	 * while true, OnActionNotStandard is ignored.
	 */
	private boolean verified;
	/**
	 * Time in milliseconds of the last toast shown by DetectInfoTask.
	 */
	long timestamp = 0L;

	private static final int msgNone = 0x100;
	/**
	 * Message codes for MessageHandler; msgResult and msgCountdownTick carry an Integer in obj
	 * (result code and remaining seconds).
	 */
	private static final int msgStepCheck = 0x65;
	private static final int msgCountdownTick = 0x6A;
	private static final int msgResult = 0x7A;
	private static final int msgNextStep = 0x7C;
	private static final int msgReady = 0x7D;
	private static final int msgPollReady = 0x7E;
	/**
	 * Base delay unit: three times it before readyToCapture, a quarter or a half before a hint,
	 * and once before the step check.
	 */
	private static final int timeoutMs = 1000;
	/**
	 * Created in onCreate on the main thread, so handleMessage and every Runnable posted to it run
	 * there.
	 */
	MessageHandler handler;
	/**
	 * Page now shown: 0 is the start page, and page k prompts stepOrder.get(k - 1). Increments
	 * take the LiveActivity.class lock because engine callbacks also change it.
	 */
	int stepIndex;
	/**
	 * The countdown started last; cancelCountdown stops only this one.
	 */
	CountdownTask countdownTask;
	/**
	 * Static, so shared by every instance and read by StepTask. It is a subList view over
	 * LiveConfig.actionList, so reordering that list also changes it.
	 */
	public static List<Integer> stepOrder;

	public LiveActivity() {
		LogUtil.log("LiveActivity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or the platform refuses the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		orientation = this.getResources().getConfiguration().orientation;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		// On a 1080 x 1920 screen: camera region 1766 px high, preview 1440 px high (4:3, taller
		// than wide), top bar 153 px.
		int width = dm.widthPixels;
		int moreVisibleFaceHeight = (int) (dm.heightPixels * 0.92);
		int layerHeight = (int) (width * 640.0 / 480.0);
		int btnHeight = (int) (dm.heightPixels * 0.08);

		// camera region
		RelativeLayout mainRl = new RelativeLayout(this);
		// The camera region takes 92% of the screen height and the top bar 8%, so together they
		// fill it.
		mainRl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				moreVisibleFaceHeight));

		LinearLayout topLl = new LinearLayout(this);
		topLl.setGravity(Gravity.CENTER);
		topLl.setOrientation(LinearLayout.HORIZONTAL);
		topLl.setBackgroundColor(0xffffffff);
		topLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				btnHeight));
		topLl.setVisibility(View.VISIBLE);

		TextView spacer = new TextView(this);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (dm.widthPixels * 0.025),
				(int) (dm.heightPixels * 0.04)));
		topLl.addView(spacer);

		TextView back = new TextView(this);
		// The tag lets bindViews attach BackClickListener to this view.
		back.setTag("BACK");
		back.setLayoutParams(new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.15),
				(int) (dm.heightPixels * 0.04)));
		back.setText("取消");
		back.setGravity(Gravity.CENTER);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		topLl.addView(back);

		TextView titleTv = new TextView(this);
		titleTv.setLayoutParams(new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.7),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTv.setTextColor(0xffffffff);
		topLl.addView(titleTv);

		TextView blank = new TextView(this);
		blank.setLayoutParams(new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.15),
				ViewGroup.LayoutParams.MATCH_PARENT));
		topLl.addView(blank);
		layout.addView(topLl);

		previewView = new CameraPreview(this);
		previewView.setTag("PREVIEW");
		// Placed at the top of the camera region; bottomRl is added later, so it draws over the
		// lower part of the preview.
		previewView.setLayoutParams(new RelativeLayout.LayoutParams(width, layerHeight));
		mainRl.addView(previewView);

		topView = new ImageView(this);
		topView.setTag("TOP_IV");
		Drawable mask = AssetUtil.getDrawable(this, "LiveImage/cloudwalk_face_main_camera_mask.png");
		topView.setBackground(mask);
		// Square mask, width by width, over the top of the preview where the face is to be placed.
		RelativeLayout.LayoutParams topVP = new RelativeLayout.LayoutParams(width, width);
		topVP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topView.setLayoutParams(topVP);
		mainRl.addView(topView);

		RelativeLayout bottomRl = new RelativeLayout(this);
		bottomRl.setTag("BOTTOM_RL");
		// Fills the rest under the square mask, 1766 - 1080 = 686 px on the example screen, and
		// covers the preview there with white.
		RelativeLayout.LayoutParams bottomRp = new RelativeLayout.LayoutParams(width, moreVisibleFaceHeight - width);
		bottomRp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomRl.setLayoutParams(bottomRp);
		bottomRl.setBackgroundColor(Color.WHITE);

		stepProgress = new CountdownProgressView(this);
		stepProgress.setTag("FACE_STEP_PROCESS");
		// Starts at 8 of 8; showStepHint sets both values to LiveConfig.stepSeconds for each
		// action.
		stepProgress.setMax(8);
		stepProgress.setPadding(5, 5, 5, 5);
		stepProgress.setProgress(8);
		RelativeLayout.LayoutParams spbp = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 80), DensityUtil.dip2px(this, 80));
		spbp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		spbp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		stepProgress.setLayoutParams(spbp);

		viewPager = new StepViewPager(this);
		viewPager.setTag("VIEW_PAGER");
		RelativeLayout.LayoutParams vpp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		vpp.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewPager.setLayoutParams(vpp);

		// The pager goes in first so the countdown, pinned to the top right, draws above it.
		bottomRl.addView(viewPager);
		bottomRl.addView(stepProgress);

		mainRl.addView(bottomRl);

		layout.addView(mainRl);
		contentView = layout;
		setContentView(contentView);
		// Created before initSounds because a finished load can reach playReadySound, which posts
		// to the handler.
		handler = new MessageHandler(this);
		initSounds();

		// Order matters: bindViews reads the tagged views, buildStepViews needs viewPager and sets
		// faceCount, and registerCallbacks needs the sdk that initSdk assigns.
		bindViews();
		buildStepViews();
		initSdk();
		registerCallbacks();
	}

	private void initSdk() {
		sdk = CloudwalkSDK.getInstance();//初始化SDK
		sdk.setOperator(4070);
		sdk.cwSetLivessLevel(2);
		// Kept for resetState, which arms detection only when this is 0.
		initResult = sdk.cwInit(this, LiveConfig.licenseKey);
	}
	
	private void registerCallbacks() {
		sdk.cwFaceInfoCallback(this);
		sdk.cwLivessInfoCallback(this);
	}
	
	private void initSounds() {
		soundIds = new HashMap<String, Integer>();
		// At most one stream plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		// Set before any load so no completion is missed.
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		try {
			// Loading is asynchronous; each id returned here is later reported to
			// SoundLoadListener with its status.
			soundIds.put("main",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_main.mp3"), 1));
			soundIds.put("good",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_good.mp3"), 1));
			soundIds.put("mouth_open",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_mouth.mp3"), 1));
			soundIds.put("head_up",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_top.mp3"), 1));
			soundIds.put("head_down",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_down.mp3"), 1));
			soundIds.put("head_left",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_left.mp3"), 1));
			soundIds.put("head_right",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_right.mp3"), 1));
			soundIds.put("eye_blink",
					soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_eye.mp3"), 1));
			
		} catch (IOException e) {
			e.printStackTrace();
			// With the map null, SoundLoadListener returns early on every load, so it never sets
			// previewReady or plays the ready sound.
			soundIds = null;
		}
	}
	
	final void playReadySound() {
		// Called both from the load listener and from resetState; acts only when the sample is
		// loaded and this run has not played it yet.
		if (waitingStart && previewReady) {
			waitingStart = false;
			// Plays sample id 1 directly rather than looking up a key in soundIds.
			currentSoundId = 1;
			currentStreamId = soundPool.play(currentSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			// readyToCapture becomes true 3000 ms after the sound starts.
			handler.sendEmptyMessageDelayed(msgReady, timeoutMs * 3);
		}
	}
	
	private void releaseSoundPool() {
		if (soundPool != null) {
			// The listener is removed before release so a late load callback cannot reach the
			// activity.
			soundPool.setOnLoadCompleteListener(null);
			soundPool.release();
			soundPool = null;
		}
	}
	
	private void fetchBestFaceData() {
		// Copies the engine's best-face images and info into static LiveConfig fields;
		// msgStepCheck calls this once stepIndex has reached faceCount.
		LiveConfig.clipedBestFace = sdk.cwGetClipedBestFace();
		LiveConfig.oriBestFace = sdk.cwGetOriBestFace();
		LiveConfig.nextFace = sdk.cwGetNextFace();
		LiveConfig.bestInfo = sdk.cwGetBestInfo();
		LiveConfig.nextInfo = sdk.cwGetNextInfo();
	}
	
	private void clearBestFace() {
		sdk.cwClearBestFace();
	}
	
	private void finishWithVerify() {
		// verified is true only when cwVerifyBestImg returns 0.
		verified = sdk.cwVerifyBestImg() == 0;
		if (LiveConfig.liveResultListener == null) {
			// With no listener set, result 618 is posted and shows the success dialog through
			// showResultDialog.
			handler.obtainMessage(msgResult, 618)
					.sendToTarget();
		} else {
			// The listener gets the original best face and the outcome, and the activity closes
			// without a dialog.
			LiveConfig.liveResultListener.onLiveResult(LiveConfig.oriBestFace, verified);
			finish();
		}
	}
	
	private void resetState() {
		// Drops every pending hint, step check, step task, countdown tick and poll from the
		// previous run.
		handler.removeCallbacksAndMessages(null);
		waitingStart = true;
		// Clears the best faces held in LiveConfig.
		LiveConfig.oriBestFace = null;
		LiveConfig.clipedBestFace = null;
		verified = false;
		// Plays the ready sound now if "main" has loaded; otherwise SoundLoadListener plays it
		// once loading completes.
		playReadySound();
		finished = false;
		synchronized (LiveActivity.class) {
			stepIndex = 0;
		}
		// Returns the pager to the start page.
		viewPager.setCurrentItem(stepIndex);
		stepProgress.setVisibility(View.GONE);
		readyToCapture = false;
		// The engine is switched to live detection only after a successful cwInit; otherwise the
		// 720 dialog is shown.
		if (initResult == 0) {
			sdk.setWorkType(CloudwalkSDK.DetectType.LIVE_DETECT);
			sdk.setStageflag(1);
		} else {
			handler.obtainMessage(msgResult, 720)
					.sendToTarget();
		}
	}
	
	private void cancelCountdown() {
		// cancel only clears running, so a tick already posted returns without acting.
		if (countdownTask != null) {
			countdownTask.cancel(false);
		}
	}
	
	private static void shuffleSteps() {
		boolean hasTurn;
		boolean hasBlinkOrMouth;
		// The group rules apply only for 2 to 4 actions. With [1000, 1001, 1004, 1005] and a count
		// of 2, shuffling repeats until the first two hold one head turn (1000 or 1001) and one
		// blink or mouth action (1004 or 1005), for example [1001, 1004].
		if (1 < LiveConfig.actionCount && LiveConfig.actionCount <= 4) {
			hasTurn = LiveConfig.actionList.contains(1000) || LiveConfig.actionList.contains(1001);
			hasBlinkOrMouth = LiveConfig.actionList.contains(1005) || LiveConfig.actionList.contains(1004);
			if (hasTurn && hasBlinkOrMouth) {
				// reshuffle until both a head turn and a blink/mouth action are picked
				while (true) {
					Collections.shuffle(LiveConfig.actionList);
					// subList needs actionCount to be no more than the list size, otherwise it
					// throws IndexOutOfBoundsException.
					stepOrder = LiveConfig.actionList.subList(0,
							LiveConfig.actionCount);
					if ((stepOrder.contains(1000) || stepOrder.contains(1001))
						&& (stepOrder.contains(1005) || stepOrder.contains(1004))) {
						return;
					}
				}
			} else if (hasTurn) {
				while (true) {
					Collections.shuffle(LiveConfig.actionList);
					stepOrder = LiveConfig.actionList.subList(0,
							LiveConfig.actionCount);
					if (stepOrder.contains(1000) || stepOrder.contains(1001)) {
						return;
					}
				}
			} else if (hasBlinkOrMouth) {
				while (true) {
					Collections.shuffle(LiveConfig.actionList);
					stepOrder = LiveConfig.actionList.subList(0,
							LiveConfig.actionCount);
					if (stepOrder.contains(1005) || stepOrder.contains(1004)) {
						return;
					}
				}
			}
		}
		// Used for a count of 1 or above 4, and when the list has neither group: a plain shuffle,
		// then the first actionCount entries.
		Collections.shuffle(LiveConfig.actionList);
		stepOrder = LiveConfig.actionList.subList(0, LiveConfig.actionCount);
	}
	
	private void buildStepViews() {
		// Runs first so stepOrder is set before one page is built per action.
		shuffleSteps();
		this.stepViews = new ArrayList<>();
		RelativeLayout rl;
		LinearLayout al;
		LinearLayout.LayoutParams ip;
		ImageView iv;
		RelativeLayout.LayoutParams rlp;
		int size;
		LinearLayout.LayoutParams lp;
		TextView tv;

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		// Step images are 80% of this, 32% of the screen width; on a 1080 px wide screen that is
		// 432 * 0.8 = 345 px.
		int ivWidth = (int) (dm.widthPixels * 0.4);
		
		rl = new RelativeLayout(this);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rl.setBackgroundColor(Color.TRANSPARENT);
		al = new LinearLayout(this);
		al.setGravity(Gravity.CENTER);
		al.setOrientation(LinearLayout.VERTICAL);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		al.setLayoutParams(rlp);
		iv = new ImageView(this);
		// The start page has no FACE_STEP image; showStepHint never reaches it because it runs
		// only with stepIndex of 1 or more.
		iv.setTag("FACE_START");
		size = (int) (ivWidth * 0.8);
		ip = new LinearLayout.LayoutParams(size, size);
		iv.setBackground(AssetUtil.getDrawable(LiveActivity.this, "LiveImage/live_start.png"));
		iv.setLayoutParams(ip);
		al.addView(iv);
		tv = new TextView(this);
		tv.setTag("FACE_STEP_TIP");
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, DensityUtil.dip2px(this, 6), 0, 0);
		lp.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setText("请按图示将人脸放入取景框中");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(0xff999999);
		al.addView(tv);
		rl.addView(al);
		// addStepView also counts the page into faceCount.
		this.addStepView(rl);

		size = stepOrder.size();
		// The text stays empty and the image shows a plain head until showStepHint fills that
		// page.
		for (int i = 0; i < size; ++i) {
			rl = new RelativeLayout(this);
			rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rl.setLayoutParams(rlp);
			rl.setBackgroundColor(Color.WHITE);
			al = new LinearLayout(this);
			rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			al.setLayoutParams(rlp);
			al.setGravity(Gravity.CENTER);
			al.setOrientation(LinearLayout.VERTICAL);
			iv = new ImageView(this);
			// showStepHint finds these two views by their tags.
			iv.setTag("FACE_STEP");
			ip = new LinearLayout.LayoutParams((int) (ivWidth * 0.8), (int) (ivWidth * 0.8));
			iv.setLayoutParams(ip);
			iv.setBackground(AssetUtil.getDrawable(LiveActivity.this, "LiveImage/head.png"));
			al.addView(iv);
			tv = new TextView(this);
			tv.setTag("FACE_STEP_TIP");
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, DensityUtil.dip2px(this, 6), 0, 0);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(0xff999999);
			al.addView(tv);
			rl.addView(al);

			this.addStepView(rl);
		}

		// The adapter holds this same list, so pages are shown in the order they were added.
		this.pagerAdapter = new ViewPagerAdapter(this.stepViews);
		viewPager.setAdapter(this.pagerAdapter);
	}
	
	/********************** CountdownTask **********************/
	
	static final class CountdownTask implements Runnable {
		/**
		 * Cleared by cancel; a run then does nothing, which ends the chain of reposts.
		 */
		boolean running = true;
		private int remaining; // seconds to do stepOrderNo
		private final WeakReference<LiveActivity> activityRef;

		public CountdownTask(int t, LiveActivity target) {
			remaining = t;
			activityRef = new WeakReference<LiveActivity>(target);
		}
		
		private boolean isRunning() {
			return running;
		}
		
		/**
		 * The argument is ignored; cancelling only clears running.
		 */
		public final void cancel(boolean mayInterruptNow) {
			running = false;
		}

		@Override
		public final void run() {
			LiveActivity activity = activityRef.get();
			if (running) {
				if (activity == null) {
					return;
				}
				// For a count of 3, ticks show 3, 2, 1 and 0 at 0, 1, 2 and 3 s, and the timeout
				// follows straight after the tick that shows 0.
				activity.handler.obtainMessage(msgCountdownTick, remaining).sendToTarget();
				--remaining;
				if (remaining >= 0) {
					// Reposts whatever countdownTask the activity holds now, one second later.
					activity.handler.postDelayed(activity.countdownTask, 1000);
				} else {
					// The engine is stopped before result 703 opens the timeout dialog.
					if (activity.sdk != null) {
						activity.sdk.cwStopLivess();
						activity.sdk.cwResetLivenessTarget();
					}
					activity.handler.obtainMessage(msgResult, 703)
							.sendToTarget();
				}
			}
		}
	}
	
	/********************** Step tasks **********************/
	
	/**
	 * Runs one action after its prompt: starts the engine's check of that action and the step's
	 * countdown. Does nothing when the run has moved on meanwhile (reset, result, stop).
	 */
	abstract static class StepTask implements Runnable {
		private final WeakReference<LiveActivity> activityRef;
		private final int stepOrderNo;
		private final int action;

		StepTask(LiveActivity target, int stepOrderNo, int action) {
			activityRef = new WeakReference<LiveActivity>(target);
			this.stepOrderNo = stepOrderNo;
			this.action = action;
		}

		@Override
		public final void run() {
			LiveActivity activity = activityRef.get();
			// Skips stale tasks: a run that ended or was stopped, a start or last page, or a page
			// whose action is no longer this task's.
			if (activity == null || activity.finished || activity.stopped || activity.stepIndex < 1
					|| activity.stepIndex >= activity.faceCount
					|| stepOrder.get(activity.stepIndex - 1) != stepOrderNo) {
				return;
			}
			// The engine check starts first, then any old countdown is cancelled and a fresh one
			// of LiveConfig.stepSeconds begins.
			activity.sdk.cwStartLivess(action);
			activity.cancelCountdown();
			activity.scheduleCountdown(LiveConfig.stepSeconds);
		}
	}
	
	static final class HeadLeftStepTask extends StepTask {
		HeadLeftStepTask(LiveActivity target, int stepOrderNo) {
			super(target, stepOrderNo, 1000);
		}
	}
	
	static final class HeadRightStepTask extends StepTask {
		HeadRightStepTask(LiveActivity target, int stepOrderNo) {
			super(target, stepOrderNo, 1001);
		}
	}
	
	static final class EyeBlinkStepTask extends StepTask {
		EyeBlinkStepTask(LiveActivity target, int stepOrderNo) {
			super(target, stepOrderNo, 1004);
		}
	}
	
	static final class MouthOpenStepTask extends StepTask {
		MouthOpenStepTask(LiveActivity target, int stepOrderNo) {
			super(target, stepOrderNo, 1005);
		}
	}
	
	/**
	 * Tells the user what the engine finds wrong with the face during a run (no face, several
	 * faces); the same message at most once every two seconds.
	 */
	static final class DetectInfoTask implements Runnable {
		private final WeakReference<LiveActivity> activityRef;
		private final int error;

		DetectInfoTask(LiveActivity target, int error) {
			activityRef = new WeakReference<LiveActivity>(target);
			this.error = error;
		}

		@Override
		public final void run() {
			LiveActivity activity = activityRef.get();
			// Only codes 700 and 701 are shown.
			if (activity == null || activity.finished || activity.stopped || (error != 700 && error != 701)) {
				return;
			}
			String message = messageForCode(error);
			long now = System.currentTimeMillis();
			// For example, "no face" shown at 0 ms is suppressed at 1500 ms and shown again at
			// 2100 ms; timestamp moves only when a toast is shown.
			if (message.equals(activity.pendingMessage) && now - activity.timestamp < 2000) {
				return;
			}
			activity.pendingMessage = message;
			activity.timestamp = now;
			android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Once the opening prompt ("main") has loaded, the run may start: sets previewReady and plays
	 * the ready sound.
	 */
	static final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
		private final WeakReference<LiveActivity> activityRef;

		SoundLoadListener(LiveActivity target) {
			activityRef = new WeakReference<LiveActivity>(target);
		}

		@Override
		public void onLoadComplete(SoundPool pool, int sampleId, int status) {
			LiveActivity activity = activityRef.get();
			// A status of 0 means the sample loaded.
			if (activity == null || status != 0 || activity.soundIds == null) {
				return;
			}
			Integer main = activity.soundIds.get("main");
			// Loads of the other prompts are ignored; only "main" unlocks the start.
			if (main != null && main == sampleId) {
				activity.previewReady = true;
				activity.playReadySound();
			}
		}
	}
	
	/**
	 * The top bar's cancel: ends the run as the back key does, errcode -2 "user cancelled" to the
	 * plugin callback.
	 */
	static final class BackClickListener implements View.OnClickListener {
		private final WeakReference<LiveActivity> activityRef;

		BackClickListener(LiveActivity target) {
			activityRef = new WeakReference<LiveActivity>(target);
		}

		@Override
		public void onClick(View v) {
			cancel(activityRef.get());
		}

		static void cancel(LiveActivity activity) {
			if (activity != null) {
				// A synthetic back key sends the result through the same path as the hardware back
				// key in onKeyDown.
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		}
	}
	
	/** The result dialog's retry: drops the faces caught so far and starts again from step 0. */
	static final class RetryClickListener implements DialogInterface.OnClickListener {
		private final WeakReference<LiveActivity> activityRef;

		RetryClickListener(LiveActivity target) {
			activityRef = new WeakReference<LiveActivity>(target);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			LiveActivity activity = activityRef.get();
			// Ignored when the activity is already closing.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			// Stops the countdown and the engine and drops the captured faces before resetState
			// arms a new run from page 0.
			activity.cancelCountdown();
			activity.sdk.cwStopLivess();
			activity.clearBestFace();
			activity.resetState();
		}
	}
	
	/** The result dialog's cancel: ends the run as cancelled by the user. */
	static final class CancelClickListener implements DialogInterface.OnClickListener {
		private final WeakReference<LiveActivity> activityRef;

		CancelClickListener(LiveActivity target) {
			activityRef = new WeakReference<LiveActivity>(target);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			BackClickListener.cancel(activityRef.get());
		}
	}
	
	private void scheduleCountdown(int t) {
		countdownTask = new CountdownTask(t, this);
		// The first tick runs without delay and shows the full count.
		handler.postDelayed(countdownTask, 0);
	}
	
	/********************** MessageHandler **********************/
	
	public static final class MessageHandler extends Handler {
		/**
		 * Held weakly, so messages handled after the activity is gone are dropped.
		 */
		private final WeakReference<LiveActivity> activityRef;

		public MessageHandler(LiveActivity activity) {
			activityRef = new WeakReference<LiveActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			LiveActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case msgResult:
				// Every result code, success or failure, goes to the dialog.
				activity.showResultDialog(((Integer) msg.obj).intValue());
				break;
			case msgCountdownTick:
				int i = ((Integer) msg.obj).intValue();
				activity.stepProgress.setProgress(i);
				break;
			case msgStepCheck:
				// A step check on the last page collects the faces, resets the engine target and,
				// when autoVerify is set, verifies and ends the run. Before that it plays the
				// current action's prompt, which then starts the check.
				if (activity.faceCount == activity.stepIndex) {
					activity.fetchBestFaceData();
					if (activity.sdk != null)
						activity.sdk.cwResetLivenessTarget();
					if (LiveConfig.autoVerify)
						activity.finishWithVerify();
				} else {
					activity.playCurrentSound(stepOrder.get(activity.stepIndex - 1));
				}
				break;
			case msgReady:
				activity.readyToCapture = true;
				break;
			case msgPollReady:
				// Clears any duplicate polls, then checks again every 400 ms until readyToCapture
				// is set.
				removeMessages(msgPollReady);
				if (activity.readyToCapture) {
					activity.advanceStep();
				} else {
					sendEmptyMessageDelayed(msgPollReady, 400);
				}
				break;
			case msgNextStep:
				// Shows the hint of the action for the page that stepIndex now points to.
				activity.showStepHint(stepOrder.get(activity.stepIndex - 1));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	/********************** UI layout **********************/
	
	private void bindViews() {
		// The views were already created in onCreate; these lookups return the same objects by
		// tag.
		View backView = contentView.findViewWithTag("BACK");
		backView.setOnClickListener(new BackClickListener(this));

		this.viewPager = (StepViewPager) contentView.findViewWithTag("VIEW_PAGER");
		this.previewView = (CameraPreview) contentView.findViewWithTag("PREVIEW");
		this.previewView.setScreenOrientation(orientation);
		boolean hasFront = false;
		// Camera counting needs API 9 or later; on earlier versions the back camera is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int n = Camera.getNumberOfCameras();
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < n; ++i) {
				Camera.getCameraInfo(i, info);
				if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
					hasFront = true;
					break;
				}
			}
		}
		cameraFacing = hasFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		this.previewView.setCameraId(cameraFacing);

		this.topView = (ImageView) contentView.findViewWithTag("TOP_IV");

		this.rootLayout = (RelativeLayout) contentView.findViewWithTag("BOTTOM_RL");

		this.stepProgress = (CountdownProgressView) contentView.findViewWithTag("FACE_STEP_PROCESS");
	}
	
	/********************** Instructions: turn/blink/mouth **********************/
	
	private void showStepHint(int action) {
		// The page for stepIndex holds the tip text and image of that action.
		View view = this.stepViews.get(this.stepIndex);
		this.stepTipText = (TextView) view.findViewWithTag("FACE_STEP_TIP");
		this.stepImage = (ImageView) view.findViewWithTag("FACE_STEP");
		this.stepProgress.setVisibility(View.VISIBLE);
		// The countdown restarts full for each action.
		this.stepProgress.setMax(LiveConfig.stepSeconds);
		this.stepProgress.setProgress(LiveConfig.stepSeconds);
		AnimationDrawable ad;
		// Each action shows a two-frame loop of 1 s per frame, plain head then the action pose.
		// Any other code leaves the image and text unchanged but still moves the pager.
		switch (action) {
		case 1000:
			ad = new AnimationDrawable();
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head.png"),
					1000);
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head_left.png"),
					1000);
			this.stepImage.setBackground(ad);
			this.stepTipText.setText("向左缓慢转头");
			ad.start();
			break;
		case 1001:
			ad = new AnimationDrawable();
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head.png"),
					1000);
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head_right.png"),
					1000);
			this.stepImage.setBackground(ad);
			this.stepTipText.setText("向右缓慢转头");
			ad.start();
			break;
		case 1004:
			ad = new AnimationDrawable();
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head.png"),
					1000);
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head_eye.png"),
					1000);
			this.stepImage.setBackground(ad);
			stepTipText.setText("眨眼");
			ad.start();
			break;
		case 1005:
			ad = new AnimationDrawable();
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head.png"),
					1000);
			ad.addFrame(
					AssetUtil.getDrawable(LiveActivity.this,
							"LiveImage/head_mouth.png"),
					1000);
			this.stepImage.setBackground(ad);
			stepTipText.setText("张嘴");
			ad.start();
			break;
		}
		// Scrolls smoothly to the page of the current step.
		this.viewPager.setCurrentItem(this.stepIndex, true);
	}
	
	/**
	 * Plays the action's voice prompt and, 100 ms later, posts the StepTask that starts the check.
	 * Any other value plays nothing and starts no check.
	 */
	private void playCurrentSound(int stepOrderNo) {
		switch (stepOrderNo) {
		case 1000:
			currentSoundId = soundIds.get("head_left");
			currentStreamId = soundPool.play(currentSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			handler.postDelayed(new HeadLeftStepTask(this, stepOrderNo), 100);
			break;
		case 1001:
			currentSoundId = soundIds.get("head_right");
			currentStreamId = soundPool.play(currentSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			handler.postDelayed(new HeadRightStepTask(this, stepOrderNo), 100);
			break;
		case 1004:
			currentSoundId = soundIds.get("eye_blink");
			currentStreamId = soundPool.play(currentSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			handler.postDelayed(new EyeBlinkStepTask(this, stepOrderNo), 100);
			break;
		case 1005:
			currentSoundId = soundIds.get("mouth_open");
			currentStreamId = soundPool.play(currentSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			handler.postDelayed(new MouthOpenStepTask(this, stepOrderNo), 100);
			break;
		}
	}
	
	/********************** ViewPagerAdapter **********************/
	
	final class ViewPagerAdapter extends PagerAdapter {
		/**
		 * The same list that buildStepViews fills, with one reused View per page.
		 */
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
			// Detaches the page's view so instantiateItem can add it back later.
			viewGroup.removeView(this.views.get(i));
		}

		@Override
		public final int getCount() {
			return this.views.size();
		}

		@Override
		public final Object instantiateItem(ViewGroup viewGroup, int i) {
			// The view itself serves as the page key, which isViewFromObject compares by identity.
			viewGroup.addView(this.views.get(i), 0);
			return this.views.get(i);
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/********************** Detect **********************/
	
	@Override
	public void detectReady() {
		// The first detected face moves from the start page (0) to the first action page (1).
		synchronized (LiveActivity.class) {
			++stepIndex;
		}
		// Engine checks stay off until the StepTask for the first action starts one.
		sdk.cwStopLivess();
		// If the ready sound's 3 s wait is not over yet, msgPollReady keeps checking until it is.
		if (readyToCapture) {
			advanceStep();
		} else {
			handler.sendEmptyMessageDelayed(msgPollReady, 400);
		}
	}

	@Override
	public void detectFinished() {}

	@Override
	public void detectFaceInfo(FaceInfo[] faceInfos, int faceCount) {}

	@Override
	public void detectInfo(final int error) {
		// The toast has to be shown on the main thread; the task itself filters the codes.
		runOnUiThread(new DetectInfoTask(this, error));
	}
	
	@Override
	public void OnActionNotStandard(int error) {
		// Ignored on the start page and after the last action has passed; otherwise the engine is
		// stopped and the code opens the result dialog.
		if (stepIndex != 0 && !verified) {
			if (sdk != null) {
				sdk.cwStopLivess();
				sdk.cwResetLivenessTarget();
			}
			handler.obtainMessage(msgResult, error)
					.sendToTarget();
		}
	}
	
	@Override
	public void detectLivess(int errorCode, byte[] bytes) {
		// The engine and countdown are stopped even when the result is then dropped because the
		// run is finished or stopped.
		sdk.cwStopLivess();
		cancelCountdown();
		if (!finished) {
			if (stopped)
				return;
			// Codes 600 to 605 all count as a passed action: the next page, then advanceStep. Any
			// other code is dropped after the engine and countdown have been stopped.
			switch (errorCode) {
			case 600:
				synchronized (LiveActivity.class) {
					++stepIndex;
				}
				advanceStep();
				break;
			case 601:
				synchronized (LiveActivity.class) {
					++stepIndex;
				}
				advanceStep();
				break;
			case 602:
				synchronized (LiveActivity.class) {
					++stepIndex;
				}
				advanceStep();
				break;
			case 603:
				synchronized (LiveActivity.class) {
					++stepIndex;
				}
				advanceStep();
				break;
			case 604:
				synchronized (LiveActivity.class) {
					++stepIndex;
				}
				advanceStep();
				break;
			case 605:
				synchronized (LiveActivity.class) {
					++stepIndex;
				}
				advanceStep();
				break;
			default:
				break;
			}
		}
	}
	
	private void advanceStep() {
		// Example with faceCount 3: at stepIndex 1 the hint shows at 250 ms and the prompt plays
		// at 500 ms. At 2 the "good" sound plays, the hint shows at 500 ms and the prompt plays at
		// 1000 ms. At 3 "good" plays and the step check at 500 ms collects the faces.
		int delay = 500;
		if (stepIndex == 1) {
			handler.sendEmptyMessageDelayed(msgNextStep, timeoutMs / 4);
		} else if (faceCount == stepIndex) {
			// Set before the final step check so a late OnActionNotStandard cannot end the run.
			verified = true;
			currentSoundId = soundIds.get("good");
			if (soundPool != null) {
				currentStreamId = soundPool.play(currentSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			}
		} else {
			currentSoundId = soundIds.get("good");
			if (soundPool != null) {
				currentStreamId = soundPool.play(currentSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			delay = timeoutMs;
			handler.sendEmptyMessageDelayed(msgNextStep, timeoutMs / 2);
		}
		handler.sendEmptyMessageDelayed(msgStepCheck, delay);
	}
	
	/********************** Misc **********************/
	
	private void addStepView(View view) {
		// faceCount always equals the number of pages.
		this.stepViews.add(view);
		this.faceCount++;
	}
	
	/********************** AlertDialog **********************/
	
	@NonNull
	private static String messageForCode(int errorCode) {
		// Used by DetectInfoTask; it maps codes to the same texts as showResultDialog, with a
		// generic failure text for any other code.
		String str;
		switch (errorCode) {
		case 618:
			str = "检测成功,感谢您的配合!";
			break;
		case 700:
			str = "没有检测到人脸";
			break;
		case 701:
			str = "多张人脸!";
			break;
		case 703:
			str = "检测超时,请在规定的时间内做出相应的动作";
			break;
		case 5:
			str = "验证成功,感谢您的配合!";
			break;
		case 6:
			str = "抱歉,人脸验证失败!";
			break;
		case 720:
			str = "初始化失败,授权码无效!";
			break;
		case 7:
			str = "网络连接失败,请检查网络后再试!";
			break;
		case 8:
			str = "检测失败,获取最佳人脸失败";
			break;
		default:
			str = "检测失败,请正对屏幕、调整光线并按提示完成相应的动作!";
			break;
		}
		return str;
	}
	
	private void showResultDialog(int resultCode) {
		// Clears all pending work first, even when the dialog is then skipped.
		handler.removeCallbacksAndMessages(null);
		if (finished)
			return;
		if (stopped)
			return;
		// Only the first result in a run shows a dialog; resetState clears the flag on retry.
		finished = true;
		String resultMessage = null;
		if (resultCode == 618) {
			resultMessage = "检测成功,感谢您的配合!";
		} else if (resultCode == 720) {
			resultMessage = "初始化失败,授权码无效!";
		} else {
			switch (resultCode) {
              // 验证成功，验证失败
              case 5:
                  resultMessage = "验证成功,感谢您的配合!";
                  break;
              case 6:
                  resultMessage = "抱歉,人脸验证失败!";
                  break;
              case 8:
                  resultMessage = "检测失败,获取最佳人脸失败";
                  break;
              case 7:
                  resultMessage = "网络连接失败,请检查网络后再试!";
                  break;
			case 700:
				resultMessage = "没有检测到人脸";
				break;
			case 701:
				resultMessage = "多张人脸!";
				break;
			case 703:
				resultMessage = "检测超时,请在规定的时间内做出相应的动作";
				break;
			default:
				resultMessage = "检测失败,请正对屏幕、调整光线并按提示完成相应的动作!";
				break;
			}
		}

		// Retry restarts the run in place, and cancel closes the activity with errcode -2.
		RetryClickListener retryListener = new RetryClickListener(this);
		CancelClickListener cancelListener = new CancelClickListener(this);
		PromptDialog alertDialog = new PromptDialog(this, "提示", resultMessage, "重新检测", "取消", true, retryListener,
				cancelListener);
		alertDialog.show();
	}
	
	/********************** Android Lifecycle **********************/

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages and Runnables are dropped before the engine is destroyed.
		handler.removeCallbacksAndMessages(null);

		sdk.cwDestory();

		releaseSoundPool();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key on key down sends errcode -2 "user cancelled" to the plugin callback. If
		// the JSON cannot be built, null is sent instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("data", "");
					jsonObject.put("errcode", "-2");
					jsonObject.put("errmsg", "用户取消操作");
				} catch (JSONException e) {
					e.printStackTrace();
					jsonObject = null;
				}
				// LiveConfig.pluginCallback has to be set before back or cancel is used.
				LiveConfig.pluginCallback.sendResult(jsonObject);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Every return to the foreground restarts the check from the start page.
		stopped = false;
		resetState();

		previewView.startPreview();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the camera and countdown, marks the activity stopped so late callbacks are
		// dropped, clears queued work and stops the prompt now playing.
		previewView.stopPreview();
		
		cancelCountdown();
		
		stopped = true;
		handler.removeCallbacksAndMessages(null);
		soundPool.stop(currentStreamId); // 停止播放音频
	}

}
