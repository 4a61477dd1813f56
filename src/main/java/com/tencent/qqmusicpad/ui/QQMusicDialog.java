/*
 * Builds modal dialogs with an optional title and icon, a scrollable message or a custom body, an
 * optional check box row and up to two buttons. The builder's chained setters only store values.
 * createDialog reads them once, fills or hides each part of the inflated layout, and makes the
 * builder the click listener of each visible button. A click runs the caller's listener, reports
 * to the dialog's Check2GStateObserver and, unless auto-dismiss is off, dismisses the dialog. The
 * dialog handles the back key through its own cancelable flag and records shown dialogs in a
 * static id list that isDialogShowing queries.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;

import java.util.Vector;

/**
 * 项目中 弹出界面对话框 父类
 * 
 */
public class QQMusicDialog extends ModelDialog {

	/**
	 * 通用对话框的Builder
	 * 
	 */
	public static class QQMusicDialogBuilder implements View.OnClickListener {
		private Activity activity = null;
		private Button okButton = null;
		private Button cancelButton = null;
		private View divider = null;
		/**
		 * When this is above 0 or contentView is set, createDialog replaces the body's first child
		 * with the custom content, and contentView takes precedence.
		 */
		private int contentLayoutId;
		private String okText = null;
		private String cancelText = null;
		private View.OnClickListener okListener = null;
		private View.OnClickListener cancelListener = null;
		private android.widget.CompoundButton.OnCheckedChangeListener checkedListener = null;
		/**
		 * The dialog from the latest createDialog call; onClick notifies and dismisses through it
		 * and compares clicks against the buttons found for it.
		 */
		private QQMusicDialog dialog;
		private View contentView;
		private String message;
		private ViewGroup bodyView;
		private ViewGroup buttonView;
		private String title = null;
		/**
		 * The default of -1 means no icon, since createDialog only sets icon values above 0.
		 */
		private int titleIcon = -1;
		private View titleView;
		private boolean showTitle = true;
		/**
		 * createDialog shows the check box row only for values above 0.
		 */
		private int checkBoxTextRes = -1;
		private View checkInfoLayout;
		private CheckBox checkBox;
		private TextView checkBoxInfoText;
		private boolean autoDismiss = true;

		public QQMusicDialogBuilder(Activity activity) {
			this.activity = activity;
			// Starts with the info title, so a title exists even when no title setter is called.
			setTitleType(1);
		}

		// 1: 信息, 2: 提醒, 3: 错误
		public QQMusicDialogBuilder setTitleType(int which) {
			// Any other value leaves the current title unchanged.
			switch (which) {
			case 1:
				title = this.activity.getResources().getString(R.string.dialog_title_info);
				break;
			case 2:
				title = this.activity.getResources().getString(R.string.dialog_title_alert);
				break;
			case 3:
				title = this.activity.getResources().getString(R.string.dialog_title_error);
				break;
			}
			return this;
		}
		
		public QQMusicDialogBuilder setShowTitle(boolean show) {
			showTitle = show;
			return this;
		}

		public QQMusicDialogBuilder setTitleResAndIcon(int titleRes, int icon) {
			setTitleRes(titleRes);
			this.titleIcon = icon;
			return this;
		}

		public QQMusicDialogBuilder setTitleAndIcon(String title, int icon) {
			this.title = title;
			this.titleIcon = icon;
			return this;
		}

		public QQMusicDialogBuilder setTitleIcon(int icon) {
			this.titleIcon = icon;
			return this;
		}

		public QQMusicDialogBuilder setTitleRes(int messageRes) {
			return setTitle(this.activity.getResources().getString(messageRes));
		}

		public QQMusicDialogBuilder setTitle(String message) {
			this.title = message;
			return this;
		}

		public QQMusicDialogBuilder setMessageRes(int messageRes) {
			return setMessage(this.activity.getResources().getString(messageRes));
		}

		public QQMusicDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public QQMusicDialogBuilder setCheckBox(int res, android.widget.CompoundButton.OnCheckedChangeListener listener) {
			checkBoxTextRes = res;
			checkedListener = listener;
			return this;
		}

		/**
		 * A negative resource id clears the text, which makes createDialog hide this button; for
		 * example, setOkButton(-1, l) gives a dialog without OK.
		 */
		public QQMusicDialogBuilder setOkButton(int res, View.OnClickListener on) {
			if (res >= 0) {
				this.okText = this.activity.getResources().getString(res);
			} else {
				this.okText = null;
			}
			this.okListener = on;
			return this;
		}

