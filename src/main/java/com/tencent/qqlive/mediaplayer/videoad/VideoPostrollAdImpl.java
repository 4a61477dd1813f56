/*
 * Runs one postroll ad from request to finish. loadAd builds an AdRequest from the video and user
 * info and gives it to AdView; AdView answers through onReceiveAd, onReceiveAdSelector or
 * onFailed. A received ad is sent on as one joint URL or as a list of play items, one per item,
 * and each is played by a fresh IPlayerBase. The player posts its events to MessageHandler on a
 * private HandlerThread, and MessageHandler moves to the next item, finishes the ad or reports an
 * error. A single AdState field gates nearly every public call, and any path that ends the ad goes
 * through resetState, so loadAd must run again before another ad can play.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AdDataManager;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.AdView.SkipCause;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.model.VInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;
import com.tencent.qqlive.mediaplayer.capture.ImageCapturerFactory;
import com.tencent.qqlive.mediaplayer.config.PlayerEnv;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerUtils;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.FileIdUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two callers at once: AdView calls the AdListener methods and the player layer calls the
 * AdController methods. Both change the same fields. onReceiveAd, onReceiveAdSelector, closeAd and
 * the switch to the next single-play item hold the instance lock; the other methods change state
 * without it.
 */
public class VideoPostrollAdImpl implements AdListener, AdController
{
	
	/**
	 * The life of one ad load, mostly in declaration order. CGIING runs while the request is out;
	 * ADSELECT_RECEIVED and ADSELECTING are the selector branch; then come RECEIVED_ADURL,
	 * PREPARING, PREPARED and PLAYING, and DONE follows resetState. isAdActive counts only the
	 * five states from ADSELECT_RECEIVED to PREPARED.
	 */
	public static enum AdState
	{
		AD_STATE_NONE,
		AD_STATE_CGIING,        //获取广告列表中
		AD_STATE_ADSELECT_RECEIVED, // get ad selector, waiting attachto 
		AD_STATE_ADSELECTING, // render ad 
		AD_STATE_RECEIVED_ADURL,//获取广告列表后     
		AD_STATE_PREPARING,     //正在准备中
		AD_STATE_PREPARED,		//准备完毕
		AD_STATE_PLAYING,       //正在播放广告
		AD_STATE_DONE          //退出播放状态
	}
	
	/**
	 * Static and shared by all instances; each received ad sets it again from that video's ad
	 * config.
	 */
	private static boolean isJointPlay = true;
	
	/**
	 * Upper-layer receiver of duration, prepared, completed and error events. It may be null, so
	 * each call to it is guarded, and release clears it.
	 */
	AdCallback adCallback;  
	/**
	 * Ad SDK view that sends the request, takes skip and finish reports and owns the landing page.
	 * release sets it to null and loadAd builds it again.
	 */
	private AdView adView;  
	
	private Context context = null; 
	/**
	 * Cast to ViewGroup to find the root view's context and to attach the AdView into. It is also
	 * handed to each created player and to captureImage.
	 */
	private IVideoViewBase videoView; 
	/**
	 * The open ad player, built again by createPlayer for every open and set to null after each
	 * Stop, so null means nothing is open.
	 */
	private IPlayerBase player;   
	
	
	private TVK_PlayerVideoInfo videoInfo;
	private TVK_UserInfo userInfo;
	private String definition;
	
	/**
	 * Handler bound to handlerThread's looper; each created player gets it as the target for its
	 * events.
	 */
	private Handler messageHandler;
	private HandlerThread handlerThread = null;
	
	/**
	 * Set when playback is reopened after the surface comes back, so MessageHandler treats the
	 * next PLAYER_PREPARED as a first prepare even for a later single-play item. loadAd clears it,
	 * and so does resumeAd in PREPARED.
	 */
	private boolean needResume = false; 
	private boolean adRunning = false;   //视频是否正在广告，true或false，正在广告时返回true
	/**
	 * Set when the player is prepared while the surface is not ready; onSurfaceCreated then posts
	 * a DoPlayTask instead of reopening the player.
	 */
	private boolean needOpenOnCreated = false; 
	/**
	 * True from onSurfaceDestroyed until onSurfaceCreated. While set, both doPlay methods return
	 * at once and reportPlayPosition returns 0.
	 */
	private boolean surfaceDestroyed = false; 
	/**
	 * Set when the surface goes away while the request is still out; onSurfaceCreated then calls
	 * loadAd again instead of reopening a player.
	 */
	private boolean resumeAfterCgi = false;//广告获取中
	
	/**
	 * Sum of getDuration over the received items, in the unit AdVideoItem uses. It is reset to 0
	 * on each receive and by release.
	 */
	int adDuration = 0;
	
	private AdState state = AdState.AD_STATE_NONE;
	/**
	 * Entries parsed from the preload manager's proxy URL; resetState hands each one back, and
	 * they are kept only for that.
	 */
	private ArrayList<AdRequestHelper.AdCacheEntry> cacheEntries;
	
	/**
	 * Set by onFailed for codes 101 and 200 and never cleared in this class;
	 * onClickReturnInMidPage reports a return only while it is true.
	 */
	private boolean errorOccurred = false;  
	/**
	 * Remembered so that each player created later is muted too.
	 */
	private boolean muted = false;
	/**
	 * Start position given to OpenPlayerByURL when onSurfaceCreated reopens the player. For single
	 * play it counts from the start of the current item.
	 */
	private long lastPlayPosition ;
	/**
	 * A pause asked for through onPauseAdApplied. While it is true, resumeAd and
	 * onLandingViewClosed do not call Start.
	 */
	private boolean requestPaused = false; 
	/**
	 * A pause asked for while a later single-play item is still preparing. MessageHandler then
	 * leaves that item unstarted on PLAYER_PREPARED.
	 */
	private boolean pauseRequested = false;
	
	// 联播使用
	private String url;
	
	// 单播使用
	private List<AdRequestHelper.AdPlayItem> playItems;
	/**
	 * Index into playItems of the item now open, with 0 for the first. resumeAd and pauseAd take a
	 * value of 1 or more to mean a switch to a later item. Joint play leaves it at 0.
	 */
	private int currentIndex;
	
	/**
	 * Given to the ImageCapturer in captureImage.
	 */
	ImageCapturer.FrameListener frameListener = new AdPlayerListener(this);
	
