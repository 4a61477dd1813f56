/*
 * Keeps the main process's timed stop in step with the player process's service. A start cancels
 * any running countdown, schedules tasks on this process's Timer, and can also send the same
 * duration to RemotePlayerService. It then records the tier, posts a MusicMessageEvent and tells
 * the page's handler. When the final task fires, the time-up broadcast goes out unless finishing
 * the song was chosen and the engine is playing. If the service is not bound when the single
 * instance is built, it waits on the event bus for the connected event and then copies any
 * countdown the player process already runs. The recovered flag keeps that copy from running twice
 * or from overwriting a countdown set here.
 */
package com.tencent.qqmusicpad.ui.autoclose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.RemoteException;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.business.event.MusicEventBus;
import com.tencent.qqmusic.business.event.MusicMessageEvent;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import toast.ToastUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 运行于主进程的定时停止管理器
 */
public class AutoCloseManagerMainProcess extends AppContainer {

	// 定时停止各档位对应的分钟数, 0为自定义时间, -1为取消
	public static final HashMap<Integer, Long> autoCloseMinutes = new HashMap<Integer, Long>();
	/**
	 * Created once by initInstance under the class lock, and also registered with AppContainer.
	 */
	private static AutoCloseManagerMainProcess instance;

	@Retention(RetentionPolicy.SOURCE)
	public @interface AutoCloseType{}
	
	static {
		// setTimeLineTime multiplies these minutes by 60000, so key 1 gives 30 × 60 × 1000 =
		// 1,800,000 ms. Key 4's 0 opens the custom dialog, and key -1's -1 is refused.
		autoCloseMinutes.put(-1, -1L);
		autoCloseMinutes.put(4, 0L);
		autoCloseMinutes.put(0, 15L);
		autoCloseMinutes.put(1, 30L);
		autoCloseMinutes.put(2, 45L);
		autoCloseMinutes.put(3, 60L);
	}
	
	/**
	 * True once state has been copied from the player process or a countdown has been set here.
	 * recoverFromPlayerProcess then returns at once, so a late service-connected event can't
	 * replace a newer local countdown.
	 */
	private boolean recovered = false;
	/**
	 * Wall-clock ms at which the countdown ends; it goes back to 0 only when endAutoClose2 finds a
	 * running timer.
	 */
	private long endTime;
	private int autoCloseType = -1;
	private AutoCloseDialog2 customDialog;
	/**
	 * A cancelled Timer can't schedule again, so endAutoClose2 nulls it and startAutoClose builds
	 * a new one.
	 */
	private Timer timer;
	/**
	 * The time-up dialog from showAutoCloseDialog; either of its buttons or cancelAutoClose clears
	 * it.
	 */
	private QQMusicDialog dialog ;
	/** The page showing the timer (its settings row), told 1 when a timed close starts and 2 when it ends. */
	private Handler handler;
	/**
	 * Handler messages go out only while this is true; it starts true.
	 */
	private boolean active = true;

	/**
	 * With the service already bound, state is recovered now; otherwise the instance waits for the
	 * connected event in onEventMainThread.
	 */
	private AutoCloseManagerMainProcess() {
		if (PlayerServiceHelper.RemotePlayerService == null) {
			MLog.i("AutoCloseManagerMainProcess", "register eventbus");
			MusicEventBus.register(this);
		} else {
			recoverFromPlayerProcess();
		}
	}