		public QQMusicDialogBuilder setCancelButton(int res, View.OnClickListener on) {
			if (res >= 0) {
				this.cancelText = this.activity.getResources().getString(res);
			} else {
				this.cancelText = null;
			}
			this.cancelListener = on;
			return this;
		}

		/**
		 * A null or empty string also hides the button.
		 */
		public QQMusicDialogBuilder setOkButton(String showText, View.OnClickListener on) {
			this.okText = showText;
			this.okListener = on;
			return this;
		}

		public QQMusicDialogBuilder setCancelButton(String cancelText2, View.OnClickListener on) {
			this.cancelText = cancelText2;
			this.cancelListener = on;
			return this;
		}

		public QQMusicDialogBuilder setAutoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public QQMusicDialog create() {
			return createDialog(R.layout.alertdialog);
		}

		/**
		 * The setters must run before this call, because each field is read only here; later
		 * changes do not reach a dialog that is already built.
		 */
		public QQMusicDialog createDialog(int layoutId) {
			QQMusicDialog dialog = new QQMusicDialog(this.activity, layoutId);

			this.bodyView = (ViewGroup) dialog.findViewById(R.id.bodyVG);
			this.buttonView = (ViewGroup) dialog.findViewById(R.id.buttonVG);
			titleView = dialog.findViewById(R.id.pop_title);

			if(this.showTitle){
				titleView.setVisibility(View.VISIBLE);
				TextView view = (TextView) dialog.findViewById(R.id.titleText);
				if (view != null) {
					view.setText(title);
				}
				// The icon is applied only inside the shown-title branch.
				if (titleIcon > 0) {
					ImageView iv = (ImageView) dialog.findViewById(R.id.titleIcon);
					if (iv != null) {
						iv.setImageResource(titleIcon);
					}
				}
			}else{
				titleView.setVisibility(View.GONE);
			}
			
			TextView view = (TextView) dialog.findViewById(R.id.message);
			if (view != null) {
				view.setMovementMethod(ScrollingMovementMethod.getInstance()); // 设置文本可以滚动
				view.setText(message);
			}

			// The body's first child is removed; inflate with bodyView as root attaches the new
			// views to it.
			if (contentLayoutId > 0 || contentView != null) {
				bodyView.removeViewAt(0);
				if (contentView != null) {
					bodyView.addView(contentView);
				} else {
					LayoutInflater.from(activity).inflate(contentLayoutId, bodyView);
				}
			}

			if (checkBoxTextRes > 0) {
				checkInfoLayout = dialog.findViewById(R.id.check_info_layout);
				checkInfoLayout.setVisibility(View.VISIBLE);

				checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);
				checkBox.setOnCheckedChangeListener(checkedListener);

				checkBoxInfoText = (TextView) dialog.findViewById(R.id.checkBoxInfo);
				checkBoxInfoText.setText(checkBoxTextRes);
			}