	/**
	 * Starts the handler thread and builds the AdView. A given video view must be a ViewGroup, or
	 * the cast throws; its root view's context is then used for the AdView, otherwise the given
	 * context is.
	 */
	public VideoPostrollAdImpl(Context context, IVideoViewBase videoView, Object adServiceHandler)
	{
		this.context = context;
		this.videoView = videoView;
		
		startHandlerThread();
		
		Context activity = context;
		if (this.videoView != null)
		{
			activity = ((ViewGroup)this.videoView).getRootView().getContext();
		}

		adView = new AdView(activity);
		adView.setAdListener(this);
		
		try
		{
			// An object that is not an AdServiceHandler makes this cast throw; the exception is
			// logged and construction goes on without a service handler.
			adView.setAdServieHandler((AdServiceHandler) adServiceHandler);

		}
		catch (Exception e)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "setAdServerHandler, error,: " + e.toString());
		}
		
		currentIndex = 0;
	}
	
    /**
     * Clears the surface and resume flags, then builds an AdRequest and starts it on AdView, but
     * only if the cid's config turns postroll on. The result comes back later through onReceiveAd,
     * onReceiveAdSelector or onFailed. startHandlerThread is called because an earlier resetState
     * may have quit the thread.
     */
    @Override
	public void loadAd(TVK_PlayerVideoInfo videoInfo ,String definition,TVK_UserInfo userInfo)
	{
    	
    	this.videoInfo = videoInfo;
        this.definition = definition;
        this.userInfo = userInfo;
        needOpenOnCreated = false;
        surfaceDestroyed = false;
        resumeAfterCgi = false;
        needResume = false;
        
        startHandlerThread();
        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();

        //是单视频的情况
        if (vid != null && vid.equals(cid)) {
            cid = "";
        }
        
        // 根据不同cid获取不同的广告配置
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        adConfig.printAdConfig();
        if (adConfig.postroll_use_ad)
        {
            LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", 
            		"load postroll Ad, vid: " + vid + " cid: " + cid +
            				", uin: " + this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip() + ", def: " + definition);
            // Set before the request goes out. onReceiveAd would otherwise drop the answer as
            // coming in NONE, and onSurfaceDestroyed uses this state to see that a request is
            // still out.
            state = AdState.AD_STATE_CGIING;
            
            AdRequestHelper.fillRequestInfo(videoInfo);

            // 3: 后贴片广告
            AdRequest request = new AdRequest(vid, cid, 3);
            request.setUin(this.userInfo.getUin());
            if (!TextUtils.isEmpty(this.userInfo.getAccessToken()))
            {
                // With an access token the cookie is built as key=value pairs joined by
                // semicolons, and any login cookie goes after one more semicolon, e.g.
                // openid=A;access_token=B;oauth_consumer_key=C;pf=D;extra.
                String loginCookie = "openid" + "=" + this.userInfo.getOpenId() +
                        ";" + "access_token" + "=" + this.userInfo.getAccessToken() +
                        ";" + "oauth_consumer_key" + "=" + this.userInfo.getOauthConsumeKey() +
                        ";"+ "pf" + "=" + this.userInfo.getPf();
                if(!TextUtils.isEmpty(this.userInfo.getLoginCookie()))
                {
                	loginCookie = loginCookie + ";" + this.userInfo.getLoginCookie();
                }
                request.setLoginCookie(loginCookie);
            }
            else
            {
            	request.setLoginCookie(this.userInfo.getLoginCookie());
            }
            request.setFmt(definition);
            request.setTpid(videoInfo.getTypeID());
            request.setMid(AdDataManager.getInstance().getMid());
            request.setSdtfrom(PlayerUtils.getSdtFrom());
            request.setPlatform(PlayerUtils.getPlatform());
            request.setOtherInfoMap(videoInfo.getAdRequestParamMap());
            request.setGuid(PlayerEnv.getGuid());

            // 如果配置不使用广告 上报CONTROL
            if (!adConfig.postroll_use_ad || !adConfig.use_ad)
            {
                request.setPlayMode("CONTROL");
                LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpostroll, config closed");
                
            }
            else
            {
                if (!TextUtils.isEmpty(videoInfo.getPlayMode()))
                {
                    request.setPlayMode(videoInfo.getPlayMode());
                    
                }
                else
                {
                    request.setPlayMode("NORMAL");
                }

                // 直播
                if (1 == videoInfo.getPlayType())
                {
                    request.setLive(1);
                }
                // 播放类型 3、4：直接按缓存处理
                else if (
                        3 == videoInfo.getPlayType() ||
                        4 == videoInfo.getPlayType()
                        )
                {
                    request.setCache(true);
                    // Offline records are keyed as vid, a dot, then definition, e.g. vid abc with
                    // definition hd gives abc.hd. When a record exists, its duration is sent as
                    // the video duration.
                    String cacheKey = vid + "." + definition;
                    
                    VInfo cacheTask = FactoryManager.getPlayManager().getOfflineRecord(cacheKey);
                    if (cacheTask != null)
                    {
                    	request.setVideoDura(cacheTask.getDuration());
                    }
                }
                // 其他类型：检查本地缓存
                else
                {
                    if (FactoryManager.getPlayManager() != null && FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition))
                    {
                        request.setCache(true);
                        
                        String cacheKey = vid + "." + definition;
                        
                        VInfo task = FactoryManager.getPlayManager().getOfflineRecord(cacheKey);
                        if (task != null)
                        {
                        	request.setVideoDura(task.getDuration());
                        }
                    }
                }
            }
            
        	// pu is 0 when there is neither a token nor a cookie, 2 for a logged-in VIP and 1
        	// otherwise. A VIP flag without any login still gives 0.
        	if (TextUtils.isEmpty(this.userInfo.getAccessToken()) &&
                TextUtils.isEmpty(this.userInfo.getLoginCookie()))
            {
                request.setPu(0); // 未登陆用户
                
            }
            else if (this.userInfo.isVip())
            {
                request.setPu(2); // vip
               
            }
            else
            {
                request.setPu(1); // 普通用户
                
            }

            // 此处开始请求广告数据
            if (adView == null)
            {
                Context activity = context;
                if (this.videoView != null)
                {
                    activity = ((ViewGroup)this.videoView).getRootView().getContext();
                }
                adView = new AdView(activity);
                adView.setAdListener(this);
            }
            adView.setAdListener(this);
            // 多窗口使用,设置为多窗口模式
            if (videoInfo.isMiniWindow())
            {
                adView.setMiniView(true);
            }else{
            	adView.setMiniView(false);
            }
            // Sends the request. Results come back through this class's AdListener methods and not
            // through a return value.
            adView.loadAd(request);
        }
        else     // 配置不需要后贴片广告
        {
            LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
            		"load postroll Ad, config need not get, vid: " + vid + " cid: " + cid +
            				", uin: " + this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip());
        }
    
	}
	
	
	
    
    @Override
	public void setAdCallback(AdCallback callback)
	{
		this.adCallback = callback;

	}
    

    /**
     * Takes an answer only while a load is under way: adView is present and the state is neither
     * NONE nor DONE, so answers that come after close, cancel, failure or release are dropped. It
     * sums the durations, reports them upward unless the selector is already showing, then moves
     * to RECEIVED_ADURL and builds the play data. Any exception is only logged.
     */
    @Override
	public void onReceiveAd(AdVideoItem[] items, int type) 
	{

	    
	    synchronized (VideoPostrollAdImpl.this)  //加锁，同步状态
	      {
	          try
	          {
	        	  if (adView == null || state == AdState.AD_STATE_DONE || state == AdState.AD_STATE_NONE)
	        	  {
	        		  LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd state error, state: " + state);
	        		  return;
	        	  }
	              
	        	  LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, type: " + type + ", itmes: " + (null == items ? 0 : items.length) + ", isWarner: " + adView.isWarnerVideo());
	        	  // Worked example: items of 15 and 30 give adDuration 45, and a null array leaves
	        	  // it at 0.
	        	  adDuration = 0;
	        	  if (null != items)
	        	  {
	        		  for (int i = 0; i < items.length; i++)
	        		  {
	        			  adDuration += items[i].getDuration();
	        		  }
	        	  }
	        	  // During ADSELECTING the upper layer has already had onReceivedAd from
	        	  // onReceiveAdSelector, so it is not told a second time.
	        	  if (null != adCallback && state != AdState.AD_STATE_ADSELECTING)
	        	  {
	        		  if (null != adCallback)
	        		  {
	        			  // 通知上层广告时长
	        			  this.adCallback.onReceivedAd(adDuration);
	        		  }
	        	  }
	              state = AdState.AD_STATE_RECEIVED_ADURL;
	              // 经过处理后变成单一格式的AdItem2
	              dealReceivedAdItems(items);
	          }
	          catch (Exception e)
	          {
	              LogUtil.logException("MediaPlayerMgr", e);
	          }
		}
	}
    
    /**
     * Selector branch. It reports the current adDuration, which is the last summed value or 0, and
     * then waits in ADSELECT_RECEIVED until prepareAd attaches the view. Unlike onReceiveAd it
     * does not check the state first.
     */
    @Override
	public void onReceiveAdSelector(int type) 
	{
    	synchronized (VideoPostrollAdImpl.this)  
	    {
            LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAdSelector, state: " + state);
            if (null != adCallback)
    		{
    			// 通知上层广告时长
    			this.adCallback.onReceivedAd(adDuration);
    		}
            state = AdState.AD_STATE_ADSELECT_RECEIVED;
		}
	}    
    
    /**
     * 处理得到的广告
     * 
     * @param items
     */
    private void dealReceivedAdItems(AdVideoItem[] items)
    {
        // 如果视频信息为空，则返回。
        if (null == items)
        {
            // A null item array ends the ad at once: the view is closed and told the ad was
            // skipped, the state goes to DONE, and the caller gets a completion with 0 played.
            LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
                    "dealReceivedAdItem, array is null");
            if (null != adView)
            {
                adView.close();
                adView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
            }
            resetState();
            if (null != adCallback)
            {
                adCallback.onAdCompleted(0);
            }
            return;
        }
        
        LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
                "dealReceivedAdItem, itmes: " + items.length + ", isWarner: " + adView.isWarnerVideo());

        // adDuration was already summed from these items by onReceiveAd.
        List<String> urls = new ArrayList<String>();
        boolean adAllOfCache = true;
        for (int i = 0; i < items.length; i++)
        {
            // Only the first URL of each item is used. adAllOfCache stays true only if every item
            // is cached; one uncached item out of three makes it false and opens the proxy path
            // below.
            urls.add(items[i].getUrlList().get(0));
            
            if(!items[i].isCache())
            {
            	adAllOfCache = false;
            }
        }

        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
        //判断是否能进行联播
        if (!adConfig.use_self_player || !PlayerUtils.isSelfPlayerSupported(context) || !adConfig.use_joint_play)
        {
        
            isJointPlay = false;
        }
        else
        {
            isJointPlay = true;
        }
        
        try
        {
            // 判断是否线程下载广告。
            if (!adAllOfCache && adConfig.is_use_download
                    && FactoryManager.getDownloadManager().isEnabled()  //判断proxy是否初始化完毕，若未初始化完毕，播放器拿url在线。
                    && MediaPlayerConfig.PlayerConfig.use_proxy && !PlayerUtils.proxyDisabled)
            {
                
            	
                LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "use download local proxy ");
                FactoryManager.getDownloadManager().setCookie(userInfo.getLoginCookie());
                FactoryManager.getDownloadManager().setPlatformInfo(101, 6);
                
                // The file ids of all items are joined by getFileIds and handed to the preload
                // manager in one call. An empty proxy URL in reply falls back to the direct URLs.
                String mult = AdRequestHelper.getFileIds(items);

                String proxyUrl = FactoryManager.getPreloadManager().handleFileIds(mult);
               
                // 联播使用，将url封装成满足格式的url;
                if(isJointPlay)
                {
                	if(TextUtils.isEmpty(proxyUrl))
	                {
	                    url = AdRequestHelper.buildJointUrl(items);
	                }
	                else
	                {
	                	
	                	// The parsed entries are kept so that resetState can hand them back later;
	                	// the same entries feed the URL builder.
	                	cacheEntries = AdRequestHelper.parseCacheEntries(proxyUrl);
	                	
	                	url = AdRequestHelper.buildJointUrlWithCache(items, cacheEntries);
	                }
                }
                else    // 单播使用，将url封装成list；
                {
                	if (TextUtils.isEmpty(proxyUrl))
	                {
	                	playItems = AdRequestHelper.buildPlayItems(items);
	                }
	                else 
	                {
                    
	                	cacheEntries = AdRequestHelper.parseCacheEntries(proxyUrl);
	                	playItems = AdRequestHelper.buildPlayItemsWithCache(items, cacheEntries);
	                	
	                }
                }

            }
            
            else    // 不使用下载代理，直接播放
            {
                
                if(isJointPlay)
                {
                
                	url = AdRequestHelper.buildJointUrl(items);
                
                }
                else
                { 
                	playItems = AdRequestHelper.buildPlayItems(items);
                }
   
            }
        }
        catch (Exception e)
        {
            LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr",
                    "dealReceivedAdItem, pack Exception");
            if (null != adView)
            {
                adView.informAdSkipped(SkipCause.PLAY_FAILED);
            }
            if (null != adCallback)
            {
                adCallback.onAdPlayError(999, 0);
            }
            // After a packing failure the state is DONE and the preload block below is skipped.
            resetState();
            return;
        }
        
        // With preloading allowed, the player is opened right away. Otherwise the state stays
        // RECEIVED_ADURL and prepareAd starts playback later.
        if(MediaPlayerConfig.PlayerConfig.is_allow_preload_postrollad)
        {
        
	         state = AdState.AD_STATE_PREPARING;
	        
                if(isJointPlay)    
                {
               
                	doPlayForJointPlay();               
                }
                else
                {
                	
                	doPlayForSinglePlay();             
                }        
        }        
    }
      
    
    
    /**
     * Opens one player on the joint url from position 0. It refuses after DONE, and also while the
     * surface is gone; in that case the state is left unchanged so onSurfaceCreated can reopen.
     * Any failure, an empty url included, reports PLAY_FAILED to AdView, resets, and sends error
     * 2012 with the played duration.
     */
    private void doPlayForJointPlay()
    {
    	if (state == AdState.AD_STATE_DONE)
    	{
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
    		return;
    	}
    	if (surfaceDestroyed)
    	{
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, surface destory, don't play");
    		return;
    	}
    	
    	try
    	{
    		
    	    LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad doPlay");   		   		
    		state = AdState.AD_STATE_PREPARING;        		     			
    		// 播放准备
	    	if (TextUtils.isEmpty(url))
	    	{
	    		throw new Exception("url is NULL");
	    	}
    		// Any earlier player is stopped and dropped first, so only one player feeds
    		// messageHandler. A failure from Stop is ignored.
    		if (player != null)
    		{
    			try
    			{
    				player.Stop();
	    			player = null;
    			}
    			catch (Exception e)
    			{
    			}
    		}
    		createPlayer();
    		// 打开播放器
    		player.OpenPlayerByURL(url, 2, 99, 0, null, false);
        
    	}
    	catch (Exception e)
    	{
    		LogUtil.logException("MediaPlayerMgr", e);
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, exception happed " + e.toString());
    		int duration = 0;
    		if (null != adView)
    		{
    			duration = adView.getAdPlayedDuration();
    			adView.informAdSkipped(SkipCause.PLAY_FAILED);
    		}
    		
    		resetState();
    		if (null != adCallback)
    		{

    			adCallback.onAdPlayError(2012, duration);
    		}
    		return;
    	}
    }
    

    /**
     * Opens the playItems entry at currentIndex from position 0; MessageHandler calls it again
     * after each completion with currentIndex moved on. A null list or an index past the end ends
     * the ad as a play failure, e.g. with 3 items a currentIndex of 3 fails the size - 1 = 2
     * check.
     */
    private void doPlayForSinglePlay()
    {

    	if (state == AdState.AD_STATE_DONE)
    	{
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
    		return;
    	}
    	if (surfaceDestroyed)
    	{
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, surface destory, don't play");
    		return;
    	}
    	   	
    	if (playItems == null || currentIndex > playItems.size() - 1)
    	{
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, index error, cur:" + currentIndex);
    		
    		int duration = 0;
    		
    		if (null != adView)
    		{
    			duration = adView.getAdPlayedDuration();
    			adView.informAdSkipped(SkipCause.PLAY_FAILED);
    		}
    		
    		resetState();
    		if (null != adCallback)
    		{

    			adCallback.onAdPlayError(2012, duration);
    		}
    		return;
    	}
    	
    	try
    	{
    		
    	    LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay,Ad doPlay");   		   		
    		state = AdState.AD_STATE_PREPARING;        		     			
    		// 播放准备
	    	if (TextUtils.isEmpty(playItems.get(currentIndex).getUrl()))
	    	{
	    		throw new Exception("url is NULL");
	    	}
    		if (player != null)
    		{
    			try
    			{
    				player.Stop();
	    			player = null;
    			}
    			catch (Exception e)
    			{
    			}
    		}
    		
    		createPlayer();
    		// 打开播放器
    		lastPlayPosition = 0;
    		player.OpenPlayerByURL(playItems.get(currentIndex).getUrl(), 2, 6, 0, null, false);
    	}
    	catch (Exception e)
    	{
    		LogUtil.logException("MediaPlayerMgr", e);
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, exception happed " + e.toString());
    		int duration = 0;
    		if (null != adView)
    		{
    			duration = adView.getAdPlayedDuration();
    			adView.informAdSkipped(SkipCause.PLAY_FAILED);
    		}
    		
    		resetState();
    		if (null != adCallback)
    		{

    			adCallback.onAdPlayError(2012, duration);
    		}
    		return;
    	}
    }
    
	/**
	 * Has two jobs. In ADSELECT_RECEIVED it shows the selector by attaching the AdView to the
	 * video view. In other states, and only when preloading is off, it starts playback from
	 * RECEIVED_ADURL. With preloading on, dealReceivedAdItems has already opened the player, so
	 * nothing happens here.
	 */
	@Override
	public void prepareAd()
	{
		
	    LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "preparedAd, state: " + state);

	    if (AdState.AD_STATE_ADSELECT_RECEIVED == state)
	    {
	    	if (adView != null)
	    	{
	    		state = AdState.AD_STATE_ADSELECTING;
	    		// attachTo needs a ViewGroup. If the video view is null or is not one, the state
	    		// still becomes ADSELECTING but nothing is shown.
	    		if (videoView != null && videoView instanceof ViewGroup)
	    		{
	    			adView.attachTo((ViewGroup) videoView);
	    		}
	    		else
	    		{
	    			LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAdSelector, Dispview is error");  
	    		}	    		
	    	}	    	
	    }
	    else
	    {
	    	if (!MediaPlayerConfig.PlayerConfig.is_allow_preload_postrollad)
	    	{
		        if (AdState.AD_STATE_RECEIVED_ADURL != state)
		    	{
		    		LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, state is error!");
		    		return;
		    	}
		    	
		    	// 开始播放广告
		    	
		    	LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "preparedAd ");

		    	state = AdState.AD_STATE_PREPARING;
		    	if (isJointPlay)
		    	{
		    		doPlayForJointPlay();
		    	}
		    	else
		    	{
		    		doPlayForSinglePlay();
		    	}
	    	}
    	
	    }
	}
	
	/**
	 * Acts by state. In PREPARED it is the first start: it attaches the view and starts the player
	 * unless a pause was applied. In PREPARING with currentIndex of 1 or more it starts a later
	 * single-play item early. In PLAYING it restarts after a pause. While a landing page is shown
	 * it does nothing, and any other state is only logged.
	 */
	@Override
	public void resumeAd()
	{
	
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "startAd, mIsRequestPause: " + requestPaused);

		if (state == AdState.AD_STATE_PREPARED)
		{
			if (null == adView || null == player)
			{
				LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "startAd, mAdView or mMediaPlayer is null");
				return;
			}
			
			// 判断是否有中间页
			if (adView.hasLandingView())
			{
				LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
				return;
			}
			
			// Cleared here once the ad really starts, so later PLAYER_PREPARED messages for the
			// following single-play items are treated as item switches again.
			if (needResume)
			{
				// 前后台切换的时候需要
				needResume = false;
			}
			
			// adRunning is set only on this path and cleared by resetState; isNotPlaying reads it.
			state = AdState.AD_STATE_PLAYING;
	        // 广告正在播放
			adRunning = true;
			// 通知广告开始展示
			if (adView != null)
	    {
	    	 if(videoView != null && videoView instanceof ViewGroup)
	    	 {
	    		 adView.attachTo((ViewGroup) videoView);
	    	 }
	    	 else
	    	 {
	    		 LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");  
	    	 }
	    	 
	    } 
			
			if (player == null)
			{
			}
			else
			{
				try
				{
					if (!requestPaused)
					{
						// 开始播放
						player.Start();
					}
				}
				catch (Exception e)
				{
					LogUtil.logException("MediaPlayerMgr", e);
				}
			}
			
		}
		else if (state == AdState.AD_STATE_PREPARING)
		{
		    // A currentIndex below 1 means the first item is still preparing, and only the
		    // PREPARED path may start it. For a later item, Start is called now and pauseRequested
		    // is cleared, so MessageHandler will not hold the item back.
		    if (surfaceDestroyed || currentIndex < 1)
		    {
		    	LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null");
		    	return;
		    }
			
			pauseRequested = false;

			try
			{

				player.Start();
				state = AdState.AD_STATE_PLAYING;
		        // 广告正在播放
			}
			catch (Exception e)
			{
				LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad start exception");
				e.printStackTrace();
				int duration = 0;
				if (null != adView)
				{
					duration = adView.getAdPlayedDuration();
					adView.informAdSkipped(SkipCause.PLAY_FAILED);
				}
				
				resetState();
				if (null != adCallback)
		    	{
					
					//无法播放
					adCallback.onAdPlayError(2012, duration);
		    	}
			}
		}
		else if(state == AdState.AD_STATE_PLAYING)
		{
            if (player == null)
            {
                LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null");
                return;
            }
            
            // 需要继续
            LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "resumeAd, mIsRequestPause: " + requestPaused);
            if (adView == null || adView.hasLandingView())
            {
                LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, have midPage, return");
                return;
            }
            
            
            try
            {
                if (!requestPaused)
                {
                    player.Start();
                }
            }
            catch (Exception e)
            {
                LogUtil.logException("MediaPlayerMgr", e);
            }
        }
		else
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null");
			return;
		}
	}    
	
	/**
	 * While a later single-play item is preparing, the pause is only recorded in pauseRequested
	 * for MessageHandler to act on. Otherwise the player is paused only in PLAYING. requestPaused
	 * is not touched, so resumeAd can start it again.
	 */
	@Override
	public void pauseAd()
	{
		if (state == AdState.AD_STATE_PREPARING && !surfaceDestroyed && currentIndex >= 1)
		{
			pauseRequested = true;
			return;
		}
		
		if (state != AdState.AD_STATE_PLAYING || player == null)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "pauseAd, state error or mediaPlayer is null");
			return;
		}
		
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");
		
		try
		{
			// 暂停广告
			player.Pause();
		}
		catch (Exception e)
		{
			LogUtil.logException("MediaPlayerMgr", e);
		}
		
		return;
	}
	
	/**
	 * Detaches this listener from the AdView and drops it, clears the callback and quits the
	 * handler thread. State and player are left as they are: release does not stop a player, while
	 * closeAd, cancelAd and skipAd do.
	 */
	@Override
	public void release()
	{
		if (adView != null)
		{
			adView.setAdListener(null);
			adView = null;
		}
		adDuration = 0;
		adCallback = null;
		
		if (handlerThread != null)
		{
			handlerThread.quit();
			handlerThread = null;
		}
		return;
	}
	
	/**
	 * Stops output when the surface goes away but keeps what is needed to restart. While the
	 * request is out it only sets resumeAfterCgi. While the selector shows it tells the AdView the
	 * app went to the background. Otherwise it saves the position, then stops and drops the
	 * player, and leaves the state for onSurfaceCreated to use.
	 */
	@Override
	public void onSurfaceDestroyed()
	{
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");
		surfaceDestroyed = true;
		
		
		if(state == AdState.AD_STATE_CGIING)
		{
			resumeAfterCgi = true;
			return;
		}
		
        if(state == AdState.AD_STATE_ADSELECTING)
        {
            if (adView != null)
            {
                // 1: 切到后台
                adView.informAppStatus(1);
            }
            return;
        }
		
		if (state == AdState.AD_STATE_ADSELECT_RECEIVED)
		{
			return;
		}
		
		try
		{
		    // The position is saved only while playing; in other states the earlier value, or 0
		    // after a new single-play item was opened, is kept and used when reopening.
		    if(state == AdState.AD_STATE_PLAYING)
		    {
		        lastPlayPosition = player.GetCurrentPostion();
		    }
		    LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy， mLastPlayPosition: " + lastPlayPosition);
			if(player != null)
			{
			    // pauseAd runs before Stop while the state is still PLAYING, so the player is
			    // paused before it is stopped.
			    pauseAd();
			    player.Stop();
			    player = null;
			}
		}
		catch (Exception e)
		{
			LogUtil.logException("MediaPlayerMgr", e);
		}
	}
	
	/**
	 * User-return path. Under the lock it sets DONE, reports USER_RETURN, then pauses and stops
	 * the player. resetState runs even from NONE or DONE, so it also hands back any proxy entries
	 * and quits the handler thread.
	 */
	@Override
	public void closeAd()
	{
		synchronized (VideoPostrollAdImpl.this)
	    {
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAd");
			if (state != AdState.AD_STATE_DONE && state != AdState.AD_STATE_NONE)
			{
				// DONE is set before the player stops, so a doPlay reached from a pending
				// completion returns early.
				state = AdState.AD_STATE_DONE;
				if (adView != null)
				{
					adView.informAdSkipped(SkipCause.USER_RETURN);
				}
				
				if (player == null)
				{
					LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
				}
				else
				{
					try
					{
						player.Pause();
					}
					catch (Exception e)
					{
					}
					try
					{
						player.Stop();
						player = null;
					}
					catch (Exception e)
					{
						LogUtil.logException("MediaPlayerMgr", e);
					}
				}
			}
			resetState();
	    }
		return;
	}

	/**
	 * Works like closeAd but reports REQUEST_TIMEOUT, does not call Pause and takes no lock.
	 */
	@Override
	public void cancelAd()
	{
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "cancelAd");
		if (state != AdState.AD_STATE_DONE && state != AdState.AD_STATE_NONE)
		{
			state = AdState.AD_STATE_DONE;
			if (adView != null)
			{
				adView.informAdSkipped(SkipCause.REQUEST_TIMEOUT);
			}
			
			if (player == null)
			{
				LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
			}
			else
			{
				try
				{
					player.Stop();
					player = null;
				}
				catch (Exception e)
				{
					LogUtil.logException("MediaPlayerMgr", e);
				}
			}
		}
		resetState();	
	}
	
	/**
	 * True from the moment an answer arrives until the player is prepared. CGIING, PLAYING, DONE
	 * and NONE all count as inactive.
	 */
	@Override
	public boolean isAdActive()
	{
		return 
		AdState.AD_STATE_ADSELECT_RECEIVED == state || 
		AdState.AD_STATE_ADSELECTING == state ||
		AdState.AD_STATE_RECEIVED_ADURL == state ||
		AdState.AD_STATE_PREPARING == state ||
		AdState.AD_STATE_PREPARED == state;
	}

	/**
	 * For joint play this is the player's position. For single play the durations of the finished
	 * items are added to the current player's position, e.g. items of 15, 30 and 20 with
	 * currentIndex 2 and the player at 4 give 49. playItems must not be null when currentIndex is
	 * above 0.
	 */
	@Override
	public long getCurrentPosition()
	{
		int playedPosition = 0;
		long position;
		if (isJointPlay)
		{
			position = player != null ? player.GetCurrentPostion() : 0L;
		}
		else
		{
			// 统计已经播放过的视频
			for (int i = 0; i < currentIndex; i++)
			{
				playedPosition = playedPosition + playItems.get(i).getDuration();
			}
			// The player's position is cut to int before it is added; without a player only the
			// finished items count.
			position = player != null ? playedPosition + (int) player.GetCurrentPostion() : playedPosition;
		}
		return position;
	}

	/**
	 * Reports USER_SKIP and stops the player while an ad is loaded or playing. Unlike closeAd it
	 * leaves setting DONE to resetState and tells the callback nothing.
	 */
	@Override
	public void skipAd()
	{
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "SkipAd ");
		if (state != AdState.AD_STATE_DONE && state != AdState.AD_STATE_NONE)
		{
			if (adView != null)
			{
				adView.informAdSkipped(SkipCause.USER_SKIP);
			}
			
			if (player == null)
			{
				LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "SkipAd, mMediaPlayer is null");
			}
			else
			{
				try
				{
					player.Stop();
					player = null;
				}
				catch (Exception e)
				{
					LogUtil.logException("MediaPlayerMgr", e);
				}
			}
		}
		
		resetState();	
	}
	
	/**
	 * Handles three cases. A prepare that waited for the surface is posted to the handler as a
	 * DoPlayTask. After a destroy during the request, the ad is loaded again. After a destroy
	 * during playback, a new player reopens the same url or item at lastPlayPosition. With no
	 * pending surface event it does nothing.
	 */
	@Override
	public void onSurfaceCreated()
	{
		if (needOpenOnCreated)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
			needOpenOnCreated = false;
			// needOpenOnCreated is cleared before posting, so a second surface creation does not
			// post the task again.
			messageHandler.post(new DoPlayTask(this));
		}
		else if (surfaceDestroyed)
		{
			surfaceDestroyed = false;
			if (resumeAfterCgi)
			{
				LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need get url");
			    // loadAd clears needResume, so the flag is set only after the reload; the callback
			    // then gets onAdResume.
			    loadAd(videoInfo, definition, userInfo);
			    needResume = true;
			    if (null != adCallback)
				{
					adCallback.onAdResume();
				}
			}
			else
			{
				// 继续播放，告知广告切回前台
                if(state == AdState.AD_STATE_ADSELECTING)
                {
                    if (adView != null)
                    {
                        // 2: 切回前台
                        adView.informAppStatus(2);
                    }
                    return;
                }

				// No player was open in these states, so there is nothing to reopen.
				if (state == AdState.AD_STATE_ADSELECT_RECEIVED || state == AdState.AD_STATE_DONE || state == AdState.AD_STATE_NONE)
				{
					return;
				}
				
				LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + lastPlayPosition);
				needResume = true;
				// The reopen goes through PREPARING with needResume set, so MessageHandler's
				// PLAYER_PREPARED branch handles it as a first prepare, even for a later
				// single-play item.
				state = AdState.AD_STATE_PREPARING;
				if (null != adCallback)
				{
					adCallback.onAdResume();
				}
				
				try
				{
					createPlayer();
					
					if(isJointPlay)
					{
	                	player.OpenPlayerByURL(url, 2, 99, lastPlayPosition, null, false);
					}
					else
					{
					
				        player.OpenPlayerByURL(playItems.get(currentIndex).getUrl(), 2, 6, lastPlayPosition, null, false);
					}
				}
				catch (Exception e)
				{
					LogUtil.logException("MediaPlayerMgr", e);
					LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, exception happed " + e.toString());
					
					int duration = 0;
					if (null != adView)
					{
						duration = adView.getAdPlayedDuration();
						adView.informAdSkipped(SkipCause.PLAY_FAILED);
					}
					resetState();
					if (null != adCallback)
					{
						adCallback.onAdPlayError(2012, duration);
					}
				}
		
			}	
		}	
		else
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, do nothing");
			// 什么也不做
		}
	}
	
	/**
	 * Reports whether the AdView is showing its landing view; returns false after release.
	 */
	@Override
	public boolean isMidPagePresent()
	{    
	    if (null == adView)
	    {
	    	LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad IsAdMidPagePresent adview is null");
	    	return false;
	    }
	    
		return adView.hasLandingView();
	}
	
	/**
	 * Closes the landing view and starts the player again. Unlike onLandingViewClosed it does not
	 * check requestPaused.
	 */
	@Override
	public void removeMidPage()
	{
		if (null == adView)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad RemoveAdMidPage adview is null");
			return;
		}
		
		if (adView.hasLandingView() == true)
		{
	    	adView.closeLandingView();
	    	
	    	try 
	    	{
				if (player != null)
				{
				    player.Start();
				}
	    	} 
	    	catch (Exception e) 
	    	{
			    LogUtil.logException("MediaPlayerMgr", e);
		    }
	    }
	}

	/**
	 * Player callbacks are delivered on this dedicated thread, not the UI thread, so
	 * MessageHandler and the public methods can touch state from different threads. A thread
	 * that resetState quit is started again here.
	 */
	private void startHandlerThread()
	{
		// An existing thread is reused. The handler is built again only with a new thread, and
		// players created before that keep the old handler.
		if (handlerThread == null)
		{
			handlerThread = new HandlerThread("VideoPostrollAdImpl");
			handlerThread.start();
			messageHandler = new MessageHandler(handlerThread.getLooper());
		}
	}

	/**
	 * True from a surface restore until resumeAd starts the ad in PREPARED, or until the next
	 * loadAd.
	 */
	@Override
	public boolean isNeedResume()
	{
	    return needResume;
	}
	
	/**
	 * adRunning is set only when resumeAd starts from PREPARED, so an ad in PREPARING or PREPARED
	 * still counts as not playing.
	 */
	@Override
	public boolean isNotPlaying()
	{
		return (adRunning == false);
	}
	
	/**
	 * Every terminal path funnels through here. It always ends in AD_STATE_DONE, which makes later
	 * doPlay calls and onReceiveAd return early. It also quits the handler thread, so the player
	 * message handler stops receiving messages until loadAd starts a new thread.
	 */
	private void resetState()
	{
		if (cacheEntries != null)
		{
			// Each proxy cache entry opened for this ad is released by sending its file id
			// back to the preload manager; skipping this leaves proxy tasks alive after the ad ends.
			for(AdRequestHelper.AdCacheEntry entry : cacheEntries)
	        {            
	            FactoryManager.getPreloadManager().handleFileIds(FileIdUtils.buildFileId(entry.getFileName(), 0));
	        }
		}
		
		// url, playItems, adDuration and lastPlayPosition are kept, and the player is not stopped
		// here; each caller stops it on its own path.
		state = AdState.AD_STATE_DONE;
		adRunning = false;
		pauseRequested = false;
		// currentIndex goes back to 0 so the next single play starts at the first item.
		currentIndex = 0;
		
		// After any reset messageHandler points at a dead looper and posts to it are dropped
		// until loadAd recreates the thread.
		if (handlerThread != null)
		{
			handlerThread.quit();
			handlerThread = null;
		}
	}
	
	/**
	 * A pause from the AdView side. requestPaused keeps resumeAd and onLandingViewClosed from
	 * starting the player until onResumeAdApplied clears it.
	 */
	@Override
	public void onPauseAdApplied()
	{
		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");
		requestPaused = true;
		
		if(player != null)
		{
			try{
				player.Pause();
			}catch(Exception e)
			{
			    e.printStackTrace();
			}
		}	
	}

	/**
	 * Clears requestPaused and starts the player in any state, as long as a player exists.
	 */
	@Override
	public void onResumeAdApplied()
	{
		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");
		requestPaused = false;
		
		if(player != null)
		{
			try{
				player.Start();
			}catch(Exception e)
			{
			    e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getDevice()
	{
		return DeviceUtils.getDeviceType();
	}
	
	@Override
	public void onWarnerTipClick()
	{
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
        if (adCallback != null)
        {
            adCallback.onWarnerTipClick();
        }
	}
	
	
	@Override
	public void notifyVideoFinished()
	{
	    if (adView != null)
	    {
	        try
	        {
	            adView.informVideoFinished();
	        }
	        catch (Exception e)
	        {
	            LogUtil.logException("MediaPlayerMgr", e);
	        }
	    }
	}
	
	/**
	 * Like getCurrentPosition, but it returns 0 after DONE or while the surface is gone. For
	 * single play it adds the player's position only in PLAYING, e.g. durations 15 and 30 with
	 * currentIndex 2 give 45 while the third item is still preparing.
	 */
	@Override
	public int reportPlayPosition()
	{
	    int playPosition = 0;
	    if(state == AdState.AD_STATE_DONE || surfaceDestroyed)
	    {
	       return playPosition;
	    }
	    
	    if (isJointPlay)
	    {
	    	if (player != null)
			{
				playPosition = (int)player.GetCurrentPostion();
			}
	    }
	    else
	    {
	    	// 统计已经播放过的视频
	    	for (int i = 0; i < currentIndex; i ++)
			{
	    		playPosition += playItems.get(i).getDuration();
    		}
	    	if (player != null && state == AdState.AD_STATE_PLAYING)
	    	{
	    		playPosition += (int)player.GetCurrentPostion();
	    	}	    
	    }
	    
		return playPosition;
	}
	
	/**
	 * With no player the ad counts as not paused.
	 */
	@Override
	public boolean isPaused()
	{
	    boolean paused = false;
	    if ( player == null )
	    {
	        return paused;
	    }
	    
		return player.isPauseing();
	}

    /**
     * 广告是否正在缓存
     * 
     */
    @Override
	public boolean isLoading()
    {
        boolean loading = false;
        
        // While the selector view shows, the ad counts as loading; otherwise the player's
        // buffering flag decides.
        if (state == AdState.AD_STATE_ADSELECTING)
        {
            return true;
        }
        
        if (player == null)
        {
            return loading;
        }
        
        return player.isBuffering();
    }
	
    /**
     * errorOccurred comes only from onFailed with code 101 or 200, so a return is reported to
     * AdView only after one of those failures.
     */
    @Override
	public void onClickReturnInMidPage()
	{
    	//防止误报，有错误出现的时候才报
    	if(adView != null && errorOccurred)
    	{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 50, "MediaPlayerMgr","onClickReturn");
			adView.informAdSkipped(SkipCause.USER_RETURN);
    	}
		
	}
	
	/**
	 * A request failure from AdView. Codes 101 and 200 set errorOccurred, and every failure resets
	 * to DONE and passes its code on through onAdRequestFailed.
	 */
	@Override
	public void onFailed(ErrorCode errCode)
	{
			
		LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + errCode.getCode() + " msg: " + errCode.getMsg());

		if (errCode.getCode() == 101
				|| errCode.getCode() == 200)
		{
			this.errorOccurred = true;
		}

		resetState();
		
		if (null != adCallback)
		{

			adCallback.onAdRequestFailed(errCode.getCode());
		}
	}

	/**
	 * Passes the AdView full-screen click straight to the upper layer.
	 */
	@Override
	public void onFullScreenClicked()
	{

		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
		if (null != adCallback)
		{
			adCallback.onFullScreenClicked();
		}
	}

	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> list)
	{
		
	}

	// The ad plays the same in either orientation, so a turn of the screen changes nothing here.
	@Override
	public void onScreenLandscape()
	{
	}

	@Override
	public void onScreenPortrait()
	{
	}

	@Override
	public void onIvbDestoryed()
	{
		
	}

	/**
	 * Pairs with onLandingViewWillPresent: playback paused for the landing page starts again here
	 * unless requestPaused holds it. The callback is told only when a player exists.
	 */
	@Override
	public void onLandingViewClosed()
	{
		
		if (player == null)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewClosed, mediaPlayer is null");
		}
		else
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed, mIsRequestPause: " + requestPaused);

			try
			{
				if (!requestPaused)
				{
					player.Start();
				}
			}
			catch (Exception e)
			{
				LogUtil.logException("MediaPlayerMgr", e);
			}
			
			if (null != adCallback)
    		{
    			adCallback.onLandingViewClosed();
    		}
		}
	
		
	}

	@Override
	public void onLandingViewPresented()
	{
		
	}

	/**
	 * The callback is told before the player pauses. The pause happens in any state, as long as a
	 * player exists.
	 */
	@Override
	public void onLandingViewWillPresent()
	{
		
		if (null != adCallback)
		{
			adCallback.onLandingViewWillPresent();
		}
		if (player == null)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewWillPresent, mediaPlayer is null");
		}
		else
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent," );
			try
			{
				player.Pause();
			}
			catch (Exception e)
			{
				LogUtil.logException("MediaPlayerMgr", e);
			}
		}
	}

	/**
	 * In landscape a return only asks the upper layer to leave full screen, and the ad keeps
	 * going. In portrait it ends the ad: it stops the player, closes the view and reports
	 * USER_RETURN. The finally block then resets and reports the played duration even if one of
	 * those steps threw.
	 */
	@Override
	public void onReturnClicked()
	{
		int playedDuration = 0;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
			if (null != adCallback)
			{
				adCallback.onExitFullScreen();
			}
		}
		else
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, return");
			try
			{
				playedDuration = adView.getAdPlayedDuration();
				if (player != null)
				{
					player.Stop();
					player = null;
				}
				adView.close();
				adView.informAdSkipped(SkipCause.USER_RETURN);
			}
			catch (Exception e)
			{
				LogUtil.logException("MediaPlayerMgr", e);
			}
			finally
			{
				resetState();
				if (null != adCallback)
				{
					adCallback.onReturnClicked(playedDuration);
				}
			}
		}
	}

	/**
	 * A skip is carried out here only when the ad video is shorter than
	 * min_videosize_for_can_skip_video, e.g. a duration of 300 against a threshold of 600; the ad
	 * then stops and is reported with true. A warner video under special handling, or any video at
	 * or above the threshold, is only reported with false and left to the upper layer.
	 */
	@Override
	public void onSkipAdClicked()
	{
		if (adView == null)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "onSkipAdClicked adview is null");
			return;
		}
		
		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
		if (adConfig == null)
		{
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
			return;
		}
		
		int videoDuration = adView.getVideoDuration();
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, videoDuration: " + videoDuration
				+ " isWarnerVideo: " + adView.isWarnerVideo() + "minvideosize_skip: " + adConfig.min_videosize_for_can_skip_video);
		int adPlayedDuration = adView.getAdPlayedDuration();
		if (videoDuration < adConfig.min_videosize_for_can_skip_video)
		{
			if (adView.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner)
			{
				if (null != adCallback)
				{
					adCallback.onSkipAdClicked(adPlayedDuration, false, adView.isWarnerVideo());
				}
			}
			else
			{
				adView.informAdSkipped(SkipCause.USER_SKIP);
				try
				{
					player.Stop();
					player = null;
				}
				catch (Exception e)
				{
					LogUtil.logException("MediaPlayerMgr", e);
				}
				finally
				{
					resetState();
					if (null != adCallback)
					{
						// isWarnerVideo is read after resetState; resetState does not clear
						// adView, so it still answers here.
						adCallback.onSkipAdClicked(adPlayedDuration, true, adView.isWarnerVideo());
					}
				}
			}
		}
		else if (null != adCallback)
		{
			adCallback.onSkipAdClicked(adPlayedDuration, false, adView.isWarnerVideo());
		}
	}

	/**
	 * Sorts player events by msg.what. Prepare, completion and the listed error codes change state
	 * and tell the callback; every other case is only logged.
	 */
	@SuppressLint("HandlerLeak") 
	private class MessageHandler extends Handler
	{
		public MessageHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // For joint play, and for the first single-play item or a surface restore, the ad
            // becomes PREPARED and the upper layer gets onAdPrepared with adDuration. If the
            // surface is not ready, that notice waits through needOpenOnCreated.
            case 2: // PLAYER_PREPARED
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_PREPARED arrives: " + msg.what);
    			if (adView == null)
    			{
					LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad PLAYER_PREPARED  adView is NULL");
    				return;
    			}
    			if(isJointPlay)    
                {
					adView.informAdPrepared();
					state = AdState.AD_STATE_PREPARED;
	    			// 如果有界面，会在surface operation 中通知openPlayer
	    			if (null != adCallback)
	    			{
		    			if (videoView != null && false == videoView.isSurfaceReady())
		    			{
							LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
		    				//等待surface准备OK后再通知
		    				needOpenOnCreated = true;
		    			}
		    			else
		    			{
		    				adCallback.onAdPrepared(adDuration);
		    			}
	    			}

                }
                else
                {
                	// 刚启动的时候
                	if (currentIndex == 0 || needResume)
					{
						adView.informAdPrepared();
						state = AdState.AD_STATE_PREPARED;
						// 如果有界面，会在surface operation 中通知openPlayer
						if (null != adCallback)
						{
							if (videoView != null && false == videoView.isSurfaceReady())
							{
								LogUtil.log("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
								//等待surface准备OK后再通知
								needOpenOnCreated = true;
							}
							else
							{
								adCallback.onAdPrepared(adDuration);
							}
						}
						return;
					}
					
					// 单播轮询中
					if(player == null || pauseRequested)
					{
						return;
					}			
					try
					{
					    
						player.Start();                 
					    state = AdState.AD_STATE_PLAYING;
					}
					catch (Exception e)
					{
                    	LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad start exception!");
                    	e.printStackTrace();
                    	int duration = 0;
                    	if (null != adView)
                    	{
                    		duration = adView.getAdPlayedDuration();
                    		adView.informAdSkipped(SkipCause.PLAY_FAILED);
                    	}
                    	resetState();
                    	if (null != adCallback)
                    	{
                    		//无法播放
                    		adCallback.onAdPlayError(2012, duration);
                    	}					
					}
                }
              
                break;
    		case 1: // PLAYER_SEEK_COMPLETED
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);
    			break;
    		// Joint play ends at its one completion. Single play moves currentIndex on and opens
    		// the next item, and ends only when the index reaches the item count, e.g. with 3
    		// items the third completion moves it to 3 and ends the ad.
    		case 0: // PLAYER_COMPLETE
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_COMPLETE arrives: " + msg.what);
    			
    			if(isJointPlay)
    			{
    				int playDuration = 0;
    				if (adView != null)
    				{
    					playDuration = adView.getAdPlayedDuration();
                        adView.informAdFinished();
    				}
    				
        			resetState();
        			
        			if (null != adCallback)
        			{
        				adCallback.onAdCompleted(playDuration);
        			}
    			}
    			else
    			{
    				currentIndex ++;
    				if (currentIndex == playItems.size())
    				{
    					int playDuration = 0;
    					if (adView != null)
    					{
    						playDuration = adView.getAdPlayedDuration();
    						adView.informAdFinished();
    					}
    					
    					resetState();
    					
    					if (null != adCallback)
    					{
    						adCallback.onAdCompleted(playDuration);
    					}	
    				}
    				else 
    				{
    					// The next open takes the instance lock, the same one closeAd holds while
    					// it sets DONE, so the two cannot interleave.
    					synchronized (VideoPostrollAdImpl.this)
    					{
    						doPlayForSinglePlay();
    					}
    				}    				
    			}    			
    			break;
    			
    		case 3: // PLAYER_SIZE_CHANGE
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
    			
    			break;
    	    case 4: // PLAYER_BASE_PERMISSION_TIMEOUT
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
    			break;
    		case 20:
    		case 21:
    		case 22:
    		case 23:
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad Info arrives: " + msg.what);
    			break;
    		case 26: // PLAYER_INFO_NOMORE_DATA
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_INFO_NOMORE_DATA arrive");
    			break;
    		// Each listed code ends the ad. 1009 to 1011, 2041 and 2042 are reported to AdView as
    		// PLAY_STUCK and all the others as PLAY_FAILED.
    		case 1000:
    		case 1001:
    		case 1002:
    		case 1003:
    		case 1004:
    		case 1005:
    		case 1006:
    		case 1007:
    		case 1008:
    		case 1009:
    		case 1010:
    		case 1011:
    		case 1012:
    		case 1013:
    		case 2000:
    		case 2001:
    		case 2005:
    		case 2006:
    		case 2007:
    		case 2011:
    		case 2012:
    		case 2013:
    		case 2041:
    		case 2042:
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what);
    			if (adView == null)
    			{
    				LogUtil.log("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what + ", adView is null");
    			    // Without adView the ad is still reset, and the player's last error number is
    			    // reported with 0 played. The player is not stopped on this path.
    			    resetState();

    			    if (null != adCallback)
    			    {
    			    	int cur = 0;
    			    	if (null != player)
    			    	{
    			    		cur = player.getLastErrNO();
    			    	}
    			    	adCallback.onAdPlayError(cur, 0);
    			    }

    			    return;
    			}
    			int playedDuration = adView.getAdPlayedDuration();
    			// 卡顿类错误
    			if (2042 == msg.what 
    			    || 2041 == msg.what 
    			    || 1011 == msg.what
    			    || 1010 == msg.what 
    			    || 1009 == msg.what)
    			{
    				adView.informAdSkipped(SkipCause.PLAY_STUCK);
    			}
    			else
    			{
					adView.informAdSkipped(SkipCause.PLAY_FAILED);
    			}
    			// The error sent upward is player.getLastErrNO, not msg.what, and the player is
    			// stopped and dropped only after the callback.
    			resetState();
    			if (null != adCallback)
    			{
    				int cur = 0;
    				if (null != player)
    				{
    					cur = player.getLastErrNO();
    				}
    				adCallback.onAdPlayError(cur, playedDuration);
    			}
    			if (null != player)
    			{
    				try
    				{
    					player.Stop();
    				}
    				catch (Exception e)
    				{
    					LogUtil.logException("MediaPlayerMgr", e);
    				}
    				player = null;
    			}
    			break;
    			
    		default:
    			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad other msg arrives: " + msg.what);
    			break;
        }
    }
	}
	
	
    /**
     * Builds a new player wired to messageHandler and videoView: the self-developed player when
     * config and device allow it, otherwise the system player. The cid's max_adplay_timeout is
     * multiplied by 1000, so 5 becomes 5000, and passed in with the retry count. videoInfo must
     * already have been set by loadAd.
     */
    private void createPlayer() throws Exception
    {
    	// 1: 系统播放器, 2: 自有播放器
    	int type = 1;
    	
    	MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
    	
        if (adConfig.use_self_player && PlayerUtils.isSelfPlayerSupported(context))
        {
            type = 2;
        }

        if (1 == type)
    	{
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create system player");
    		player = PlayerBaseFactory.CreateSystemMediaPlayer(context, messageHandler,videoView);
    	}
    	else
    	{
    		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create self player");
    		player = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(context, messageHandler,videoView);
    	}
    	
    	MediaPlayerConfig.AdConfig adConfig2 = MediaPlayerConfig.getAdConfigForCid(videoInfo.getCid());
    	player.setTcpTimeOut(adConfig2.max_adplay_timeout * 1000, adConfig2.max_adretry_times);
    	
        // Only a true mute is applied; otherwise a new player keeps its default.
        if (muted)
        {
            player.setOutputMute(muted);
        }
    }

	/**
	 * Swaps in the user info used by later requests and reloads; the log masks the cookie.
	 */
	@Override
	public void updateUserInfo(TVK_UserInfo userinfo)
	{ 
		this.userInfo = userinfo;
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr",
				"updateUserInfo, uin: " + this.userInfo.getUin() + " cookie: "
						+ (TextUtils.isEmpty(this.userInfo.getLoginCookie()) ? "" : "******") + ", vip: "
						+ this.userInfo.isVip());
	}

	/**
	 * Works only while PLAYING with a player, and captures a frame at the current position from
	 * the URL being played: the joint url or the current item's URL. A width or height of 0 or
	 * less takes both values from the player's video size. A null capturer or a negative result
	 * throws IllegalAccessException; the not-playing case throws IllegalStateException.
	 */
	@Override
	public int captureImage(int width, int height) throws  IllegalAccessException{
		if(state != AdState.AD_STATE_PLAYING || player == null){
			LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr","CaptureImageInTime, mediaplayer is not running");
			throw new IllegalStateException("ad mediaplayer is not running");
		}
		
		// 拿到当前的播放位置信息
		long position = player.GetCurrentPostion();
		
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr","CaptureImageInTime, width:"+width+" height:"+height+" position: "+position );
		if(width <= 0 || height <= 0){
			width = player.getVideoWidth() ;
			height = player.getVideoHeight();
		}
	 
		String filePath = null;
		
		if (isJointPlay)
		{
			filePath = url;
		}
		else
		{
			filePath = playItems.get(currentIndex).getUrl();
		}
		
	    ImageCapturer capturer = ImageCapturerFactory.create(context);
		if(capturer == null){
			throw new IllegalAccessException("Device not support");
		}
		  
		int ret = -1; 
		View dispView = null;
		if(null != videoView)
		{
			dispView = videoView.getCurrentDisplayView();
		}
		ret = capturer.captureImage(frameListener,
				dispView,
				filePath,
				99,
				position, width, height, MediaPlayerConfig.PlayerConfig.post_seek_search_range);   
		if(ret < 0){
			throw new IllegalAccessException("Create capture image class failed");
		}
		
		return ret;
	}

	/**
	 * Stored so that players created later get the same setting; always returns true.
	 */
	@Override
	public boolean setMute(boolean mute)
	{
		this.muted = mute;
		if(player != null)
		{
			player.setOutputMute(mute);
		}
		return true;
	}

	/**
	 * A forced skip from AdView. It stops the player, closes the view and reports FORCE_SKIP, then
	 * resets and reports a completion with 0 played. If there is no player, Stop throws, the
	 * exception is logged and the rest still runs.
	 */
	@Override
	public void onForceSkipAd()
	{
		LogUtil.log("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "onForceSkipAd ");
		try
		{
			player.Stop();
			player = null;
		}
		catch (Exception e)
		{
			LogUtil.logException("MediaPlayerMgr", e);
		}
		
		if (adView != null)
		{
			adView.close();
			adView.informAdSkipped(SkipCause.FORCE_SKIP);
		}
		
		resetState();
		if (null != adCallback)
		{
			adCallback.onAdCompleted(0);
		}
		
	}

	/**
	 * Returns the sum from the last onReceiveAd, or 0 after release.
	 */
	@Override
	public long getAdDuration()
	{
		return adDuration;
	}

	/**
	 * Changes only the current view; loadAd sets it again from videoInfo on each load.
	 */
	@Override
	public void setMiniView(boolean isMiniView)
	{
		if(adView != null)
	    {
	        adView.setMiniView(isMiniView);
	    }
	}

    /**
     * With no AdView the ad is not a warner video.
     */
    @Override
    public boolean isWarnerVideo()
    {
        if(adView != null)
        {
            return adView.isWarnerVideo();
        }
        
        return false;
    }
	
	/**
	 * Only the reference changes. Later attachTo, createPlayer and captureImage calls use the new
	 * view, while an AdView built earlier keeps its old context.
	 */
	@Override
    public void setVideoView(IVideoViewBase videoView)
    {
        this.videoView = videoView;
    }
}
