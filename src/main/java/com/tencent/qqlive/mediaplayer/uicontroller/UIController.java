/*
 * Connects a media player to an on-screen controller view: it keeps the current video's details in
 * a VideoInfoUI, installs listener adapters on the player, and updates a ControllerView in
 * response. initController records video info, may request episode and live info, and queues a
 * buffering task. attachTo then supplies the player and parent view; it installs the listeners,
 * builds and adds the view, and may post a DLNA search to the handler. Several actions run as
 * TaskExecutor tasks that receive this controller, with fields such as mMsg and mIsad written just
 * before queuing. Recommendation and episode results come back through callback objects and are
 * stored via synchronized setters.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.wrapper.MediaPlayerFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.episode.EpisodeManager;
import com.tencent.qqlive.mediaplayer.episode.EpisodeRequest;
import com.tencent.qqlive.mediaplayer.http.HttpClient2;
import com.tencent.qqlive.mediaplayer.live.LiveInfoManager;
import com.tencent.qqlive.mediaplayer.live.listener.LiveInfoListener;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendManager;
import com.tencent.qqlive.mediaplayer.recommend.RecommendRequest;
import com.tencent.qqlive.mediaplayer.uicontroller.api.UIControllerHost;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class UIController implements TVK_IDlnaMgr.DlnaListener, UIControllerHost{
	private static final String FILENAME = "UIController";
	private static final String TAG = "MediaPlayerMgr";
	private static final String DEFAULT_EPISODE_CACHE = "default_episode_cache";
	private static final String DEFAULT_RECOMMEND_CACHE = "default_recommend_cache";
	/**
	 * Message codes for mHandler; attachTo sends DLNASEARCH when DLNA is enabled.
	 */
	private static final int DLNASEARCH = 2;
	private static final int PRELOADING = 1;

	/**当前视频的基本信息*/
	VideoInfoUI mVideoInfoUI = null;
	/**中插广告持续时间*/
	long mAdDuration;
	/**控制栏的具体实现*/
	ControllerView mUiManager;
	/**DLNA设备实例*/
	TVK_DlnaDevice mDlnaDevice;
	/**DLNA功能实例*/
	TVK_IDlnaMgr mDlnaManager;
	/**播放器实例*/
	TVK_IMediaPlayer mMediaPlayer;
	/**父容器*/
	ViewGroup mGroupView;
	/**用户点击响应监听器*/
	TVK_IMediaPlayer.OnControllerClickListener mOnControllerClickListener;

	private HttpClient2 mHttpClient;
	/**
	 * Written by informJustStart right before it queues JustStartTask.
	 */
	boolean mIsad;
	/**
	 * Written by buffering right before it queues BufferingTask; both callers shown pass 21.
	 */
	int mMsg;

	/**用户是否是会员*/
	boolean mIsOpen = false;
	/**当前视频是否是试看*/
	boolean mIsTryPlay = false;
	/**当前dlna功能是否已经初始化*/
	private boolean mIsDlnaShowing = false;
	/**当前视频高*/
	int mLastHeigth = 0;
	/**当前视频宽*/
	int mLastWidth = 0;
	/**监听器是否已经初始化*/
	private boolean mIsListenerInit = false;

	int mTryTime = 0;

	/**当前相关推荐的状态*/
	UIControllerListener.RECOMMANDSTATE mRecommadState = UIControllerListener.RECOMMANDSTATE.NO_REQUEST;
	/**相关推荐内容*/
	RecommendInfo mRecommendInfo = null;
	/**当前点播视频剧集信息*/
	private EpisodeInfo mEpisodeInfo = null;

	/**
	 * Reported through getIsRecommand and cleared by getRecommand each time a new request starts.
	 */
	boolean mIsRecommand = false;
	/**
	 * True while the view is detached for a mini window; attachTo then neither removes nor adds
	 * the view.
	 */
	boolean mIsMin = false;

	/**
	 * Keeps the context for toasts and for Utils; the player and parent view arrive later through
	 * attachTo.
	 */
	public UIController(Context context){
		mContext = context;
		Utils.init(context);
	}

	/**
	 * SetVideoInfo must run first, because fetchEpisodeInfo reads the vid from mVideoInfoUI.
	 * Episodes 0 to 5 are requested only when episodes are enabled. Live info is requested only
	 * under LIMIT_STYPE with play type 1. A buffering task with code 21 is queued in every case.
	 */
	@Override
	public void initController(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String islocalplayer, long vWidth, long vHeight)
	{
		this.SetVideoInfo(userInfo, videoInfo);
		if(UIconfig.uiSettings != null && UIconfig.uiSettings.episodeEnabled){
			this.fetchEpisodeInfo(0, 5);
		}
		if(UIconfig.scheme == UIconfig.SCHEME.LIMIT_STYPE && videoInfo.getPlayType() == 1){
			requireInfo(mContext, userInfo, videoInfo, islocalplayer, vWidth, vHeight);
		}

		buffering(21);
	}

	final void buffering(int msg){
		mMsg = msg;
		TaskExecutor.execute(new BufferingTask(this));
	}

	/**
	 * A resume hides the ad UI and restarts playback. A fresh start shows the ad UI; then, under
	 * LIMIT_STYPE, a non-member (mIsOpen false) on a video whose play type is not 0 gets the trial
	 * UI and mIsTryPlay is set, without starting the player. Every other case shows the play UI
	 * and starts playback.
	 */
	public void InformStartPlay(boolean isAd, boolean isResume){
		if(isResume){
			if(mMediaPlayer != null && mUiManager != null){
				mUiManager.hideAdUi();
				mMediaPlayer.start();
			}
		}
		else{
			mUiManager.showAdUi();
			if(mMediaPlayer != null && mUiManager != null){
				if(UIconfig.scheme == UIconfig.SCHEME.LIMIT_STYPE){
					if(!mIsOpen && mVideoInfoUI != null && (mVideoInfoUI.getPlayType() != 0)){
						mUiManager.showTrialUi();
						mIsTryPlay = true;
					}
					else{
						mUiManager.showPlayUi();
						mMediaPlayer.start();
					}
				}
				else{
					mUiManager.showPlayUi();
					mMediaPlayer.start();
				}
			}
		}
	}

	/**
	 * attachTo builds the view with mPlayerLis, and onStateChanged switches the view back to it.
	 */
	UIControllerListener mPlayerLis = new PlayerListenerAdapter(this);
	UIControllerListener mDlnaLis = new DlnaListenerAdapter(this);
	/**
	 * Taken from the parent's root view in attachTo and used to build and init the view, rather
	 * than the constructor's context.
	 */
	private Context acitvityContext;

	/**
	 * Its body runs once per controller and needs mMediaPlayer to be set. After the first call
	 * mIsListenerInit stays true, so later calls, including those made by a later attachTo,
	 * install none of the eleven adapters.
	 */
	public void configListeners(){
		if(!mIsListenerInit){
			//预准备广告
			mMediaPlayer.setOnPreAdListener(new PreAdListener(this));
			//中插广告
			mMediaPlayer.setOnMidAdListener(new MidAdListener(this));
			//后贴片广告
			mMediaPlayer.setOnPostrollAdListener(new PostrollAdListener(this));
			//广告项点击
			mMediaPlayer.setOnAdClickedListener(new AdClickListener(this));
			//视频准备播放信息
			mMediaPlayer.setOnVideoPreparingListener(new VideoPreparingListener(this));
			//视频准备完成
			mMediaPlayer.setOnVideoPreparedListener(new VideoPreparedListener(this));
			//视频播放完成
			mMediaPlayer.setOnCompletionListener(new CompletionListener(this));	
			//播放权限超时
			mMediaPlayer.setOnPermissionTimeoutListener(new PermissionTimeoutListener(this));
			//视频信息回调
			mMediaPlayer.setOnNetVideoInfoListener(new NetVideoInfoListener(this));
			//播放错误回调
			mMediaPlayer.setOnErrorListener(new ErrorListener(this));
			//播放信息回调
			mMediaPlayer.setOnInfoListener(new InfoListener(this));
			mIsListenerInit = true;
		}
	}

	/**
	 * group must be non-null, because its root view is read unconditionally. The old view is
	 * removed and the new one is added only outside mini mode, but init runs either way. DLNA
	 * search is posted to mHandler rather than run inline.
	 */
	@Override
	public void attachTo(ViewGroup group, TVK_IMediaPlayer player)
	{
		mMediaPlayer = player;
		mGroupView = group;
		configListeners();

		if (mGroupView != null && mUiManager != null && !mIsMin){
			mGroupView.removeView(mUiManager);
		}

		if(UIconfig.uiSettings.dlnaEnabled){
			mHandler.sendEmptyMessage(DLNASEARCH);
		}


		acitvityContext = mGroupView.getRootView().getContext();
		mUiManager = new ControllerView(acitvityContext, mPlayerLis);
		
		if (mGroupView != null && mUiManager != null && !mIsMin){
			mGroupView.addView(mUiManager);
			mGroupView.getLayoutParams();
		}

		if (mGroupView != null && mUiManager != null){
			mUiManager.init(acitvityContext);
		}
	}

	/**
	 * A null videoInfo keeps the previous mVideoInfoUI, which is null on the first call. Otherwise
	 * a new object replaces it, dropping any title, definitions or play time set earlier.
	 */
	public void SetVideoInfo(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo)
	{
		if(videoInfo != null){
			mVideoInfoUI = new VideoInfoUI();
			mVideoInfoUI.setVid(videoInfo.getVid());
			mVideoInfoUI.setCid(videoInfo.getCid());
			mVideoInfoUI.setPlayType(videoInfo.getPlayType());
			mVideoInfoUI.setUserInfo(userInfo);
			mVideoInfoUI.setPlayerInfo(videoInfo);
		}
	}

	/**
	 * mVideoInfoUI must already exist. The server's current definition is copied only if none is
	 * set yet, with a blank name stored as "". Each listed definition is then copied, and the one
	 * whose defn matches the server's current one becomes current. For example, the list [sd, hd]
	 * with current hd yields two items with hd current. Without a list, the definition list holds
	 * only the current definition.
	 */
	public void SetNetVideoInfo(TVK_NetVideoInfo netVideoInfo)
	{
		mVideoInfoUI.setTitle(netVideoInfo.getmTitle());
		
		List<DefinitionItem> defList = new ArrayList<DefinitionItem>();

		if(mVideoInfoUI.getCurrentDefinition() == null && netVideoInfo.getCurDefinition() != null){
			DefinitionItem defInfo = new DefinitionItem();
			defInfo.setDefn(netVideoInfo.getCurDefinition().getmDefn());
			if(TextUtils.isEmpty(netVideoInfo.getCurDefinition().getmDefnName())){
				netVideoInfo.getCurDefinition().setmDefnName("");
			}
			defInfo.setDefnName(netVideoInfo.getCurDefinition().getmDefnName());
			defInfo.setVip(netVideoInfo.getCurDefinition().isVip());
			mVideoInfoUI.setCurrentDefinition(defInfo);
		}

		if(netVideoInfo.getDefinitionList() != null){
			for(int i = 0; i < netVideoInfo.getDefinitionList().size(); i++){
				DefinitionItem def = new DefinitionItem();
				def.setDefn(netVideoInfo.getDefinitionList().get(i).getmDefn());
				def.setDefnName(netVideoInfo.getDefinitionList().get(i).getmDefnName());
				def.setVip(netVideoInfo.getDefinitionList().get(i).isVip());
				if(netVideoInfo.getCurDefinition().getmDefn().equals(netVideoInfo.getDefinitionList().get(i).getmDefn())){
					mVideoInfoUI.setCurrentDefinition(def);
				}
				defList.add(def);
			}
		}
		else{
			defList.add(mVideoInfoUI.getCurrentDefinition());
		}
		mVideoInfoUI.setDefinitionList(defList);
		mVideoInfoUI.setPlayTime((int)netVideoInfo.getPlayTime());
		mVideoInfoUI.setExem(netVideoInfo.getmExem());
		mVideoInfoUI.setDuration(netVideoInfo.getDuration());
	}

	/**
	 * Errors are dropped here unless a view exists and the error UI is enabled.
	 */
	public void DealError(int channelType, int errorType, int errorCode, String errorMsg, Object extraInfo){
		if(mUiManager != null && UIconfig.uiSettings.errorUiEnabled){
			mUiManager.showError(channelType, errorType, errorCode, errorMsg, extraInfo);
		}
	}

	/**
	 * The listener is set on the singleton before the request so the response reaches this
	 * controller's adapter.
	 */
	private void requireInfo(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String islocalplayer, long vWidth, long vHeight){
		LiveInfoManager playerMan = LiveInfoManager.getInstance();
		playerMan.setListener(mLiveInfoLis);
		playerMan.requestLiveInfo(userInfo, videoInfo.getVid(), islocalplayer, null);
	}

	/**
	 * Every state is forwarded to the view. State 1 additionally restores the player listener,
	 * unregisters from DLNA, resets the view and stops the player.
	 */
	@Override
	public void onStateChanged(int state) {
		mUiManager.setState(state);
		if(state == 1){
			mUiManager.setControllerListener(mPlayerLis);
			deallocDlna();
			mUiManager.reset();
			mMediaPlayer.stop();
		}
	}

	@Override
	public void onDlnaDeviceChange() {
	}

	@Override
	public void OnNetVideoInfo(TVK_NetVideoInfo netVideoInfo) {
	}

	@Override
	public void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener listener) {
		mOnControllerClickListener = listener;
	}

	Context mContext;

	/**
	 * Sets the view to state 0, searches, and casts to the first available device with the current
	 * definition. If no device is found, mDlnaDevice keeps its previous value, which may be null.
	 * The controller registers before casting so that onStateChanged receives updates.
	 */
	public void startDlna() {
		mUiManager.setState(0);

		mDlnaManager = MediaPlayerFactory.getProxyFactoryInstance().getDlnaInstance();
		if (mDlnaManager == null) {
			return;
		}
		Toast.makeText(mContext, "mDlnaMgr.isHasDevice() = " + mDlnaManager.isHasDevice(), Toast.LENGTH_LONG).show();
		mDlnaManager.search(false);

		if(!mDlnaManager.getAvaiableDevice().isEmpty()){
			mDlnaDevice = mDlnaManager.getAvaiableDevice().get(0);
		}

		// Falls back to position 0 when no player is attached.
		long playTime = mMediaPlayer != null ? mMediaPlayer.getCurrentPostion() : 0L;
		if (mDlnaManager != null) {
			mDlnaManager.register(this);
			mDlnaManager.cast(mDlnaDevice,
					mVideoInfoUI.getDlnaUrl(),
					mVideoInfoUI.getDlnaName(),
					mVideoInfoUI.getCurrentDefinition().getDefn(), playTime, 0L);
		}
	}

	public void deallocDlna() {
		if (mDlnaManager != null) {
			mDlnaManager.unRegister(this);
		}
	}

	public UIControllerListener.RECOMMANDSTATE getmRecommadState() {
		return mRecommadState;
	}

	public void setmRecommadState(UIControllerListener.RECOMMANDSTATE mRecommadState) {
		this.mRecommadState = mRecommadState;
	}

	public synchronized RecommendInfo getmRecommendInfo() {
		return mRecommendInfo;
	}

	public synchronized void SetmIsGetRecommandInfo(RecommendInfo recommadInfo) {
		mRecommendInfo = recommadInfo;
	}

	public void releasemRecommadInfo() {
		mRecommendInfo = null;
	}

	private LiveInfoListener mLiveInfoLis = new LiveInfoListenerAdapter(this);
	/**
	 * Asks for 25 recommendations for the current vid. The state becomes REQUESTING and
	 * mIsRecommand is cleared before the request is sent.
	 */
	final void getRecommand(){
		RecommendRequest request = new RecommendRequest.Builder(mVideoInfoUI.getVid()).setPageSize(25).build();

		RecommendCallback cd = new RecommendCallback(this);

		mIsRecommand = false;
		this.mRecommadState = UIControllerListener.RECOMMANDSTATE.REQUESTING;
		RecommendManager.getInstance().request(request, cd);
	}

	/**
	 * Builds a fixed Host and User-Agent pair anew on every call.
	 */
	protected Header[] getHeaders() {
		return new Header[]{new BasicHeader("Host", "sdkinfo.video.example"), new BasicHeader("User-Agent", "qqlive")};
	}

	public synchronized EpisodeInfo getmEpisodeInfo() {
		return mEpisodeInfo;
	}

	public synchronized void setmEpisodeInfo(EpisodeInfo episodeInfo) {
		mEpisodeInfo = episodeInfo;
	}

	public void releasemmEpisodeInfo() {
		mEpisodeInfo = null;
	}

	/**
	 * Sends begin and end as a two-element range, so (0, 5) becomes [0, 5]. mVideoInfoUI must be
	 * set, because its vid is read.
	 */
	public void fetchEpisodeInfo(int begin, int end) {
		List<Integer> range = new ArrayList<Integer>();
		range.add(new Integer(begin));
		range.add(new Integer(end));
		EpisodeRequest request = new EpisodeRequest();
		request.setVid(mVideoInfoUI.getVid());
		request.setRange(range);
		EpisodeCallback callback = new EpisodeCallback(this);
		EpisodeManager.getInstance().request(request, callback);
	}

	@Override
	public void informJustStart(boolean isAd) {
		mIsad = isAd;
		TaskExecutor.execute(new JustStartTask(this));
	}

	/**
	 * Ignored until SetVideoInfo has created mVideoInfoUI; until then getCurrentPlayTime also
	 * reports 0.
	 */
	public void upDatePlayTime(int playTime) {
		if (mVideoInfoUI != null) {
			mVideoInfoUI.setPlayTime(playTime);
		}
	}

	public int getCurrentPlayTime() {
		return mVideoInfoUI != null ? mVideoInfoUI.getPlayTime() : 0;
	}

	@Override
	public void informPreLoad() {
		TaskExecutor.execute(new PreLoadTask(this));
	}

	/**
	 * When isStart is true the ad UI is hidden; when false it is shown.
	 */
	final void InforMidAd(boolean isStart, int adDuration) {
		if (isStart) {
			if (mUiManager != null) {
				mUiManager.hideAdUi();
			}
		}
		else if (mUiManager != null) {
			mUiManager.showAdUi();
		}
	}

	@Override
	public boolean getIsRecommand() {
		return mIsRecommand;
	}

	/**
	 * Entering mini mode detaches the view. Leaving it removes and then re-adds the view, so the
	 * view is attached once even if it was never detached.
	 */
	@Override
	public void dealMiniWindow(boolean isMini) {
		if (isMini && mUiManager != null) {
			mGroupView.removeView(mUiManager);
			mIsMin = true;
		}
		else if (mUiManager != null) {
			mIsMin = false;
			mGroupView.removeView(mUiManager);
			mGroupView.addView(mUiManager);
		}
	}

	@Override
	public void resetUI() {
		TaskExecutor.execute(new ResetUITask(this));
	}

	/**
	 * Fetches the DLNA instance anew and searches; unlike startDlna, it neither registers this
	 * controller nor casts.
	 */
	final void dlnaSearch() {
		if(UIconfig.uiSettings.dlnaEnabled){
			mDlnaManager = MediaPlayerFactory.getProxyFactoryInstance().getDlnaInstance();
			if(mDlnaManager != null){
				mDlnaManager.search(false);
			}
		}
	}

	/**
	 * Subtracts the player position divided by 1000 from the stored play time; a stored 300 and a
	 * position of 45000 give 255. The cast applies before the division. mMediaPlayer must be set
	 * whenever video info exists.
	 */
	@Override
	public void onSurfaceDestoryed() {
		if (mVideoInfoUI != null) {
			mVideoInfoUI.setPlayTime(mVideoInfoUI.getPlayTime() - (int) mMediaPlayer.getCurrentPostion() / 1000);
		}
	}

	/**
	 * Queues the same buffering code 21 as initController, but only while the player is playing.
	 */
	@Override
	public void onSurfaceCreated() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			buffering(21);
		}
	}

	@Override
	public void InformShowRecommend() {
		TaskExecutor.execute(new ShowRecommendTask(this));
	}

	String mPreLoadVid = null;

	/**
	 * The handler holds this controller; attachTo sends it DLNASEARCH.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new ControllerHandler(this);

}
