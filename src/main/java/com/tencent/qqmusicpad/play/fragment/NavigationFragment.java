/*
 * Builds a fixed-width left navigation bar with three tabs and a user avatar button, and reports
 * which tab is selected to the host activity. onAttach keeps the host as the listener if it
 * implements INavigationSelectListen. onCreateView inflates the layout and wires the clicks, then
 * initUiState selects the first tab and subscribes to UserManager; onDestroyView unsubscribes
 * again. Tab clicks change currSelected and call setSelectedState, which repaints every tab and
 * notifies the listener. User-info refreshes go through a main-looper Handler that redraws the
 * avatar, and an avatar click either records a statistic or opens LoginActivity.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;

/**
 * Listens to its own tab and avatar views through OnClickListener, and to login events through
 * UserManagerListener; of those events only the user-info refresh changes anything on screen.
 */
public class NavigationFragment extends Fragment implements android.view.View.OnClickListener,UserManagerListener{
	private String TAG = "NavigationFragment";
	LinearLayout myMusicLayout;
	LinearLayout musiclibLayout;
	LinearLayout findLayout;
	
	TextView myMusicText;
	TextView musiclibText;
	TextView findText;
	
	ImageView myMusicImage;
	ImageView findImage;
	ImageView musicLibImage;
	ImageView loginButton;
	
	/**
	 * Set in initUiState; setSelectedState reads colors from it, so it must be set before the
	 * first repaint.
	 */
	Resources resource;
    /**
     * Stays null when the host activity does not implement INavigationSelectListen, so every
     * notification checks it first.
     */
    INavigationSelectListen listen;
    
	/**
	 * Indices reported to the listener; only 1 to 3 are tabs this class paints, and 0 and 4 are
	 * never assigned to currSelected here.
	 */
	public static final int PROFILE = 0 ;
	public static final int MYMUSIC_SELECT = 1 ;
	public static final int MUSICLIB_SELECT = 2 ;
	public static final int MUSICFIND_SELECT = 3 ;
	public static final int SETTING = 4 ;
	protected static final int MSG_REPAINT = 0; 
	
	/**
	 * Index of the highlighted tab; initUiState resets it to MYMUSIC_SELECT each time the view is
	 * created.
	 */
	int currSelected = 1;
	
	/**
	 * Runs before onCreateView, so the listener is already known when initUiState reports the
	 * first selection.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof INavigationSelectListen){
			listen = (INavigationSelectListen)activity;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LinearLayout outerlayout = new LinearLayout(getActivity());
		outerlayout.setOrientation(LinearLayout.VERTICAL);
		outerlayout.setBackgroundColor(0xff272d3d);
		
		// LayoutParams sizes are in pixels, so the bar is 80 px wide and fills the parent's
		// height.
		LinearLayout.LayoutParams outerlayoutParam = new LinearLayout.LayoutParams(80,LinearLayout.LayoutParams.MATCH_PARENT);
		outerlayout.setLayoutParams(outerlayoutParam);
		
		// With attachToRoot true, inflate returns outerlayout itself, so view and outerlayout are
		// the same object and the lookups below search the inflated children.
		View view = inflater.inflate(R.layout.leftnavigation, outerlayout, true);
		
		//一下代码调整间距
		View view1 = view.findViewById(R.id.null_view1);
		View view2 = view.findViewById(R.id.null_view2);

		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)view1.getLayoutParams();
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)view2.getLayoutParams();
		// Equal weight 1 on both spacer views makes them split the leftover height evenly; the
		// casts require both spacers to sit directly in a LinearLayout.
		params1.weight = 1f;
		params2.weight = 1f;
		view1.setLayoutParams(params1);
		view2.setLayoutParams(params2);
		
		
		myMusicLayout = (LinearLayout)view.findViewById(R.id.mymusic);
		myMusicLayout.setOnClickListener(this);
		
		myMusicImage = (ImageView)view.findViewById(R.id.mymusic_icon);
		myMusicText = (TextView)view.findViewById(R.id.mymusic_name);
		
		musiclibLayout = (LinearLayout)view.findViewById(R.id.musiclib);
		musiclibLayout.setOnClickListener(this);
		
		musicLibImage = (ImageView)view.findViewById(R.id.musiclib_icon);
		musiclibText = (TextView)view.findViewById(R.id.musiclib_name);
		
		findLayout = (LinearLayout)view.findViewById(R.id.find);
		findLayout.setOnClickListener(this);
		
		findImage = (ImageView)view.findViewById(R.id.find_icon);
		findText = (TextView)view.findViewById(R.id.find_name);
		
		loginButton = (ImageView)view.findViewById(R.id.usericon);
		loginButton.setOnClickListener(this);
		
		// Order matters: initUiState needs the tab views found above, and updateUserIcon needs
		// loginButton.
		initUiState();
		updateUserIcon();
		return outerlayout;
	}

	/**
	 * Selects the first tab, repaints, notifies the listener, then adds this fragment as a
	 * UserManager listener; each call adds it once more, which delListener in onDestroyView
	 * balances.
	 */
	private void initUiState() {
		resource = getResources();
		currSelected = MYMUSIC_SELECT;
		Log.e("fly", "NavigationFragment initUiState");
		setSelectedState();
		UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
	}
	
