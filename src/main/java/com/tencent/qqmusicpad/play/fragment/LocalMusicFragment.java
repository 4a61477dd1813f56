/*
 * Shows three tabs (song, singer, album), each switching a child fragment in
 * R.id.localmusic_detail. onClick updates currSelect and currStep; setSelect then restyles the tab
 * headers and calls setFragment. setFragment hides the previous child and adds or shows the
 * selected one, keeping every created child alive for reuse. createView wires the headers and
 * opens the song tab, while clearView and noCreateView hide and re-show whichever child is
 * current. Each child gets a back-reference through mLocalMusicFragment, and deleteSuccess
 * forwards deletions to the parent MyMusicFragment.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MyMusicFragment;

public class LocalMusicFragment extends BaseFragment implements android.view.View.OnClickListener{

	/**歌曲*/
	TextView singleSong;
	LinearLayout singleSongLayOut;
	View	singBlowLine;
	/**歌手*/
	TextView songer;
	LinearLayout songerLayOut;
	View	songerBlowLine;
	
	/**专辑*/
	TextView special;
	LinearLayout specialLayOut;
	View	specialBlowLine;
	
	Resources resource;
	
	public SingleSongFragment singleSongFragment;
	SpeciaMusicFragment speciaMusicFragment2;
	SingerLocalFragment singerFragment;
	Fragment currFragment;
	Animation  move_left,move_right;
	/**
	 * While this is true, onClick ignores every tab tap.
	 */
	boolean isAnimation;
	
	private String TAG = "LocalMusicFragment";
	

	/**
	 * Tab indices compared against currSelect; onClick also compares against the literals 0, 1 and
	 * 2.
	 */
	public final int SINGESONG = 0;
	public final int SINGER = 1;
	public final int SPECIAL = 2;
	
	/**
	 * Starts on the song tab, so the setSelect call in createView opens that child first.
	 */
	private int currSelect = SINGESONG;
	
	/**
	 * Number of tab positions moved by the last switch: going from album (2) to song (0) gives 2.
	 */
	int currStep;
	
	public LocalMusicFragment() {
	}
	
	@Override
    public void onDetach() {
        Log.e(TAG, "onDetach");
        super.onDetach();
    }
	
	@Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
    }
	
	@Override
    public void onHiddenChanged(boolean hidden) {
        Log.e(TAG, "onHiddenChanged hidden="+hidden);
        super.onHiddenChanged(hidden);
    }
	
	@Override
	public void clear() {
		

	}

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onEnterAnimationEnd(Animation paramAnimation) {
		
		

	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void start() {
		

	}

	@Override
	protected void stop() {

	}

	@Override
	public void onClick(View v) {
		if(!isAnimation){
			// Tapping the tab that is already selected does nothing. For example, with currSelect
			// 1, tapping the song tab sets currStep to 1 and currSelect to 0.
			if(v == singleSongLayOut && currSelect!= 0 ){
				if(currSelect == 1){
					currStep = 1;
				}else if(currSelect==2){
					currStep = 2;
				}
				Log.e("fly", "currStep="+currStep);
				currSelect = SINGESONG;
				setSelect();

				
			}else if(v == songerLayOut && currSelect!= 1 ){
				// The singer tab is one step from either neighbour, so both cases set 1.
				if(currSelect == 0){
					currStep = 1;
				}else if(currSelect==2){
					currStep = 1;
				}
				currSelect = SINGER;
				setSelect();
			
			
			}else if(v == specialLayOut && currSelect!= 2 ){
				if(currSelect == 0){
					currStep = 2;
				}else if(currSelect==1){
					currStep =1;
				}
				currSelect = SPECIAL;
				setSelect();
			
			}
			
			
		}
	}

	private void setSelect(){
		// Each branch colours one header with localmusic_select, fakes bold and shows its
		// underline, resets the other two headers, then calls setFragment.
		if(currSelect == SPECIAL){
			ColorStateList itemss = resource.getColorStateList(R.color.localmusic_select);
			special.setTextColor(itemss);
			specialBlowLine.setVisibility(View.VISIBLE);
			special.getPaint().setFakeBoldText(true);
			ColorStateList lasItemss = resource.getColorStateList(R.color.localmusic);
			singleSong.setTextColor(lasItemss);
			singleSong.getPaint().setFakeBoldText(false);
			singBlowLine.setVisibility(View.INVISIBLE);
			songer.setTextColor(lasItemss);
			songer.getPaint().setFakeBoldText(false);
			songerBlowLine.setVisibility(View.INVISIBLE);
			setFragment();
		}else if(currSelect == SINGER){
			ColorStateList itemss = resource.getColorStateList(R.color.localmusic_select);
			songer.setTextColor(itemss);
			songerBlowLine.setVisibility(View.VISIBLE);
			songer.getPaint().setFakeBoldText(true);
			ColorStateList lasItemss = resource.getColorStateList(R.color.localmusic);
			singleSong.setTextColor(lasItemss);
			singleSong.getPaint().setFakeBoldText(false);
			singBlowLine.setVisibility(View.INVISIBLE);
			special.setTextColor(lasItemss);
			special.getPaint().setFakeBoldText(false);
			specialBlowLine.setVisibility(View.INVISIBLE);
			setFragment();
		}else {
			ColorStateList itemss = resource.getColorStateList(R.color.localmusic_select);
			singleSong.setTextColor(itemss);
			singBlowLine.setVisibility(View.VISIBLE);
			singleSong.getPaint().setFakeBoldText(true);
			ColorStateList lasItemss = resource.getColorStateList(R.color.localmusic);
			songer.setTextColor(lasItemss);
			songer.getPaint().setFakeBoldText(false);
			songerBlowLine.setVisibility(View.INVISIBLE);
			special.setTextColor(lasItemss);
			special.getPaint().setFakeBoldText(false);
			specialBlowLine.setVisibility(View.INVISIBLE);
			setFragment();
		}
	}
	
	private void hideFragment(){
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (currFragment != null) {
			transaction.hide(currFragment);
		}
		// commitAllowingStateLoss lets this transaction run even after the host's state is saved,
		// at the cost of it not being restored.
		transaction.commitAllowingStateLoss();
	}
	
	private void showFragment(){
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currFragment != null) {
            transaction.show(currFragment);
        }
        transaction.commitAllowingStateLoss();
	}
	
	private void setFragment() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The previous child is hidden rather than removed, so its view and state survive the
        // switch.
        if (currFragment != null) {
            transaction.hide(currFragment);
        }
		if(currSelect == SINGESONG){
			// Each child is created and added once; later selections only show the stored
			// instance.
			if(singleSongFragment == null){
				singleSongFragment = new SingleSongFragment();
				singleSongFragment.mLocalMusicFragment = this;
				transaction.add(R.id.localmusic_detail, singleSongFragment);
			}
			currFragment = singleSongFragment;
		}else if(currSelect == SINGER){
			if(singerFragment == null){
				singerFragment = new SingerLocalFragment();
				singerFragment.mLocalMusicFragment = this;
				// Singer and album children receive the base parent fragment when one exists; the
				// song child does not.
				if(getBaseParentFragment() != null){
					singerFragment.setParentFragment(getBaseParentFragment());
				}
				transaction.add(R.id.localmusic_detail, singerFragment);
			}
			currFragment = singerFragment;
		}else {
			if(speciaMusicFragment2 == null){
				speciaMusicFragment2 = new SpeciaMusicFragment();
				speciaMusicFragment2.mLocalMusicFragment = this;
				if(getBaseParentFragment() != null){
					speciaMusicFragment2.setParentFragment(getBaseParentFragment());
				}
				transaction.add(R.id.localmusic_detail, speciaMusicFragment2);
			}
			currFragment = speciaMusicFragment2;
		}
		// currFragment cannot be null here, since every branch assigns it.
		transaction.show(currFragment);		
        transaction.commitAllowingStateLoss();
	}
	
	public void deleteSuccess(){
		// Assumes the base parent is a MyMusicFragment and sends message 0 to its updateHandler
		// after a delete; without a parent, nothing happens.
		if(getBaseParentFragment() != null){
			((MyMusicFragment)getBaseParentFragment()).updateHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		View view = inflater.inflate(R.layout.localmusic, container,false);
		singleSong = (TextView)view.findViewById(R.id.singlesong_text);
		singleSongLayOut = (LinearLayout)view.findViewById(R.id.singlesong);
		singleSongLayOut.setOnClickListener(this);
		singBlowLine = view.findViewById(R.id.singlesong_blow_line);
		songer =(TextView)view.findViewById(R.id.songer_text);
		songerLayOut = (LinearLayout)view.findViewById(R.id.songer);
		songerLayOut.setOnClickListener(this);
		songerBlowLine = view.findViewById(R.id.songer_blow_line);
		special =(TextView)view.findViewById(R.id.special_text);
		specialLayOut = (LinearLayout)view.findViewById(R.id.special);
		specialLayOut.setOnClickListener(this);
		specialBlowLine = view.findViewById(R.id.special_blow_line);
		// resource must be set before setSelect, which reads colour state lists from it.
		resource = getResources();
		setSelect();
		return view;
	}

	@Override
	protected void noCreateView(){
		// Re-shows the child that clearView hid.
		showFragment();
	}
	
	@Override
	public void clearView() {
		hideFragment();
	}
}
