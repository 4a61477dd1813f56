/*
 * Hosts a stack of fragments inside a dialog-sized activity. Callers go through show: from another
 * activity it starts this activity with the fragment class name and arguments in the Intent, and
 * from inside this activity it pushes onto the existing stack. onCreate inflates the layout, sizes
 * the container with adjustLayout, then builds the stack manager and puts the named fragment at
 * the root. Back presses go to the top fragment first, then pop the stack, and finish the activity
 * once only the root is left.
 */
package com.tencent.qqmusicpad.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.base.BaseFragmentActivity;
import com.tencent.qqmusicpad.activity.base.ContentFragmentStackManagerImpl;
import com.tencent.qqmusicpad.activity.base.StackLayout;
import com.tencent.qqmusicpad.business.share.ShareManager2;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.FragmentJumpHelper;
import com.tencent.qqmusicpad.fragment.setting.BaseMusicDialogFragment;
import com.tencent.qqmusicpad.fragment.setting.SettingFragment;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;

import java.util.HashMap;

public class MusicDialogActivity extends BaseFragmentActivity {
	/**
	 * Intent extra holding the fully qualified class name of the first fragment to show.
	 */
	public static final String ARG_MAIN_ACTIVITYWITHMINI_KEY_SHOW_FRAGMENT = "the_show_fragment";//展现的Fragment
	private final static String TAG = "MusicDialogActivity";
	// 设置容纳Fragment的容器ID
	private final static int CONTAINER_ID = R.id.setting_layout_container;
	// RootFragment的TAG
	private final static String MAIN_FRAGMENT_CONTENT = "setting_content";
	private StackLayout mLayoutContainer;// 管理显示内容fragment们
	/**
	 * Intent extra holding the Bundle of arguments for that first fragment; if it is absent, an
	 * empty Bundle is used.
	 */
	public static final String ARG_MAIN_ACTIVITYWITHMINI_KEY_FRAGMENT_PARAMS = "fragment_params";
	
	/**
	 * Created in initStackLayout after mLayoutContainer is found, so every stack method below
	 * needs onCreate to have run.
	 */
	private ContentFragmentStackManagerImpl mContentFragmentStackManager;


	/**
	 * 在activity中开启一个以dialog风格的MusicDialogActivity。
	 * 若当前已是MusicDialogActivity，则直接在其中添加fragment。
	 */
	public static boolean show(Activity context, Class<? extends BaseMusicDialogFragment> fragment, Bundle args, HashMap<String, Object> params) {
		// Returns false and does nothing when the activity or the fragment class is missing; every
		// other path returns true.
		if(context == null || fragment == null) return false;
		if(context instanceof MusicDialogActivity){
			
			((MusicDialogActivity)context).addSecondFragment(fragment, args, params);
			return true;
		}
		Intent intent = new Intent(context, MusicDialogActivity.class);
		// Class.toString() gives "class a.b.Name", so the second token is the fully qualified name
		// that initStackLayout later hands to Class.forName.
		intent.putExtra(ARG_MAIN_ACTIVITYWITHMINI_KEY_SHOW_FRAGMENT, fragment.toString().split(" ")[1]);
		intent.putExtra(ARG_MAIN_ACTIVITYWITHMINI_KEY_FRAGMENT_PARAMS, args);
		
		context.startActivity(intent);
	
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initStackLayout();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustLayout();
	}

	/**
	 * 界面布局调整
	 */
	public void adjustLayout() {
		
		// In portrait each side is capped at 90% of the same screen side; for example, a 1200x1920
		// screen gives caps of 1080 wide and 1728 high.
		float maxWidthScreenProportion = ((MusicUIConfigure) AppContainer
				.getInstance(51)).getScreenWidth() * 0.9f;
		float maxHeightScreenProportion = ((MusicUIConfigure) AppContainer
				.getInstance(51)).getScreenHeight() * 0.9f;
		
		// In landscape the width cap becomes 60% of the screen height and the height cap 90% of
		// the screen width.
		if(MusicDialogActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			maxWidthScreenProportion = ((MusicUIConfigure) AppContainer.getInstance(51)).getScreenHeight() * 0.6f;
			maxHeightScreenProportion = ((MusicUIConfigure) AppContainer.getInstance(51)).getScreenWidth() * 0.9f;
		}else{
			int orientation = getResources().getConfiguration().orientation;
		}
		float maxWidthSetting = getResources().getDimension(R.dimen.setting_layout_width);
		float maxHeightSetting = getResources().getDimension(R.dimen.setting_layout_height);

		ViewGroup.LayoutParams settingParams = mLayoutContainer
				.getLayoutParams();
		// Each side takes the smaller of the screen-based cap and the setting_layout dimension
		// resource, truncated to whole pixels.
		settingParams.width = (int) (maxWidthScreenProportion < maxWidthSetting ? maxWidthScreenProportion
				: maxWidthSetting);
		settingParams.height = (int) (maxHeightScreenProportion < maxHeightSetting ? maxHeightScreenProportion
				: maxHeightSetting);
		mLayoutContainer.setLayoutParams(settingParams);
		
	}


	@Override
	public void onPreThemeChanged() {
	}


