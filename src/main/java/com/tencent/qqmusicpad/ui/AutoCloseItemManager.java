/*
 * Singleton that runs the auto-close timer. The list listener turns a picked position into minutes
 * and builds a close-time text from string resources. It then restarts the timer on the manager
 * returned by getInstance(64) and shows the text on the AutoTimeItem, if one is set.
 * showTimeUpDialog asks the user either to cancel the timer or to confirm, which broadcasts the
 * auto-exit action. register() must run before other code can find the singleton under key 47.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.view.View;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccommon.appConfig.Resource;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.common.autoclose.AutoTimeItem;
import com.tencent.qqmusicpad.ui.actiongrid.ActionGridListener;
import com.tencent.qqmusicpad.ui.autoclose.AutoCloseManagerMainProcess;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoCloseItemManager extends AppContainer implements AutoCloseDialog.OnSelectedCallBack {

	
	/**
	 * Created once by register() and reused on later calls, so selectedIndex and dialog survive
	 * re-registration.
	 */
	private static AutoCloseItemManager instance;

	/**
	 * Reset to -1 by cancel(); the listener stores the raw position even when it maps to no
	 * duration.
	 */
	private int selectedIndex = -1;

	/**
	 * Holds the last time-up dialog so cancel() can dismiss it.
	 */
	private QQMusicDialog dialog;

	private ActionSheet actionSheet;

	private AutoTimeItem autoTimeItem;

	/**
	 * Closes the action sheet before acting on the pick. Positions 0-4 give 10, 20, 30, 60 or 90
	 * minutes; any other position leaves mins at 0 and takes the cancel branch.
	 */
	private ActionGridListener timeSelectListener = new ActionGridListener() {
		@Override
		public void onItemSelected(int position) {
			try {
				if (actionSheet != null) {
					actionSheet.dismiss();
					actionSheet = null;
				}

				selectedIndex = position;
				int mins = 0;
				switch (position) {
				case 0:
					mins = 10;
					break;
				case 1:
					mins = 20;
					break;

				case 2:
					mins = 30;
					break;

				case 3:
					mins = 60;
					break;

				case 4:
					mins = 90;

				default:
					break;
				}

				// Computed in int arithmetic, at most 90 * 60 * 1000 = 5,400,000, so no overflow;
				// position 3 gives 3,600,000 ms.
				long ms = mins * 60 * 1000;
				if (ms != 0) {
					long curTime = System.currentTimeMillis();
					Date dateCurrent = new Date(curTime);
					Date dateAuto = new Date(curTime + ms);
					StringBuffer autoCloseTimeDesc = new StringBuffer();
					autoCloseTimeDesc.append(Resource
							.getString(R.string.set_dialog_message_auto_close_part1));
					// getDate() is the day of month, so part2 is added only when the target time
					// crosses midnight, e.g. 23:50 plus 20 minutes gives 00:10.
					if (dateCurrent.getDate() != dateAuto.getDate()) {
						autoCloseTimeDesc
								.append(Resource
										.getString(R.string.set_dialog_message_auto_close_part2));
					}
					SimpleDateFormat format = new SimpleDateFormat("HH:mm");

					autoCloseTimeDesc
							.append(format.format(dateAuto))
							.append(Resource
									.getString(R.string.set_dialog_message_auto_close_part3));

					((AutoCloseManagerMainProcess) getInstance(64))
							.cancelAutoClose();
					((AutoCloseManagerMainProcess) getInstance(64))
							.startTimer(ms);
					if (autoTimeItem != null) {
						autoTimeItem.setAutoTime(autoCloseTimeDesc.toString());
					}
				} else {
					((AutoCloseManagerMainProcess) getInstance(64))
							.cancelAutoClose();

					if (autoTimeItem != null) {
						autoTimeItem.setAutoTime(Resource
								.getString(R.string.set_toast_auto_close_cancel));
					}
				}
			} catch (Exception e) {
			}
		}
	};

	public static synchronized void register() {
		if (instance == null) {
			instance = new AutoCloseItemManager();
		}
		setInstance(instance, 47);
	}

	private AutoCloseItemManager() {
	}

	/** The time item last picked (0-4), -1 while none is. */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Built fresh on each call and kept in dialog. Cancel stops the timer through cancel(), which
	 * also dismisses this dialog. OK stops the timer and then broadcasts the auto-exit action.
	 */
	public void showTimeUpDialog(Activity activity) {
		try {
			QQMusicDialog.QQMusicDialogBuilder builder = new QQMusicDialog.QQMusicDialogBuilder(activity);
			builder.setTitleIcon(R.drawable.pop_menu_title_icon);
			builder.setMessageRes(R.string.set_dialog_message_its_time_to_auto_close);
			builder.setCancelButton(
					R.string.set_button_message_cancel_auto_close_at_that_time,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cancel();
							((AutoCloseManagerMainProcess) getInstance(64))
									.cancelAutoClose();
						}
					});
			builder.setOkButton(R.string.dialog_button_ok, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((AutoCloseManagerMainProcess) getInstance(64))
									.cancelAutoClose();
							((AutoCloseManagerMainProcess) getInstance(64))
									.sendBroadcast(BroadcastAction.ACTION_AUTO_EXIT);
						}
					});

			dialog = null;
			dialog = builder.create();
			dialog.setTitle(R.string.set_dialog_title_its_time_to_auto_close);
			dialog.show();
		} catch (Exception e) {
			MLog.e("AutoCloseItemManager", e);
		}
	}

	/**
	 * The dismiss failure is only logged, so the index reset and the timer cancel still run after
	 * an exception.
	 */
	public void cancel() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			MLog.e("AutoCloseItemManager", e);
		}
		selectedIndex = -1;
		((AutoCloseManagerMainProcess) getInstance(64)).cancelAutoClose();
	}

}