	/**
	 * Sets the icon and text color of all three tabs on every call, so exactly one shows as
	 * selected. A value outside 1 to 3 leaves the icons unchanged but still notifies the listener.
	 */
	private void setSelectedState(){
		if(currSelected == MYMUSIC_SELECT){
			myMusicImage.setImageResource(R.drawable.mymusic_select);
			ColorStateList myMusicStateList = resource.getColorStateList(R.color.navigation_select_font_color);
			myMusicText.setTextColor(myMusicStateList);
			
			musicLibImage.setImageResource(R.drawable.musiclib);
			ColorStateList musicLibStateList = resource.getColorStateList(R.color.navigation_noselect_font_color);
			musiclibText.setTextColor(musicLibStateList);
			
			findImage.setImageResource(R.drawable.find);
			ColorStateList findStateList = resource.getColorStateList(R.color.navigation_noselect_font_color);
			findText.setTextColor(findStateList);
			
		}else if(currSelected == MUSICLIB_SELECT){
			musicLibImage.setImageResource(R.drawable.musiclib_select);
			ColorStateList musicLibStateList = resource.getColorStateList(R.color.navigation_select_font_color);
			musiclibText.setTextColor(musicLibStateList);
			
			myMusicImage.setImageResource(R.drawable.mymusic);
			ColorStateList myMusicStateList = resource.getColorStateList(R.color.navigation_noselect_font_color);
			myMusicText.setTextColor(myMusicStateList);
			
			findImage.setImageResource(R.drawable.find);
			ColorStateList findStateList = resource.getColorStateList(R.color.navigation_noselect_font_color);
			findText.setTextColor(findStateList);

		}else if(currSelected == MUSICFIND_SELECT){
			findImage.setImageResource(R.drawable.find_select);
			ColorStateList findStateList = resource.getColorStateList(R.color.navigation_select_font_color);
			findText.setTextColor(findStateList);
			
			myMusicImage.setImageResource(R.drawable.mymusic);
			ColorStateList myMusicStateList = resource.getColorStateList(R.color.navigation_noselect_font_color);
			myMusicText.setTextColor(myMusicStateList);
			
			musicLibImage.setImageResource(R.drawable.musiclib);
			ColorStateList musicLibStateList = resource.getColorStateList(R.color.navigation_noselect_font_color);
			musiclibText.setTextColor(musicLibStateList);
		}
		if(listen != null){
			listen.onSelectedbyIndex(currSelected);
		}
		
	}

