/*
 * Hosts the downloaded-song list as a child fragment under a toolbar that switches between a
 * normal mode and a manage mode. createView binds the toolbar and calls setSelectState, which
 * creates a DownLoadListFragment on first use and shows it in the download container. Toolbar
 * clicks set ismanager and ispointSelect, swap the visible layouts and call setmanagerState,
 * allSelectState or setFinishstate on the child, while the play row calls playSongs on it. Hiding
 * this fragment hides the child too, and deleteSuccess asks the owning MyMusicFragment to update.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MyMusicFragment;
import com.tencent.qqmusicpad.play.MainActivity;

public class DownloadFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "DownloadFragment";
	
	DownLoadListFragment downLoadListFragment;
	DownloadHistoryFragment downloadHistoryFragment;
	
	/**
	 * Child currently shown in the container; it is hidden before the next one is chosen.
	 */
	Fragment currFragment;
	public static final int MANAGER_SELECT = 0;
	/**
	 * Only MANAGER_SELECT is handled by setCurrFragment.
	 */
	int currSelected = 0;
	public  LinearLayout bgLayout;
	LinearLayout managerLayout;
	Button managerButton;
	LinearLayout randomPlayLayout;
	ImageView randomPlayImage;
	TextView randomTextView;
	LinearLayout finishLayout;
	
	
	public ImageView selectPoint;
	Button finishButton;
	/**
	 * True from a manage click until a finish click.
	 */
	boolean ismanager;
	/**
	 * Select-all state: reset to false on entering manage mode and flipped by each selectPoint
	 * click.
	 */
	public  boolean ispointSelect;
	
	
	Resources resource;
	
	public MyMusicFragment myMusicFragment;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("fly", "DownloadFragment onCreateView");
		View view = inflater.inflate(R.layout.downloadmusic, container, false);
		bgLayout =(LinearLayout)view.findViewById(R.id.bglay);
		managerLayout = (LinearLayout)view.findViewById(R.id.managerlay);
		managerButton = (Button)view.findViewById(R.id.managermusic_button);
		managerButton.setOnClickListener(this);
		randomPlayLayout = (LinearLayout)view.findViewById(R.id.repeat_lay);
		randomPlayLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Acts only while the player service is available; play modes 104 and 105 pass
					// true to playSongs and any other mode passes false. Exceptions are logged.
					if (PlayerServiceHelper.isServiceAvailable()) {
						int mode = MusicPlayerHelper.getInstance()
								.getPlayMode2();
						if (mode == 104) {
							downLoadListFragment.playSongs(true);
						} else if (mode == 105) {
							downLoadListFragment.playSongs(true);
						} else {
							downLoadListFragment.playSongs(false);
						}
						
					}
				} catch (Exception e) {
					MLog.e(TAG, e);
				}
			}
		});
		selectPoint = (ImageView)view.findViewById(R.id.allselect);
		selectPoint.setOnClickListener(this);
		randomTextView =(TextView) view.findViewById(R.id.play_name);
		randomPlayImage = (ImageView)view.findViewById(R.id.play_icon);
		finishButton = (Button)view.findViewById(R.id.finishbutton);
		finishButton.setOnClickListener(this);
		finishLayout = (LinearLayout)view.findViewById(R.id.finishlay);
		
		initUiState();
		return view;
	}
	private void initUiState() {
		
		resource = getResources();
		currSelected = 0;
		this.setSelectState(currSelected);
	}
    
	
	/**
	 * Hides the current child, picks the one for state, then shows it and commits. If no child is
	 * chosen, as with an unknown state on the first call, nothing is committed, so the hide is
	 * dropped too.
	 */
	private void setSelectState(int state) {

		FragmentTransaction mFgTransaction = getChildFragmentManager().beginTransaction();
		if (currFragment != null){
		mFgTransaction.hide(currFragment);
		}
		setCurrFragment(state,mFgTransaction);
		
		if (currFragment != null) {						
			mFgTransaction.show(currFragment);
			mFgTransaction.commit();
		}
	}
    private void setCurrFragment(int state,FragmentTransaction mFgTransaction) {
		if (mFgTransaction == null) {
			return;
		}
	
		switch(state){
		case MANAGER_SELECT:{			
			
			 Log.e("fly", "downLoadListFragment="+downLoadListFragment);
			 
			
			// Created once and reused; if adding it throws, the field is cleared so the next call
			// tries again.
			if (downLoadListFragment == null) {
				try {
					downLoadListFragment = new DownLoadListFragment();													
					 mFgTransaction.add(R.id.download, downLoadListFragment);							
				} catch (Exception e) {
					MLog.e(TAG, "mFgTransaction.add e : " + e.getMessage());
					downLoadListFragment = null;
					return;
				}
				// Linked to this fragment and its base parent; the delegate cast requires the host
				// activity to be a MainActivity.
				downLoadListFragment.parentFragment = this;
				if (this.getBaseParentFragment() != null) {
					downLoadListFragment.setParentFragment(this.getBaseParentFragment());
				}
				downLoadListFragment.delegate = (MainActivity)this.getActivity();
			}
			currFragment = downLoadListFragment;			
			break;
		}
		
		
	
		}
	
	}
	@Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


	@Override
	public void onEnterAnimationEnd(Animation animation) {
		
	}
	@Override
	protected void initData(Bundle data) {
		
	}
	@Override
	protected void start() {
		
	}
	@Override
	protected void stop() {
		
	}
	@Override
	public void clear() {
		
	}
	@Override
	protected void pause() {
		
	}
	@Override
	protected void resume() {
		
	}
	@Override
	public int getFromID() {
		return 0;
	}
	@Override
	public void clearView() {
		
	}
	@Override
    public void onHiddenChanged(boolean hidden) {

        // Mirrors this fragment's hidden state onto the list child.
        super.onHiddenChanged(hidden);
        if (hidden) {
            downLoadListFragment.hide();
        }else {
            downLoadListFragment.unHide();
        }

    }
	@Override
	public void onClick(View v) {
		if(v==managerButton){
			// Enters manage mode: the toolbar swaps to the finish layout, the select-all point
			// appears unselected, and the play row stops taking clicks.
			ismanager = true;
			this.managerLayout.setVisibility(View.GONE);
			this.finishLayout.setVisibility(View.VISIBLE);
			selectPoint.setVisibility(View.VISIBLE);
			randomPlayImage.setVisibility(View.GONE);
			randomTextView.setText("全选");
			ispointSelect = false;
			this.downLoadListFragment.setmanagerState();
			randomPlayLayout.setClickable(false);
		}else if(v==selectPoint){
			// XOR with true flips the flag; the image and the child's all-select state follow the
			// new value.
			ispointSelect^=true;
			if(!ispointSelect){
				selectPoint.setImageResource(R.drawable.playpoint);
				this.downLoadListFragment.allSelectState(false);
			}else{
				selectPoint.setImageResource(R.drawable.edit_btn_selected);
				this.downLoadListFragment.allSelectState(true);
			}
			
		}else if(v==finishButton){
			// Returns to normal mode: the select-all point goes back to its unselected image and
			// is hidden, and the play row becomes clickable again.
			ismanager = false;
			managerLayout.setVisibility(View.VISIBLE);
			finishLayout.setVisibility(View.GONE);
			selectPoint.setImageResource(R.drawable.playpoint);
			selectPoint.setVisibility(View.GONE);
			randomPlayImage.setVisibility(View.VISIBLE);
			randomTextView.setText(R.string.local_button_message_repeat_list);
			this.downLoadListFragment.setFinishstate();
			randomPlayLayout.setClickable(true);
		}
		
	}
	
	
	/**
	 * Sends message 0 to the owning MyMusicFragment's updateHandler; does nothing when none is
	 * set.
	 */
	public void deleteSuccess() {
		if(myMusicFragment != null) {
			myMusicFragment.updateHandler.sendEmptyMessage(0);
		}
	}
    

}