			// On API levels above 10 or below 4, the OK text and listener go to the cancelbut view
			// and cancel goes to okbut, swapping the two sides; for example, on SDK 19 okButton is
			// R.id.cancelbut. The else branch repeats the defaults.
			int sdk = Integer.valueOf(Build.VERSION.SDK);
			int okRes = R.id.okbut;
			int cancelRes = R.id.cancelbut;
			if (sdk > 10 || sdk < 4) {
				cancelRes = R.id.okbut;
				okRes = R.id.cancelbut;
			} else {
				cancelRes = R.id.cancelbut;
				okRes = R.id.okbut;
			}
			okButton = (Button) dialog.findViewById(okRes);
			// Only a non-empty text gets the builder as its listener; otherwise the button is
			// hidden.
			if (okText != null && okText.length() > 0) {
				okButton.setOnClickListener(this);
				okButton.setText(okText);
			} else {
				okButton.setVisibility(View.GONE);
			}
			cancelButton = (Button) dialog.findViewById(cancelRes);
			if (cancelText != null && cancelText.length() > 0) {
				cancelButton.setOnClickListener(this);
				cancelButton.setText(cancelText);
			} else {
				cancelButton.setVisibility(View.GONE);
			}
			divider = dialog.findViewById(R.id.ver_divider);
			// The divider and button bar are made visible only when both buttons exist; with one
			// button the bar keeps the layout's own visibility.
			if (okText != null && okText.length() > 0 && cancelText != null && cancelText.length() > 0) {
				divider.setVisibility(View.VISIBLE);// 显示分隔
				buttonView.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE); // 要是只有有一个按钮就隐藏分隔
			}
			this.dialog = dialog;
			return dialog;
		}

		@Override
		public void onClick(View v) {
			// A button whose listener is null skips both the listener and the observer, but
			// auto-dismiss below still closes the dialog.
			if (v == okButton && okListener != null) {
				okListener.onClick(v);
				if (dialog != null && dialog.observer != null) {
					dialog.observer.onOkClick();
					// Clearing the observer stops dismiss() from also reporting a cancel after an
					// OK.
					dialog.observer = null;
				}
			} else if (v == cancelButton && cancelListener != null) {
				cancelListener.onClick(v);
				if (dialog != null && dialog.observer != null) {
					dialog.observer.onCancelClick();
				}
			}
			if (autoDismiss && dialog != null) {
				dialog.dismiss();
			}
		}
	}

	public interface QQMusicDlgCancelListener {
		public void onCancel();
	}

	public interface QQMusicDlgItemClickListener {
		public void onItemClick(View v, int position, long id);
	}

	private QQMusicDlgCancelListener cancelListener;// 取消通知回调
	private boolean cancelable = true;

	/**
	 * Told of OK or cancel; dismiss() calls onCancelClick and clears it, so dismiss reports to it
	 * at most once per setObserver.
	 */
	private Check2GStateObserver observer = null;

	/**
	 * Shared by all instances; holds the ids of dialogs shown and not yet dismissed.
	 */
	private static Vector<Integer> showingDialogIds = new Vector<Integer>();

	/**
	 * Stays -1 until the first show() assigns an id.
	 */
	private int dialogId = -1;

	/**
	 * Next id to hand out; ids start at 0 and only grow.
	 */
	private static int nextDialogId = 0;

	public void setObserver(Check2GStateObserver doLogicListener) {
		observer = doLogicListener;
	}

	/** 头部系统任务栏的高度 */
	protected int topBarHeight;
	/** 对话框宽度 */
	protected int dialogWidth;
	/** 对话框高度 */
	protected int dialogHeight;

	public QQMusicDialog(Activity activity, int layoutRes) {
		super(activity, R.style.QQMusicDialogStyle);
		topBarHeight = (int) activity.getResources().getDimension(R.dimen.topbar_height);
		dialogWidth = (int) activity.getResources().getDimension(R.dimen.pop_dialog_width);
		float maxContentHeight = activity.getResources().getDimension(R.dimen.alert_content_height_max); // 最大内容高度
		if (layoutRes == R.layout.updatadialog) {
			// The update layout uses its own maximum content height instead.
			maxContentHeight = activity.getResources().getDimension(R.dimen.updata_alert_content_height);
		}
		// Total height is the content maximum plus the title bar and bottom bar heights.
		dialogHeight = (int) (maxContentHeight + activity.getResources().getDimension(R.dimen.pop_titlebar_height)
				+ activity.getResources().getDimension(R.dimen.pop_bottombar_height));
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		setOwnerActivity(activity);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Sets centre gravity on the window's attribute object.
		params.gravity = Gravity.CENTER;
	}

	@Override
	public void setCancelable(boolean flag) {
		// Only stores the flag for onKeyDown to read; the superclass method is not called.
		cancelable = flag;
	}

	/**
	 * 监听返回键是否按下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a hold is handled, and the key is consumed even when not
		// cancelable, so it never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(cancelable){
				if (cancelListener != null) {
					// The cancel listener runs before cancel() closes the dialog.
					cancelListener.onCancel();
				}
				this.cancel();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置取消的监听
	 */
	public void setCancelListener(QQMusicDlgCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void show() {
		super.show();
		// The id is assigned once, so showing the same dialog again reuses it.
		if (dialogId == -1) {
			dialogId = nextDialogId;
			nextDialogId++;
		}
		// The contains check keeps one entry per id.
		if (!showingDialogIds.contains(dialogId)) {
			showingDialogIds.addElement(dialogId);
		}
	}

	/**
	 * Static, so code holding only an id can ask without the dialog instance.
	 */
	public static boolean isDialogShowing(int id) {
		return showingDialogIds.contains(id);
	}

	public int getDialogId() {
		return dialogId;
	}

	@Override
	public void dismiss() {
		// Exceptions from closing the window are logged and dropped so that the observer and id
		// cleanup below still run.
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			MLog.e("QQMusicDialog", e);
		} catch (Exception e) {
			MLog.e("QQMusicDialog", e);
		}
		if (observer != null) {
			observer.onCancelClick();
			observer = null;
		}
		// The int is boxed, so removeElement removes the matching Integer value rather than an
		// index.
		if (showingDialogIds.contains(dialogId)) {
			showingDialogIds.removeElement(dialogId);
		}
	}
}