	/**
	 * A click on the tab that is already selected is ignored, so the listener hears only real
	 * changes; the avatar click goes to doAcctClick.
	 */
	@Override
	public void onClick(View v) {
		if(v == myMusicLayout){
			if(currSelected != MYMUSIC_SELECT ){
				currSelected = MYMUSIC_SELECT;
				//修改选择状态
				setSelectedState();
			}
		}else if(v == musiclibLayout){
			if(currSelected != MUSICLIB_SELECT ){
				currSelected = MUSICLIB_SELECT;
				//修改选择状态
				setSelectedState();
			}
			
		}else if(v == findLayout){
			if(currSelected != MUSICFIND_SELECT ){
				currSelected = MUSICFIND_SELECT;
				//修改选择状态
				setSelectedState();
			}
		}else if(v == loginButton){
			doAcctClick();
		}
	}

	@Override
	public void onloginFail(int retCode, String keyString, String nickString) {

	}

	@Override
	public void onloginOK(Boolean status, String uin) {
		Log.e("fly", "onloginOK");
	}

	@Override
	public void onLoginCancel() {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onUpdate(int state, int msg) {
		Log.e("fly", "onUpdate   id="+state+" state="+msg);
	}

	/**
	 * Only ids 110005 and 110004 trigger an avatar redraw. Removing any pending message first
	 * collapses a burst of refreshes into one redraw, run 50 ms after the last one.
	 */
	@Override
	public void onRefreshUserinfo(int id, String result) {
		MLog.e(TAG, "onRefreshUserinfo");
		if(id == 110005 || id == 110004){
			mUpdateHandler.removeMessages(REFRESH_USER_HEAD);
			mUpdateHandler.sendEmptyMessageDelayed(REFRESH_USER_HEAD, 50);
		}

	}
    private static final int REFRESH_USER_HEAD = 102;
    
	@SuppressLint("HandlerLeak")
	private Handler mUpdateHandler = new Handler(Looper.getMainLooper()){
    	public void handleMessage(Message msg) {
    		try {
    			switch (msg.what) {
				case REFRESH_USER_HEAD:
					updateUserIcon();
					break;
				default:
					break;
    			}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
    	};
    }; 
    
    /**
     * Unsubscribes to match the addListener in initUiState, since every new view registers again.
     */
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
    }

	/**
	 * Shows the cached avatar bitmap, or the default image when there is none. When both a music
	 * uin and a user object exist, it then asks the image loader to load the user's image URL into
	 * the same view with circle-scaling options.
	 */
	private void updateUserIcon(){
		String boss = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
		LocalUser user = null;
		
		if(boss!=null){
			user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
			if(user != null){
			user.getNickname();
			}
		}
		
		
		// Any exception from the cache or the loader is only logged, so a failed avatar never
		// breaks onCreateView or the handler.
		try {
			Bitmap bitmap = CoverBitmapCache.getAvatarBitmap();
			if(bitmap != null){
				loginButton.setImageBitmap(bitmap);
			}else{
				loginButton.setImageResource(R.drawable.default_avatar);
			}

			if(boss!=null && user != null){
				((ImageLoader)AppContainer.getInstance(2)).loadImage(user.getImageUrl(),
						loginButton, -1, (new AlbumScaleCircleCircle(4, -1, 200)));
				
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		
	}
	

	/**
	 * Treats the user as logged in when getStrongMusicUin is non-null. A logged-in click only
	 * records statistic 1037; otherwise it records 1038 and opens LoginActivity.
	 */
	private void doAcctClick() {
		boolean login = UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin()==null?false:true;
		if(login){
			new ClickStatistics(1037);
		}else{
			new ClickStatistics(1038);
			//去登录
			Intent intent=new Intent(getActivity(), LoginActivity.class);
			// If a LoginActivity is already in the task, the activities above it are closed rather
			// than stacking another copy on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		}
	}
}