	private void recoverFromPlayerProcess() {
		MLog.i("AutoCloseManagerMainProcess", "recoverFromPlayerProcess");

		if (recovered) {
			MLog.i("AutoCloseManagerMainProcess", " [recoverFromPlayerProcess] return.");
			return;
		}

		if (PlayerServiceHelper.RemotePlayerService!= null) {
			recovered = true;
			// recover
			try {
				// 服务是否在定时停止状态

				long autoCloseTimestamp = PlayerServiceHelper.RemotePlayerService.getAutoCloseTime();
				int autoCloseType = PlayerServiceHelper.RemotePlayerService.getAutoCloseType();

				MLog.i("AutoCloseManagerMainProcess", String.format("autoCloseType: %s, autoCloseTimestamp:%s", autoCloseType, autoCloseTimestamp));
				// A type above -1 means the player process is counting, so the local countdown is
				// rebuilt from the remaining time: a timestamp 600,000 ms ahead gives 600,000 ms.
				// The false arguments keep it from being sent back to the player process. A
				// timestamp already past gives a negative time, which startAutoClose schedules at
				// once.
				if (autoCloseType > -1) {
					// restore
					endAutoClose2(false);
					startAutoClose(autoCloseType, autoCloseTimestamp - System.currentTimeMillis(), false);
					setAutoCloseType(autoCloseType);
				}
			} catch (RemoteException e) {
				MLog.w("AutoCloseManagerMainProcess", "player service not open.");
			}

		} else {
			MLog.i("AutoCloseManagerMainProcess", "player service not open.");
		}

	}

	public synchronized static void initInstance() {
		if (instance == null) {
			instance = new AutoCloseManagerMainProcess();
		}
		// Calling again reuses the existing instance but registers it with AppContainer again
		// under 64.
		setInstance(instance, 64);
	}

	/**
	 * 设置定时停止时间
	 * @param context 显示Toast使用
	 * @param time 单位ms
	 */
	public void setAutoCloseTime(@NonNull Context context, @IntRange(from = 1) long time, int state) {
		// The old countdown is ended in both processes before the new one starts, so its pending
		// tasks can't fire. recovered is set first so a later recovery can't overwrite this time.
		// The custom dialog is dismissed here, which is how that dialog closes after its OK.
		MLog.i("AutoCloseManagerMainProcess", "setAutoCloseTime, time: " + time + " ms");

		recovered = true;
		endAutoClose2(true);
		startAutoClose(state, time, true);
		setAutoCloseType(state);

		// 显示选中的时间
		showAutoCloseTip(context, time);

		if (customDialog != null && customDialog.isShowing()) {
			MLog.i("AutoCloseManagerMainProcess", "AutoCloseManagerMainProcess() >>> DIALOG DISMISS!");
			customDialog.dismiss();
		}
	}

	/*
	 * 结束主进程和播放器进程的定时停止计时
	 */
	private void endAutoClose2(boolean syncPlayerProcess) {
		MLog.i("AutoCloseManagerMainProcess", "endAutoClose, syncPlayerProcess:" + syncPlayerProcess);
		// endTime returns to 0 only here, when a timer was running.
		if (timer != null) {
			timer.cancel();
			timer = null;
			endTime = 0;
		}

		if (syncPlayerProcess) {
			if (PlayerServiceHelper.RemotePlayerService != null) {
				try {
					PlayerServiceHelper.RemotePlayerService.cancelAutoClose();
				} catch (Exception e) {
					MLog.e("AutoCloseManagerMainProcess","endAutoClose() >>> " + e);
				}
			} else {
				MLog.e("AutoCloseManagerMainProcess","endAutoClose >>> PLAYER PROCESS IS DEAD!");
			}
		}
	}

