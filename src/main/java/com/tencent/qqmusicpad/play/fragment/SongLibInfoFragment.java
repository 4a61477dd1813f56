/*
 * Shows a song folder's header (name, cover, resized background, listen count, the logged-in
 * user's avatar and nickname) above two tabs that swap a song-list child fragment and a detail
 * child fragment inside the songinfolib_detail container. The same setup runs from createView,
 * from onAttach once resources are set, on unhide, and from refreshFragment: each reloads the
 * folder's songs from UserDataManager, calls initUi, then setState(SONG). A broadcast receiver
 * keeps the play-all icon in step with the player; it is registered on view creation, unhide and
 * noCreateView, and unregistered on hide and clearView. refeshDetail hands new detail data to the
 * handler, which updates the count and the detail tab.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.broadcast.BroadcastActions;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MiniPlayView;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;

public class SongLibInfoFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "SongLibInfoFragment";
    private FolderInfo mFolderInfo;
    private FolderDesInfo mFolderDesInfo;
    /**
     * Starts at 31% of the screen width; getTitleHeight may raise it, and the raised value stays
     * in this field.
     */
    private int TITLE_HEIGHT = (int) (ScreenMetrics.getScreenWidth() * 0.31);
    public FolderInfo getFolderInfo(){
        return mFolderInfo;
    }
    public FolderDesInfo getFolderDesInfo(){
        return mFolderDesInfo;
    }
    SimpleDraweeView folderInfoBkg;
    SimpleDraweeView folderInfoIcon;
    TextView songlibname;
    SimpleDraweeView songerIcon;
    TextView songerName;
    TextView playnumber;
    ImageView play;
    View songInfoView;
    View singlesong_blow_line;
    TextView singlesong_text;
    /**
     * Tab ids compared in setState and setCurrFragment, where any value other than SONG selects
     * the detail tab.
     */
    private final int SONGINFODETAIL = 1;//专辑信息
    final int SONG = 0;//单曲
    /**
     * Starts at -1 so that the first setState(SONG) is never skipped as a no-change call.
     */
    int currState = -1;
    ArrayList<SongInfo> mMusicList;
    
    SongLibInfoSongFragment songInfoFragment;
    SongLibInfoDetailFragment songLibInfoDetailFragment;
    View songdetailView;
    View songlibdetail_blow_line;
    TextView songlibdetail_text;
    
    Resources resource ;
    IntentFilter filter;
    BaseFragment currFragment;
    /**
     * Handler() with no arguments binds to the Looper of the thread that builds this fragment, so
     * refeshDetail's message runs its view updates there. With no detail data the count shows a
     * "......人听" placeholder, unlike initUi, which clears it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mFolderDesInfo != null){
                playnumber.setText(mFolderDesInfo.getOrderNum()+"人听");
            }else{
                playnumber.setText("......"+"人听");
            }
            if(songLibInfoDetailFragment != null){
                songLibInfoDetailFragment.mFolderDesInfo = mFolderDesInfo;
                // The detail fragment gets the new data either way but is redrawn only while it is
                // showing.
                if(!songLibInfoDetailFragment.isHidden()){
                    songLibInfoDetailFragment.unHide();
                }
            }
        }
            
    };
    /**
     * Does nothing when the state is unchanged, so a repeated call with SONG does not rebuild the
     * child fragments; initUi pushes fresh data to them instead. Example: from -1 to SONG, the
     * single-song label gets the selected colour and its underline shows, while the detail label
     * gets the normal colour and its underline becomes INVISIBLE, which keeps its layout space.
     */
    private void setState(int state){
        if(this.currState != state){
            
            currState = state;
            
            if(state == SONG){
                // Needs resource to be set; createView assigns it just before its own setState
                // call, and onAttach checks it first.
                ColorStateList colors = (ColorStateList) resource.getColorStateList(R.color.localmusic_select);
                singlesong_text.setTextColor(colors);
                singlesong_blow_line.setVisibility( View.VISIBLE);
                
                ColorStateList colors1 = (ColorStateList) resource.getColorStateList(R.color.localmusic);
                songlibdetail_text.setTextColor(colors1);
                songlibdetail_blow_line.setVisibility(View.INVISIBLE);
                
            }else{
                ColorStateList colors = (ColorStateList) resource.getColorStateList(R.color.localmusic_select);
                songlibdetail_text.setTextColor(colors);
                songlibdetail_blow_line.setVisibility(View.VISIBLE);
                
                ColorStateList colors1 = (ColorStateList) resource.getColorStateList(R.color.localmusic);
                singlesong_text.setTextColor(colors1);
                singlesong_blow_line.setVisibility( View.INVISIBLE);
            }
            setFragment();
        }
    }
    
    /**
     * Hides the current child, picks or creates the new one, then shows it in a single
     * transaction; commitAllowingStateLoss avoids an exception if the host has already saved its
     * state.
     */
    private void setFragment(){
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if(currFragment != null){
            transaction.hide(currFragment );
        }
        // If adding a new child fails, currFragment still points to the fragment hidden above, so
        // the show call below brings that one back.
        setCurrFragment(transaction);
        if(currFragment != null){
            transaction.show(currFragment);
        }
        transaction.commitAllowingStateLoss();
    }
    /**
     * Each child is created once, on its first selection, and reused afterwards; every switch
     * copies the current folder data into the chosen child.
     */
    private void setCurrFragment(FragmentTransaction transaction){
        if (transaction == null) {
            return;
        }
        if(currState == SONG){
            if(songInfoFragment == null){
                songInfoFragment = new SongLibInfoSongFragment();
                try {
                    transaction.add(R.id.songinfolib_detail, songInfoFragment);
                } catch (Exception e) {
                    MLog.e(TAG,"No view found for songinfolib_detail " + e.getMessage());
                    // Resetting the field to null makes the next switch to this tab try to create
                    // and add the child again.
                    songInfoFragment = null;
                    return;
                }
            }
            songInfoFragment.folderinfo = mFolderInfo;
            currFragment = songInfoFragment;
        }else{
            if(songLibInfoDetailFragment == null){
                songLibInfoDetailFragment = new SongLibInfoDetailFragment();
                try {
                    transaction.add(R.id.songinfolib_detail, songLibInfoDetailFragment);
                } catch (Exception e) {
                    MLog.e(TAG,"No view found for songinfolib_detail " + e.getMessage());
                    songLibInfoDetailFragment = null;
                    return;
                }
            }
            songLibInfoDetailFragment.mFolderInfo = mFolderInfo;
            songLibInfoDetailFragment.mFolderDesInfo = mFolderDesInfo;
            currFragment = songLibInfoDetailFragment;
        }
    }
    
    @Override
    protected void initData(Bundle arg) {
        
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {
        
    }

    @Override
    public void clear() {
        
    }

    @Override
    public int getFromID() {
        return 0;
    }

    /**
     * Calls hide() on any child that is still visible before this fragment detaches.
     */
    @Override
    public void onDetach() {
        if(songInfoFragment != null  && !songInfoFragment.isHidden()){
            songInfoFragment.hide();
        }
        if(songLibInfoDetailFragment != null && !songLibInfoDetailFragment.isHidden()){
            songLibInfoDetailFragment.hide();
        }
        super.onDetach();
    }

    /**
     * resource is only assigned in createView, so this branch runs only when the fragment is
     * attached again after a view was built.
     */
    @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);
            if(resource != null){
                // Reloads the song list so the fragment shows the folder's current contents; the
                // song child gets the list only if it already exists.
                mMusicList = ((UserDataManager) AppContainer.getInstance(40)).getFolderSongs(mFolderInfo , false);
                
                if(songInfoFragment != null){
                    songInfoFragment.mMusicList = mMusicList;
                }
                initUi();
                setState(SONG);
            }
    }

    @Override
    public void onDestroy() {
        // Drops pending refresh messages so handleMessage does not touch views after destruction.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            unRegister();
            if(songInfoFragment != null  && !songInfoFragment.isHidden()){
                songInfoFragment.hide();
            }
            if(songLibInfoDetailFragment != null && !songLibInfoDetailFragment.isHidden()){
                songLibInfoDetailFragment.hide();
            }
        }else{
            register();
            mMusicList = ((UserDataManager) AppContainer.getInstance(40)).getFolderSongs(mFolderInfo , false);
            if(songInfoFragment != null){
                songInfoFragment.mMusicList = mMusicList;
            }
            initUi();
            setState(SONG);
        }
    }
    
    
    
    /**
     * Always stores the new folder data; the UI work runs only while a host activity exists, and
     * otherwise the data waits for createView or onAttach.
     */
    public void refreshFragment(FolderInfo mFolderInfo,FolderDesInfo mFolderDesInfo) {
        this.mFolderInfo = mFolderInfo;
        this.mFolderDesInfo = mFolderDesInfo;
        if(getHostActivity() != null){
            register();
            mMusicList = ((UserDataManager) AppContainer.getInstance(40)).getFolderSongs(this.mFolderInfo, false);
            if (songInfoFragment != null) {
                songInfoFragment.mMusicList = mMusicList;
            }
            initUi();
            setState(SONG);
        }
        
    }
    /**
     * Views are looked up before initUi, which writes to playnumber and to the play button through
     * refreshPlayAllButton.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.songlibinfo, container, false);
        
        folderInfoBkg = (SimpleDraweeView) root.findViewById(R.id.song_lib_background);

        folderInfoIcon = (SimpleDraweeView) root.findViewById(R.id.musicicon);
        songlibname = (TextView) root.findViewById(R.id.songlibname);
        
        songerIcon = (SimpleDraweeView) root.findViewById(R.id.songericon);
        play = (ImageView) root.findViewById(R.id.play);
        play.setOnClickListener(this);
        
        mMusicList = ((UserDataManager) AppContainer.getInstance(40)).getFolderSongs(mFolderInfo , false);
        initFilter();
        register();
        
        
        songerName = (TextView)root.findViewById(R.id.songername);
        playnumber = (TextView)root.findViewById(R.id.playnumber);
        
        songInfoView = root.findViewById(R.id.singlesong);
        songInfoView.setOnClickListener(this);
        singlesong_blow_line = root.findViewById(R.id.singlesong_blow_line);
        singlesong_text = (TextView)root.findViewById(R.id.singlesong_text);
        
        songdetailView = root.findViewById(R.id.songlibdetail);
        songdetailView.setOnClickListener(this);
        songlibdetail_blow_line = root.findViewById(R.id.songlibdetail_blow_line);
        songlibdetail_text = (TextView)root.findViewById(R.id.songlibdetail_text);
        
        initUi();
        // Must come before setState, which reads colour lists from these resources.
        resource = getResources();
        setState(SONG);
        return root;
    }
    /**
     * Only stores the data and posts to the handler, so it may be called off the handler's thread;
     * the views are updated in handleMessage.
     */
    public void refeshDetail(FolderDesInfo folderDesInfo){
        this.mFolderDesInfo = folderDesInfo;
        handler.sendEmptyMessage(0);
    }

    // keeps the title at least 170 density-independent units tall
    private int getTitleHeight() {
        // Example: density 2 and a 1000 px screen width give 310 px, which is 155 dp, under 170,
        // so the height becomes 340 px.
        if(TITLE_HEIGHT / ScreenMetrics.getDensity() < 170){
            TITLE_HEIGHT = (int)(170 * ScreenMetrics.getDensity());
        }
        return TITLE_HEIGHT;
    }

    private void updateUserIcon() {
        // A non-null music uin is used as the sign that a user is logged in; the nickname is
        // written only in that case.
        String userIcon = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
        LocalUser loginUser = null;
        if (userIcon != null) {
            loginUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
            String userName = null;
            if (loginUser != null) {
            	userName = loginUser.getNickname();
            }
            
            songerName.setText(userName);
        }
        
        // Shows the cached head bitmap, or the default avatar, right away; when a user is logged
        // in, the image from the user's URL is then loaded over it.
        try {
            Bitmap bitmap = CoverBitmapCache.getUserHeadBitmap();
            if (bitmap != null) {
                songerIcon.setImageBitmap(bitmap);
            } else {
                songerIcon.setImageResource(R.drawable.default_avatar);
            }

            // Any exception here, including one from a null user returned for a non-null uin, is
            // ignored, and the cached or default avatar stays in place.
            if (userIcon != null) {
                ImageLoader imageLoader = (ImageLoader)AppContainer.getInstance(2);
                imageLoader.loadImage(loginUser.getImageUrl(), songerIcon);
            }

        } catch (Exception e) {
            
        }
    }
    /**
     * Returns early before createView has run (songlibname is still null) or when no folder is
     * set.
     */
    private void initUi(){
        if(songlibname == null || mFolderInfo == null){
            return;
        }
        songlibname.setText(mFolderInfo.getName());
        if(mFolderDesInfo != null){
            playnumber.setText(mFolderDesInfo.getOrderNum()+"人听");
        }else{
            playnumber.setText("");
        }
        ((ImageLoader)AppContainer.getInstance(2)).loadImage(mFolderInfo.getPicUrl(),folderInfoIcon);
        ((ImageLoader)AppContainer.getInstance(2)).loadResizedImage(mFolderInfo.getPicUrl(),folderInfoBkg,ScreenMetrics.getScreenWidth(),getTitleHeight());
        updateUserIcon();
        // Pushes the current data into whichever children exist and redraws only the visible ones.
        if(songInfoFragment != null){
            songInfoFragment.folderinfo = mFolderInfo;
            if(!songInfoFragment.isHidden()){
                songInfoFragment.unHide();
            }
        }
        if(songLibInfoDetailFragment != null){
            songLibInfoDetailFragment.mFolderInfo = mFolderInfo;
            songLibInfoDetailFragment.mFolderDesInfo = mFolderDesInfo;
            if(!songLibInfoDetailFragment.isHidden()){
                songLibInfoDetailFragment.unHide();
            }
        }
        refreshPlayAllButton();
    }

    @Override
    protected void resume() {
        
    }

    @Override
    protected void stop() {
        Log.e("fly", "stop");
    }

    @Override
    protected void pause() {
        Log.e("fly", "pause");
    }

    @Override
    protected void start() {
        Log.e("fly", "start");
    }

    /**
     * Dispatches on view identity: the two tab headers switch tabs and the play button toggles
     * playback.
     */
    @Override
    public void onClick(View v) {
        if(v == songdetailView){
            setState(SONGINFODETAIL);
        }else if(v == songInfoView){
            setState(SONG);
        }else if(v == play){
            setPlayButton();
        }
    }
    /**
     * A folder's playlist is identified by type 2 plus the folder id, and equals against the
     * player's current list decides the branch. If this folder is already loaded, playback pauses
     * or resumes; otherwise its songs start from index 0. When the player service is not connected
     * the current list stays null, so playback always starts anew.
     */
    public void setPlayButton() {
        if(mFolderInfo==null){
            return;
        }
        try {
            MusicPlayList usePlayList = new MusicPlayList(2,mFolderInfo.getId());
            MusicPlayList currentPlayList = null;
            if(PlayerServiceManager.isServiceConnected()){
            	currentPlayList = MusicPlayerCore.getInstance().getPlayList();
            }
            boolean currentPlayerIsUserList = false;
            currentPlayerIsUserList = currentPlayList != null &&  currentPlayList.equals(usePlayList);
            if(currentPlayerIsUserList){
                if(PlayStateHelper.isPlayingForUI()){
                    MusicPlayerHelper.getInstance().pause();
                }else {
                    MusicPlayerHelper.getInstance().resume();
                }
            }else{
                MiniPlayView.playSong(mMusicList,0, 2, mFolderInfo.getId(), mFolderInfo.getName(), mFolderInfo.getType());
            }
            
        } catch (Exception e) {
            MLog.e(TAG,e);
        }
    }
    
    private void initFilter() {
        // 广播的更新
        filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PLAYMODE_CHANGED);
        filter.addAction(BroadcastActions.ACTION_PLAYSTATE_CHANGED);
        filter.addAction(BroadcastActions.ACTION_PLAYER_UPDATE);
    }
    /**
     * All three actions lead to refreshPlayAllButton; any exception, including one from a null
     * action, is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(BroadcastActions.ACTION_PLAYSTATE_CHANGED)) {
                    Log.e("fly", "ACTION_PLAYSTATE_CHANGED");
                    refreshPlayAllButton();
                } else {
                    if (action.equals(BroadcastActions.ACTION_PLAYMODE_CHANGED)) {
                        refreshPlayAllButton();
                    } else {
                        refreshPlayAllButton();
                    }
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Exceptions are logged rather than thrown; unregisterReceiver throws when the receiver is not
     * registered, which covers repeated hides.
     */
    public void unRegister(){
        try{
            if(receiver != null){
                getActivity().unregisterReceiver(receiver);
            }
        }catch(Exception e){
            MLog.e(TAG,e);
        }
    }
    
    /**
     * Has no guard, so it needs an attached activity; getActivity() returning null would throw
     * here.
     */
    public void register(){
        getActivity().registerReceiver(receiver, filter);
    }
    
    /**
     * Shows the pause icon only when this folder's playlist is loaded and playing; every other
     * case shows the play icon. With no folder set, the exception is logged and the icon is left
     * unchanged.
     */
    private void refreshPlayAllButton() {
        if (play != null) {
            try {
                MusicPlayList usePlayList = new MusicPlayList(2,mFolderInfo.getId());
                MusicPlayList currentPlayList = null;
                if(PlayerServiceManager.isServiceConnected()){
                	currentPlayList = MusicPlayerCore.getInstance().getPlayList();
                }
                boolean currentPlayerIsUserList = false;
                currentPlayerIsUserList = currentPlayList != null &&  currentPlayList.equals(usePlayList);
                if(currentPlayerIsUserList){
                    if(PlayStateHelper.isPlayingForUI()){
                        play.setImageResource(R.drawable.pause_selector);
                    }else{
                        play.setImageResource(R.drawable.play_selector);
                    }
                }else{
                    play.setImageResource(R.drawable.play_selector);
                }
            } catch (Exception e) {
                MLog.e(TAG,e);
            }
        }
    }
    
    @Override
    public void clearView() {
        unRegister();
    }

    @Override
    protected void noCreateView() {
        register();
    }

}
