/*
 * Runs a settings screen with one row per option. onCreate binds each row to this activity's
 * onClick and fills its title and on/off label from the player service client and the motion
 * sensor manager. Most clicks open a dedicated settings activity; the shake screen is started for
 * a result so onActivityResult can refresh its label. onResume re-reads the rows and registers
 * desktopLyricHandler with the desktop lyric controller, and onPause removes it, so lyric messages
 * refresh the row only while this screen is in front. Clearing the cache goes through a
 * confirmation dialog, then CacheManager reports to clearHandler.
 */
package com.tencent.qqmusicpad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.StoragePathUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.lyric.DeskLyricController;
import com.tencent.qqmusicpad.business.motionsensor.MotionSensorManager;
import cache.CacheManager;
import dialog.MessageDialog;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class SettingMoreActivity extends SettingBaseActivity implements View.OnClickListener
{
	private static final String TAG = "SettingMoreActivity";

	/**
	 * Row containers found in onCreate; each holds the same child ids (simple_title,
	 * simple_image_text, simple_sub_title), so child views are always looked up inside a given
	 * row.
	 */
	private LinearLayout llSavePath = null;
	private LinearLayout llOnlineSet = null;
	private LinearLayout llQPlay = null;
	private LinearLayout llFolderDownload = null;
	private LinearLayout llShake = null;
	private LinearLayout llBindShare = null;
	private LinearLayout btnClearCache = null;
	private RelativeLayout rlLockScreenLyric = null;
	private LinearLayout llDesktopLyric = null;
	/**
	 * The switch has no text state: its background, switch_on or switch_off, is the only on/off
	 * indicator, redrawn by onCreate, refreshLockScreen and the switch listener.
	 */
	private ImageButton mIBtnLockScreenSwitch = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// The findViewById lookups below run after super.onCreate and assume the content view from
		// initContentView is already in place.
		super.onCreate( savedInstanceState );
		llOnlineSet = (LinearLayout) findViewById( R.id.llOnlineSet );
		llQPlay = (LinearLayout) findViewById( R.id.llQPlay );
		llFolderDownload = (LinearLayout) findViewById( R.id.llFolderDownload );
		llSavePath = (LinearLayout) findViewById( R.id.llSavePath );
		llShake = (LinearLayout) findViewById( R.id.llShake );
		llBindShare = (LinearLayout) findViewById( R.id.llBindShare );
		btnClearCache = (LinearLayout) findViewById( R.id.btnClearCache );
		rlLockScreenLyric = (RelativeLayout) findViewById( R.id.rlLockScreen );
		llDesktopLyric = (LinearLayout) findViewById( R.id.llDesktopLyric );

		// The lock-screen row is not registered here; its switch button gets its own listener
		// further down.
		llOnlineSet.setClickable( true );
		llOnlineSet.setOnClickListener( this );
		llQPlay.setClickable( true );
		llQPlay.setOnClickListener( this );
		llFolderDownload.setClickable( true );
		llFolderDownload.setOnClickListener( this );
		llSavePath.setClickable( true );
		llSavePath.setOnClickListener( this );
		llShake.setClickable( true );
		llShake.setOnClickListener( this );
		llBindShare.setClickable( true );
		llBindShare.setOnClickListener( this );
		btnClearCache.setClickable( true );
		btnClearCache.setOnClickListener( this );
		llDesktopLyric.setClickable( true );
		llDesktopLyric.setOnClickListener( this );

		this.getResources().getDrawable( R.drawable.setting_list_new );

		TextView tvOnlineSetTitle = (TextView) llOnlineSet.findViewById( R.id.simple_title );
		TextView tvOnlineSetImageText = (TextView) llOnlineSet.findViewById( R.id.simple_image_text );
		tvOnlineSetTitle.setText( R.string.set_title_onlineplay );
		tvOnlineSetImageText.setVisibility( View.VISIBLE );

		TextView tvQPlayTitle = (TextView) llQPlay.findViewById( R.id.simple_title );
		TextView tvQPlaySubTitle = (TextView) llQPlay.findViewById( R.id.simple_image_text );
		tvQPlayTitle.setText( R.string.set_title_qplay_on );

		TextView tvFolderDownloadTitle = (TextView) llFolderDownload.findViewById( R.id.simple_title );
		TextView tvFolderDownloadSubTitle = (TextView) llFolderDownload.findViewById( R.id.simple_image_text );
		tvFolderDownloadTitle.setText( R.string.set_title_autodownload );
		tvFolderDownloadSubTitle.setVisibility( View.VISIBLE );

		TextView tvShakeTitle = (TextView) llShake.findViewById( R.id.simple_title );
		TextView tvShakeImageText = (TextView) llShake.findViewById( R.id.simple_image_text );
		tvShakeTitle.setText( R.string.set_button_shake );
		// The shake label is read once here; onActivityResult repeats the same check when the
		// shake screen returns.
		MotionSensorManager motionManager = (MotionSensorManager) AppContainer.getInstance( 14 );
		if ( motionManager.isShakeEnabled() )
		{
			tvShakeImageText.setText( R.string.set_qplay_state_on );
		}
		else
		{
			tvShakeImageText.setText( R.string.set_qplay_state_off );
		}
		tvShakeImageText.setVisibility( View.VISIBLE );

		//绑定分享账号
		TextView tvBindShareTitle = (TextView) llBindShare.findViewById( R.id.simple_title );
		TextView tvBindShareSubTitle = (TextView) llBindShare.findViewById( R.id.simple_image_text );
		tvBindShareTitle.setText( R.string.set_title_bind_share );
		tvBindShareSubTitle.setVisibility( View.VISIBLE );

		// Also run on every onResume, so a path changed in SettingDownloadPathActivity shows on
		// return.
		updateSavePath();

		TextView tvDesktopLyricTitle = (TextView) llDesktopLyric.findViewById( R.id.simple_title );
		tvDesktopLyricTitle.setText( R.string.set_title_desktop );

        // The new badge shows while hasSetLockScreen is false; the switch listener hides it and
        // stores keyHadSetLockScreen as true.
        ImageView ivNewHint = (ImageView) rlLockScreenLyric.findViewById(R.id.lockscreen_new);
        if (PlayerServiceClient.getInstance().hasSetLockScreen()) {
            ivNewHint.setVisibility(View.INVISIBLE);
        } else {
            ivNewHint.setVisibility(View.VISIBLE);
        }

		mIBtnLockScreenSwitch = (ImageButton) findViewById(R.id.lockscreen_switch_button);
		mIBtnLockScreenSwitch.setOnClickListener(enableLockScreenOnClickListener);
        if (PlayerServiceClient.getInstance().isLockScreenEnabled()) {
            mIBtnLockScreenSwitch.setBackgroundResource(R.drawable.switch_on);
        } else {
            mIBtnLockScreenSwitch.setBackgroundResource(R.drawable.switch_off);
        }
	}

	/**
	 * 更新下载路径信息
	 */
	private void updateSavePath()
	{
		TextView tvSavePathTitle = (TextView) llSavePath.findViewById( R.id.simple_title );
		tvSavePathTitle.setText( R.string.download_path_setting_title );

		// Unlike the other rows, the path goes into simple_sub_title.
		TextView tvSavePathSubTitle = (TextView) llSavePath.findViewById( R.id.simple_sub_title );
		tvSavePathSubTitle.setVisibility( View.VISIBLE );
		// The path is the external storage root plus "/qqmusicpad". For example, a root of
		// "/mnt/sdcard" shows "/mnt/sdcard/qqmusicpad". Without a root the no-storage message shows.
		String strPath = StoragePathUtil.getExternalStoragePath();
		if ( strPath == null )
		{
			tvSavePathSubTitle.setText( mContext.getString( R.string.download_path_no_sdcard_msg ) );
		}
		else
		{
			tvSavePathSubTitle.setText( mContext.getString( R.string.download_path_cur_position ) + strPath + "/qqmusicpad" );
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rows are re-read because the sub-screens opened from onClick can change these settings
		// while this activity is paused.
		updateSavePath();
		refreshQplay();
		refreshDesktopLyric();
		refreshLockScreen();
		// While registered, desktopLyricHandler refreshes the desktop lyric row when messages 0 or
		// 1 arrive; onPause clears it again.
		DeskLyricController deskLyricc = (DeskLyricController) AppContainer.getInstance( 52 );
		deskLyricc.setLyricHandler( desktopLyricHandler );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DeskLyricController deskLyricc = (DeskLyricController) AppContainer.getInstance( 52 );
		// The cast gives the null argument the Handler type, so the controller holds no handler of
		// this activity while it is paused.
		deskLyricc.setLyricHandler( (Handler) null );
	}

	@Override
	public void onClick( View v )
	{
		// The first six branches match the exact view instance; the QPlay and desktop lyric
		// branches compare view ids instead.
		if ( v.equals( llOnlineSet ) )
		{// 在线播放
			// Each such flag is written as false whenever its row is clicked, before the
			// sub-screen starts.
			PlayerServiceClient.getInstance().setBooleanSetting( "onlineplay", false );
			Intent intent = new Intent( mContext, SettingAuditionQualityActivity.class );
			mContext.startActivity( intent );
		}
		else if ( v.equals( llFolderDownload ) )
		{// 自动缓存
			PlayerServiceClient.getInstance().setBooleanSetting( "autoDownload", false );

			Intent intent = new Intent( mContext, SettingOfflineConditionActivity.class );
			mContext.startActivity( intent );
		}
		else if ( v.equals( llShake ) )
		{// 摇一摇
			Intent intent = new Intent( mContext, SettingShakeSetActivity.class );
			// Request code 101 is what onActivityResult checks to refresh the shake label.
			startActivityForResult( intent, 101 );
		}
		else if ( v.equals( llBindShare ) )
		{// 绑定分享帐号
			PlayerServiceClient.getInstance().setBooleanSetting( "bindShareAcct", false );
			Intent intent = new Intent( mContext, ShareAccountActivity.class );
			mContext.startActivity( intent );
		}
		else if ( v.equals( llSavePath ) )
		{
			//修改音乐保存路径
			Intent intent = new Intent( mContext, SettingDownloadPathActivity.class );
			mContext.startActivity( intent );
			// Creating a ClickStatistics with a code is the whole call; the object is not kept.
			new ClickStatistics( 4072 );
		}
		else if ( v.equals( btnClearCache ) )
		{// 清除缓存
			new ClickStatistics( 4075 );
			// Nothing is cleared yet; clearOkListener starts the work only after the user
			// confirms.
			showClearCacheQueryDialog();
		}
		else if ( v.getId() == llQPlay.getId() )
		{// qplay音乐

		}
		else if ( v.getId() == llDesktopLyric.getId() )
		{

			Intent intent = new Intent( mContext, SettingDeskLyricActivity.class );
			mContext.startActivity( intent );
		}

	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent resultIntent )
	{
		// Any result other than RESULT_OK returns before both the shake refresh and the super
		// call.
		if ( resultCode != Activity.RESULT_OK )
			return;

		if ( requestCode == 101 )
		{// 从摇一摇界面返回时更新摇一摇状态
			TextView tvShakeSubTitle = (TextView) llShake.findViewById( R.id.simple_image_text );
			MotionSensorManager motionManager = (MotionSensorManager) AppContainer.getInstance( 14 );
			if ( motionManager.isShakeEnabled() )
				tvShakeSubTitle.setText( R.string.set_qplay_state_on );
			else
				tvShakeSubTitle.setText( R.string.set_qplay_state_off );
			tvShakeSubTitle.setVisibility( View.VISIBLE );
		}

		super.onActivityResult( requestCode, resultCode, resultIntent );
	}

	/**
	 * OK button of the clear-cache dialog.
	 */
	protected View.OnClickListener clearOkListener = new View.OnClickListener()
	{

		@Override
		public void onClick( View v )
		{
			clearCache();
		}

	};

	/**
	 * Cancel button of the clear-cache dialog; it runs no action of its own.
	 */
	private View.OnClickListener clearCancelListener = new View.OnClickListener()
	{

		@Override
		public void onClick( View v )
		{

		}
	};

	public void showClearCacheQueryDialog()
	{
		// The result can be null, hence the check; when a dialog exists, outside touches cannot
		// dismiss it, so the user has to choose a button.
		MessageDialog dialog = ( (BaseActivity) mContext ).showMessageDialog( R.string.set_dialog_clear_title, R.string.set_dialog_clear_content, R.string.okay, R.string.cancel, clearOkListener, clearCancelListener );
		if ( dialog != null )
		{
			dialog.setCanceledOnTouchOutside( false );
		}
	}

	/**
	 * The loading dialog goes up before clearing starts, so it is already showing when
	 * clearHandler closes it.
	 */
	private void clearCache()
	{
		( (BaseActivity) mContext ).showSetLoadingDialog( mContext.getString( R.string.set_dialog_message_clear ) );

		CacheManager mCacheManager = (CacheManager) AppContainer.getInstance( CacheManager.SLOT );
		// clearHandler receives CacheManager's result messages on this activity's side.
		mCacheManager.clearCache( clearHandler );
		new ClickStatistics( 9001 );
	}

	/**
	 * Only what == 2 is handled: it shows the success toast and closes the loading dialog; any
	 * other code leaves the dialog as it is. Exceptions from the casts or UI calls are caught and
	 * dropped.
	 */
	protected Handler clearHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			try
			{
				switch ( msg.what )
				{
				case 2:
					( (BaseActivity) mContext ).showToast( 0, R.string.set_toast_clear_success );
					( (BaseActivity) mContext ).closeSetLoadingDialog();
					break;
				}
			}
			catch ( Exception e )
			{
			}
		};
	};

	@Override
	protected void initContentView()
	{
		// This layout holds every row and button id looked up in onCreate.
		setContentView( R.layout.setting_more_activity );
	}

	@Override
	protected void initTopBar()
	{
		// The title text view sits inside the viewTitle container and is kept in the inherited
		// mTitleView.
		View viewTitle = findViewById( R.id.viewTitle );
		mTitleView = (TextView) viewTitle.findViewById( R.id.titleTextView );
		mTitleView.setText( R.string.set_title_more );
	}

	/**
	 * This screen has no list, so both list hooks are empty.
	 */
	@Override
	protected void initListView()
	{
	}

	@Override
	protected void rebuildListView()
	{
	}

	private void refreshQplay()
	{
		TextView tvQPlaySubTitle = (TextView) llQPlay.findViewById( R.id.simple_image_text );
	}

	public void refreshDesktopLyric()
	{
		TextView tvDesktopLyricSubTitle = (TextView) llDesktopLyric.findViewById( R.id.simple_image_text );
		// Called from onResume and from desktopLyricHandler; the state comes from the player
		// service client, not from the message.
		if ( PlayerServiceClient.getInstance().isDesktopLyricOn() )
		{
			tvDesktopLyricSubTitle.setText( R.string.set_qplay_state_on );
		}
		else
		{
			tvDesktopLyricSubTitle.setText( R.string.set_qplay_state_off );
		}
		tvDesktopLyricSubTitle.setVisibility( View.VISIBLE );
	}

	/**
	 * Messages 0 and 1 both just re-read the setting, so the message value itself never decides
	 * the label.
	 */
	protected Handler desktopLyricHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			try
			{
				switch ( msg.what )
				{
				case 0:
				case 1:
					refreshDesktopLyric();
					break;
				}
			}
			catch ( Exception e )
			{
			}
		}
	};

	@Override
	public int getSaveUIID()
	{
		return 45;
	}

	@Override
	public void onPreThemeChanged()
	{
	}

	@Override
	public void onPostThemeChanged()
	{
	}


    /**
     * Flips the stored enableLockScreen value based on the current state and redraws the clicked
     * button; each direction logs its own statistics code. Turning it on also shows an info dialog
     * with only the confirm button text passed.
     */
    private View.OnClickListener enableLockScreenOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerServiceClient.getInstance().isLockScreenEnabled()) {
            	new ClickStatistics(4059);
				PlayerServiceClient.getInstance().setBooleanSetting("enableLockScreen", false);
                v.setBackgroundResource(R.drawable.switch_off);

            } else {
				new ClickStatistics(4060);
				PlayerServiceClient.getInstance().setBooleanSetting("enableLockScreen", true);
                v.setBackgroundResource(R.drawable.switch_on);
                ((BaseActivity) mContext).showMessageDialog(R.string.set_title_lock_screen_title, R.string.set_title_lock_screen_toast, R.string.dialog_button_i_know, -1, null, null);
            }
            // Either way the switch now counts as set at least once, so the new badge is hidden
            // right away.
            PlayerServiceClient.getInstance().setBooleanSetting("keyHadSetLockScreen", true);
            ImageView ivNewHint = (ImageView) rlLockScreenLyric.findViewById(R.id.lockscreen_new);
            ivNewHint.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Same drawable choice as in onCreate, repeated on resume so a change made while paused is
     * shown.
     */
    private void refreshLockScreen() {
        if (PlayerServiceClient.getInstance().isLockScreenEnabled()) {
            mIBtnLockScreenSwitch.setBackgroundResource(R.drawable.switch_on);
        } else {
            mIBtnLockScreenSwitch.setBackgroundResource(R.drawable.switch_off);
        }
    }
}