	/**
	 * When the time exceeds 10 s, a task is scheduled 10 s before the end. The final type-3 task
	 * runs 1 s before the end, or at once for 1 s or less. For 30 minutes (1,800,000 ms) these run
	 * at 1,790,000 ms and 1,799,000 ms.
	 */
	private void startAutoClose(int autoCloseType, @IntRange(from = 1) long autoCloseTime, boolean syncPlayerProcess) {
		MLog.i("AutoCloseManagerMainProcess", "startAutoClose, autoCloseTime:" + autoCloseTime + " syncPlayerProcess:" + syncPlayerProcess);
		// After endAutoClose2 this is null, so each start gets a fresh Timer rather than the
		// cancelled one, which would throw on schedule.
		if (timer == null) {
			timer = new Timer("AutoCloseManagerMainProcess");
		}

		endTime = System.currentTimeMillis() + autoCloseTime;

		int DELAY_SEC = 1000;
		if (autoCloseTime > 10 * DELAY_SEC) {
			timer.schedule(new ExitAppTimerTask(2), autoCloseTime - 10 * DELAY_SEC);
		}

		if (autoCloseTime > DELAY_SEC) {
			timer.schedule(new ExitAppTimerTask(3), autoCloseTime - DELAY_SEC);
		}

		else {
			timer.schedule(new ExitAppTimerTask(3), 0);
		}

		/* 开启播放器进程的计时 */
		if (syncPlayerProcess) {
			if (PlayerServiceHelper.RemotePlayerService != null) {
				try {
					// The player process gets the full duration and counts on its own.
					PlayerServiceHelper.RemotePlayerService.setAutoClose(autoCloseType, autoCloseTime);
				} catch (Exception e) {
					MLog.e("AutoCloseManagerMainProcess", " [setAutoCloseTime] "+e);
				}
			} else {
				MLog.e("AutoCloseManagerMainProcess", "startAutoClose >>> PLAYER PROCESS IS DEAD!");
			}
		}
	}

	/**
	 * Builds the toast from part1, then part2 only when the end falls on another day of month,
	 * then the end as HH:mm, then part3. For example, 23:50 plus 30 minutes ends at 00:20 the next
	 * day, so part2 is added.
	 */
	private void showAutoCloseTip(@NonNull Context context, @IntRange(from = 1) long time) {
		long now = System.currentTimeMillis();
		Date nowDate = new Date(now);
		Date autoCloseDate = new Date(now + time);
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(AppResources.getString(R.string.set_dialog_message_auto_close_part1));
		if (nowDate.getDate() != autoCloseDate.getDate()) {
			sBuffer.append(AppResources.getString(R.string.set_dialog_message_auto_close_part2));
		}
		sBuffer.append(new SimpleDateFormat("HH:mm").format(autoCloseDate));
		sBuffer.append(AppResources.getString(R.string.set_dialog_message_auto_close_part3));

		ToastUtil.show(context, 0, sBuffer.toString());
	}

	/*
	 * 返回关闭时间 
	 */
	public long getEndTime() {
		// 0 before any start and after a cancel that found a running timer.
		return endTime;
	}
	
	/*
	 * 获取定时停止的类型
	 */
	public @AutoCloseType int getAutoCloseType() {
		return autoCloseType;
	}

	/*
	 * 设置当前定时停止的类型, -1为取消
	 */
	private void setAutoCloseType(int state) {
		// Every change posts MusicMessageEvent type 0 and sends the handler 2 for -1, or 1 for any
		// tier.
		MLog.i("AutoCloseManagerMainProcess", " [setAutoCloseType] state:" + state);

		autoCloseType = state;
		MusicEventBus.post(new MusicMessageEvent(0));
		notifyHandler(state == -1 ? 2 : 1);

	}