	@Override
	public void onPostThemeChanged() {
	}

	@Override
	public int getSaveUIID() {
		return 0;
	}
	
	/**
	 * Must run before initStackLayout, which hands mLayoutContainer to the stack manager;
	 * adjustLayout also uses it.
	 */
	private void initView() {
		mLayoutContainer = (StackLayout) findViewById(R.id.setting_layout_container);
		adjustLayout();
	}

	private void initStackLayout() {
		// mManager is inherited from BaseFragmentActivity; the root fragment is registered under
		// MAIN_FRAGMENT_CONTENT in the same container that adjustLayout sizes.
		mContentFragmentStackManager = new ContentFragmentStackManagerImpl(MusicDialogActivity.this, mManager, R.id.setting_layout_container, MAIN_FRAGMENT_CONTENT, mLayoutContainer);
		/**
		 * 根据Intent中传入的fragment类名显示首个fragment，类名无效时显示SettingFragment
		 */
		Intent intent = getIntent();
		String name = intent.getStringExtra(ARG_MAIN_ACTIVITYWITHMINI_KEY_SHOW_FRAGMENT);
		Bundle args = intent.getBundleExtra(ARG_MAIN_ACTIVITYWITHMINI_KEY_FRAGMENT_PARAMS);
		
		// With no class name in the Intent, no root fragment is pushed and the stack stays empty.
		if(!TextUtils.isEmpty(name)){
			Class<?> settingFragment = null;
			try {
				settingFragment = Class.forName(name);
			} catch (ClassNotFoundException e1) {
				MLog.e(TAG, e1);
			}
			if(settingFragment != null){
				// The loaded class is cast unchecked, so the name must belong to a BaseFragment
				// subclass; the Intent arguments go with it.
				replaceMainFragment((Class<? extends BaseFragment>)settingFragment, args, null, getClass().getSimpleName());
			}else{
				// An unknown class name falls back to SettingFragment, and the Intent arguments
				// are not used.
				replaceMainFragment(SettingFragment.class, null, null, getClass().getSimpleName());
				MLog.e(TAG, "start dialog activity with a wrong fragment");
			}
		}
	}
	
	/**
	 * 在当前activity中添加fragment，
	 * 若栈顶或次栈顶已是同类fragment，则按需复用。
	 */
	public void addSecondFragment(Class<? extends BaseFragment> fragment, Bundle args, HashMap<String, Object> params) {
		// An empty Bundle replaces null so needJump and push always get arguments to compare or
		// store.
		if (args == null) {
			args = new Bundle();
		}
    	BaseFragment topFragment = mContentFragmentStackManager.top();

		// The same class is already on top: if needJump says no new page is needed, the current
		// one is kept and nothing is pushed.
		if(topFragment!=null &&topFragment.getClass().equals(fragment)){
			if(!FragmentJumpHelper.needJump(this, topFragment, args, -1)){
				return;
			}
		}
    	// The same class is just under the top: popping the top shows that existing instance again
    	// instead of stacking a duplicate.
    	topFragment = mContentFragmentStackManager.getSecondFragment();
		if(topFragment!=null &&topFragment.getClass().equals(fragment)){
			if(!FragmentJumpHelper.needJump(this, topFragment, args, -1)){
			popBackStack();
			return;
			}
		}
		// Neither of the top two matched, or a jump was required, so a new instance is pushed.
		mContentFragmentStackManager.push(fragment, args, params);
	}
	
	private void replaceMainFragment(Class<? extends BaseFragment> fragment, Bundle args, HashMap<String, Object> params, String tag) {
		Bundle bundle = (args == null) ? new Bundle() : args;
		mContentFragmentStackManager.replacePush(fragment, bundle, params, tag);
	}
	
	/**
	 * 返回上一个界面
	 */
	public void popBackStack(int requestCode, int resultCode, Intent data) {
		mContentFragmentStackManager.pop(requestCode, resultCode, data);
	}
	
	/**
	 * A plain pop used by addSecondFragment and the back key, passing -100 as both request and
	 * result code with no data.
	 */
	public void popBackStack() {
		mContentFragmentStackManager.pop(-100, -100, null);
	}

		public void  clearBackStack() {
			mContentFragmentStackManager.clear();
		}

	/**
	 * 获取栈顶fragment
	 */
	protected BaseFragment top() {
		return mContentFragmentStackManager.top();
	}

	public BaseFragment getCurrentFragment() {
		return top();
	}

	/**
	 * 获取栈中fragment个数
	 */
	protected int size() {
		return mContentFragmentStackManager.size();
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The top fragment gets the back key first and may consume it.
			BaseFragment f = top();
			if (f != null) {
				if(f.onKeyDown(keyCode, event)){
					return true;
				}
			}
			
			MLog.d(TAG, "dlg@@@@@ onKeyDown size() is:" + size());
			// 当没有叠加fragment时，结束该activity
			if (size() > 1) {
				popBackStack();
				
			} else {
				finish();
			}

			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also forwarded to ShareManager2, so its sharing callbacks see results
		// returned to this activity.
		ShareManager2.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean finishWhenJump() {
		return false;
	}
}