	/*
	 * 弹出Dialog窗口
	 * @param activity 用于显示对话框
	 */
	public void showAutoCloseDialog(@NonNull Activity activity) {
		// The ok button, labelled as cancelling the stop, clears the stored setting and cancels
		// the stop. The cancel button, labelled okay, confirms through onOkClicked.
		QQMusicDialog.QQMusicDialogBuilder builder = new QQMusicDialog.QQMusicDialogBuilder(activity);
		builder.setTitleIcon(R.drawable.pop_menu_title_icon);
		builder.setMessageRes(R.string.set_dialog_message_its_time_to_auto_close);
		builder.setOkButton(R.string.set_button_message_cancel_auto_close_at_that_time,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppConfig.getInstance().setAutoCloseSetting(-1);
						cancelAutoClose();
						dialog = null;
					}
				});
		builder.setCancelButton(R.string.okay, (view) -> {
			onOkClicked(view);
		});
		dialog = null;
		dialog = builder.create();
		dialog.setTitle(R.string.set_dialog_title_its_time_to_auto_close);
		dialog.show();
	}

	private void onOkClicked(View v) {	
		// Ends the countdown in both processes and broadcasts the confirmation, but leaves
		// autoCloseType unchanged and sends no handler message. Because endTime is then 0,
		// getAutoCloseText returns empty.
		AppConfig.getInstance().setAutoCloseSetting(-1);
		endAutoClose2(true);
		MusicApplication.getContext().sendBroadcast(new Intent(BroadcastActions.ACTION_CONFIRM_AUTO_CLOSE));
		dialog = null;
	}
	
	/*
	 * 取消定时停止功能
	 */
	public void cancelAutoClose() {
		// Unlike onOkClicked, this also sets the type to -1, so the event and handler message 2 go
		// out; it also closes the time-up dialog if it is shown.
		endAutoClose2(true);
		setAutoCloseType(-1);
		if(dialog != null && dialog.isShowing() ) {
			dialog.dismiss();
			dialog = null;
		}
		
	}

	public void setTimeLineTime(@NonNull Context context, int timeline) {
		// The key must be in autoCloseMinutes; a missing key gives null, which throws on unboxing.
		// Key -1 yields -60,000 ms and returns below.
		long time = autoCloseMinutes.get(timeline) * 60 * 1000;
		if (time < 0) {
			MLog.e("AutoCloseManagerMainProcess"," [setTimeLineTime] time < 0.");
			return;
		}
		// Key 4 (0 minutes) opens the custom dialog instead of starting a countdown.
		if (time == 0) {
			MLog.i("AutoCloseManagerMainProcess"," [setTimeLineTime] custom define.");
			//直接在主进程弹窗
			customDialog = new AutoCloseDialog2(context, R.style.AutoCloseCustomDialog);
			customDialog.show();
			//修改弹窗大小
			Window window=customDialog.getWindow();
			WindowManager.LayoutParams params= window.getAttributes();                            
			params.gravity = Gravity.BOTTOM;
			// Width is 90% of the screen width, or 60% of the screen height in landscape, capped
			// at setting_layout_width. A 1,000 px portrait width gives 900 px unless the cap is
			// smaller.
			float width = ((MusicUIConfigure) AppContainer.getInstance(51)).getScreenWidth()*0.9f ;
			int orientation = AppResources.getResources().getConfiguration().orientation;
			if(orientation == Configuration.ORIENTATION_LANDSCAPE ){
				width = ((MusicUIConfigure) AppContainer.getInstance(51)).getScreenHeight()*0.6f;
			}
			float maxWidth = AppResources.getResources().getDimension(
					R.dimen.setting_layout_width);
			width = width > maxWidth ? maxWidth : width;
			params.width = (int) width;
			window.setAttributes(params);
		} else {
			// timeline is passed as the tier, so getAutoCloseType later returns that key.
			setAutoCloseTime(context, time, timeline);
		}
	}

	/** Sets the page told of the timed close (null for none). */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Whether the page is shown, so that it is told of the timed close. */
	public void setActive(boolean active) {
		this.active = active;
	}

	/** Starts a timed close in time ms, as the custom tier (4), without the tip. */
	public void startTimer(@IntRange(from = 1) long time) {
		recovered = true;
		endAutoClose2(true);
		startAutoClose(4, time, true);
		setAutoCloseType(4);
	}

	/**
	 * Sends an intent carrying only the action, from the application context.
	 */
	public void sendBroadcast(String action) {
		MusicApplication.getContext().sendBroadcast(new Intent(action));
	}

	/** When the timed close ends ("HH:mm"), empty when none is set. */
	public String getAutoCloseText() {
		// Both fields are checked because onOkClicked can leave a tier set while endTime is 0.
		if (autoCloseType == -1 || endTime <= 0) {
			return "";
		}
		return new SimpleDateFormat("HH:mm").format(new Date(endTime));
	}

	private void notifyHandler(int what) {
		// The field is read once, so a setHandler(null) between the check and the send can't lead
		// to a call on null.
		Handler h = handler;
		if (active && h != null) {
			h.sendEmptyMessage(what);
		}
	}

	/**
	 * Runs on the Timer's own thread, not the main thread; startAutoClose gives it type 2 or 3.
	 */
	protected class ExitAppTimerTask extends TimerTask {

		int timerType;

		public ExitAppTimerTask(int timerType) {
			this.timerType = timerType;
		}

		@Override
		public void run() {

			// Only type 3 acts, and type 2 runs without effect. With finish-song-before-close
			// enabled and the engine playing, nothing is sent. Otherwise the time-up broadcast
			// goes out.
			if (timerType == 3) {
				if (AppConfig.getInstance().isFinishSongBeforeAutoClose() && PlayStateHelper.isPlayingForEngine()) {
					MLog.i("AutoCloseManagerMainProcess.ExitAppTimerTask", "auto close time is up, but continue playing until complete");
				} else {
					MLog.i("AutoCloseManagerMainProcess.ExitAppTimerTask", "auto close time is up, main process exit immediately");
					MusicApplication.getContext().sendBroadcast(new Intent(BroadcastActions.ACTION_AUTO_CLOSE_TIME_UP));
				}
				return;
			}
		}
	}

	/**
	 * The event bus calls this on the main thread. After recovery it unregisters, so later
	 * connected events are not handled here.
	 */
	public void onEventMainThread(MusicMessageEvent event) {
		// 4104: 播放器服务已连接
		if(event.getType() == 4104) {
			MLog.i("AutoCloseManagerMainProcess", " [onEventMainThread] MSG_ON_SERVICE_CONNECTED");
			recoverFromPlayerProcess();
			MusicEventBus.unregister(this);
		}
	}

	/**
	 * The timed close's own-time dialog: the user picks hours and minutes, and confirming sets the
	 * timed close (AutoCloseManagerMainProcess, slot 64) to that time as the custom tier (4), which
	 * dismisses the dialog.
	 */
	public static class AutoCloseDialog2 extends Dialog {

		/** The tier key of a custom time in AutoCloseManagerMainProcess.autoCloseMinutes. */
		private static final int CUSTOM_TIER = 4;

		/**
		 * Hours run 0–23 and minutes 0–59, so the longest pick is 23 h 59 min.
		 */
		private final NumberPicker hourPicker;
		private final NumberPicker minutePicker;

		public AutoCloseDialog2(Context context, int themeResId) {
			super(context, themeResId);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView title = new TextView(context);
			title.setText(R.string.set_button_title_auto_close);
			root.addView(title);

			LinearLayout pickers = new LinearLayout(context);
			pickers.setOrientation(LinearLayout.HORIZONTAL);
			hourPicker = new NumberPicker(context);
			hourPicker.setMinValue(0);
			hourPicker.setMaxValue(23);
			minutePicker = new NumberPicker(context);
			minutePicker.setMinValue(0);
			minutePicker.setMaxValue(59);
			pickers.addView(hourPicker);
			pickers.addView(minutePicker);
			root.addView(pickers);

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			Button cancel = new Button(context);
			cancel.setText(R.string.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			Button ok = new Button(context);
			ok.setText(R.string.okay);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For example, 1 h 30 min gives 90 minutes, passed on as 5,400,000 ms.
					long minutes = hourPicker.getValue() * 60L + minutePicker.getValue();
					// The manager is looked up at click time; with no registered manager the click
					// does nothing.
					AutoCloseManagerMainProcess manager = (AutoCloseManagerMainProcess) AppContainer.getInstance(64);
					// A zero time sets nothing; the dialog stays for another pick.
					if (minutes > 0 && manager != null) {
						manager.setAutoCloseTime(getContext(), minutes * 60 * 1000, CUSTOM_TIER);
					}
				}
			});
			buttons.addView(cancel);
			buttons.addView(ok);
			root.addView(buttons);

			setContentView(root);
		}
	}
}
