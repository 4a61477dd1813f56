/*
 * Renders one song row in a list and turns taps on it into actions. getView inflates a row or
 * reuses one, keeps its child views in a ViewHolder stored as the view's tag, and then runs a
 * fixed series of bind steps: local status, title and subtitle, menu button, quality and MV icons,
 * playing indicator, optional rank column, and offline badge. Each step reads the item's SongInfo
 * and its display flags. Rank data exists only when the item is built from a SongIdRequest. Clicks
 * pass through a chain of checks and then go to a SongElementAction listener, which does the
 * actual UI work, so that listener should be set before the row can be tapped.
 */
package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public class SongArrayItem extends AdapterItem {

    /**
     * Read only when showSinger is false, where it picks the album instead of the singer for the
     * subtitle.
     */
    public boolean showAlbum;
	public boolean showSinger = true;
	public boolean selected = false;
	/**
	 * Together with showRankChange, decides whether the rank column is shown at all; when both are
	 * set, showRankChange wins in bindRankNumber.
	 */
	boolean showIndexNumber = false;
    boolean showRankChange = false;
	protected boolean disabled = false;
	/**
	 * Subtracted from the row position only in showRankChange mode; for example, position 3 with
	 * rankOffset 1 shows "3 - 1" = "2".
	 */
	public int rankOffset = 0;
	
	//used for rank
	public int fixedRankNumber = -1;
	public int prevRank = -1;
	/**
	 * When set with showIndexNumber, fixedRankNumber replaces the row position as the displayed
	 * number, zero-padded below 10 in the same way.
	 */
	public boolean useFixedRank = false;
	
	private final int typeNormal = 0;
	private final int typeSpecial = 1;
	private final int typeNone = -1;
	
	/**
	 * Null when the item was built from a bare SongInfo; getRankType, getRankText and
	 * getRankImageUrl dereference it, so they may only run after isRankAvailable has confirmed it
	 * is present.
	 */
	private SongIdRequest rankInfo = null;

	/**
	 * Child views are looked up once per inflated row and reused through the view tag; isLocal is
	 * recomputed on every getView and read by the later bind steps.
	 */
	protected static class ViewHolder {
		ImageView playingIcon;
		ImageView sosoIcon;
		ImageView mvIcon;
		ImageView hqIcon;
		ImageView sqIcon;
		ImageView actionSheetIcon;
		ImageView offlineIcon;
		TextView songName;
		TextView songRelated;
		TextView rankNum;
		View rankContainer;
		View rankBottom;
		TextView rankStatusNum;
		ImageView rankStatusIcon;
		TextView unusedText;
		View unusedView;
		
		View rootView;
		boolean isLocal;
	}
	
	/**
	 * Callbacks that carry out the UI work this item asks for; here the item uses the
	 * View-anchored showMusicPopMenu, the alert methods, gotoWeixinShare, playSong and
	 * onLongClickAction.
	 */
	public interface SongElementAction {
		void showMusicPopMenu(final SongInfo songInfo, View view); // 普通item的showMenu
		void showMusicPopMenu(SongInfo songInfo, FolderInfo userFolder,
                              FolderDesInfo qqFolder);
		void showNoSdcardAlert();
		void playSong(SongInfo songInfo);
		void showNetNotAvailable();
		void showNotCopyRight(SongInfo songInfo);
		void showNotSupportShareAlert();
		void showTeleTypeAlert(Check2GStateObserver observer);
		void gotoWeixinShare(SongInfo song);
        void showMusicPopMenu(SongInfo songInfo, AdapterItem play);

        void onLongClickAction(SongInfo song);
	}
	
	public SongArrayItem(Context context, SongInfo song, int resource) {
		super(context, resource);
		songInfo = song;
	}
	
	/**
	 * The song is derived from the request, and the request is kept as the source of rank type,
	 * text and icon URL.
	 */
	public SongArrayItem(Context context, SongIdRequest song, int resource) {
		super(context, resource);
		songInfo = SongInfoQuery.convertToSongInfo(song);
		this.rankInfo = song;
	}
	
	/**
	 * Together with playListId, builds the MusicPlayList that bindPlayingIndicator compares with
	 * the player's current list; both default to 0.
	 */
	private int playListType = 0;
	private long playListId = 0;
	
	
	public void setPlayListType(int type) {
		playListType = type;
	}
	
	public void setPlayListId(long id) {
		playListId = id;
	}
	
	public void setShowIndexNumber(boolean show) {
		showIndexNumber = show;
	}
	
	public void setShowRankChange(boolean show) {
		showRankChange = show;
	}
	
	private int cachedIndex = -1;
	private boolean isPlaying = false;
	
	/**
	 * Overwritten by each getView call with the adapter position.
	 */
	int position = 1;
	protected SongInfo songInfo;
	protected ViewHolder holder = null;
	
	/**
	 * Does nothing when there is no song or no listener. The clicked view, the action sheet icon
	 * whose tag holds the row position, is passed on with the song.
	 */
	protected View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(songInfo == null)
				return;
			if(actionListener == null)
				return;
			
			actionListener.showMusicPopMenu(songInfo, v);
		}
	};
	
	public View.OnClickListener getMenuClickListener() {
		return menuClickListener;
	}
	
	
	@Override
	public SongInfo getSongInfo() {
		return songInfo;
	}
	
	/**
	 * May be null; the click paths then return without doing anything.
	 */
	SongElementAction actionListener;
	
	public void setActionListener(SongElementAction l) {
		actionListener = l;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int pos) {
		position = pos;
		
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutId(), null);
			holder = new ViewHolder();
			bindViews(holder, convertView);

            // The rank column is hidden only when a row is first inflated; bindRankNumber makes it
            // visible again for items that have either rank mode on.
            if(!showRankChange && !showIndexNumber) {
                convertView.findViewById(R.id.rank_container).setVisibility(View.GONE);
                convertView.findViewById(R.id.rankNum).setVisibility(View.GONE);
            }

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// With no song nothing is bound, so the row is returned either as just inflated or as last
		// bound.
		if (songInfo != null) {
			// Computed first because bindTitleAndSubtitle, bindQualityIcons and updateOfflineState
			// all read holder.isLocal.
			holder.isLocal = isInUserData(songInfo);
			bindTitleAndSubtitle(holder);
			bindActionButton(holder, pos);
			bindQualityIcons(holder);
			bindPlayingIndicator(holder);
			if (showRankChange || showIndexNumber) {
				bindRankNumber(holder, pos);
			}
			bindPlaceholder(holder);
			updateOfflineState(holder);
		}
		
		
		return holder.rootView;
	}
	
	/**
	 * A subclass can return another layout, but that layout must contain every id that bindViews
	 * looks up, since the bind steps call methods on those views without null checks.
	 */
	public int getLayoutId() {
    	return R.layout.common_play_list_item;
    }

    protected void bindViews(ViewHolder holder, View rootView) {
        holder.playingIcon =  (ImageView)rootView.findViewById(R.id.playing);
        holder.sosoIcon = (ImageView)rootView.findViewById(R.id.song_type_soso_icon);
        holder.mvIcon = (ImageView)rootView.findViewById(R.id.mv_state);
        holder.hqIcon=  (ImageView)rootView.findViewById(R.id.song_type_icon_hq );
        holder.sqIcon= (ImageView) rootView.findViewById(R.id.song_type_icon_sq);
        holder.actionSheetIcon=  (ImageView)rootView.findViewById(R.id.action_sheet);
        holder.offlineIcon = (ImageView) rootView.findViewById(R.id.offline_state);
        holder.songName =  (TextView)rootView.findViewById(R.id.song_name);
        holder.songRelated = (TextView)rootView.findViewById(R.id.song_related);
        holder.rankNum = (TextView)rootView.findViewById(R.id.rankNum);
        holder.rankContainer = rootView.findViewById(R.id.rank_container);
        holder.rankBottom = rootView.findViewById(R.id.rank_bottom);
        holder.rankStatusNum = (TextView)rootView.findViewById(R.id.rank_status_num);
        holder.rankStatusIcon = (ImageView)rootView.findViewById(R.id.rank_status_icon);

        holder.rootView = rootView;
    }
	
	/**
	 * Shows the badge for songs found in local user data and hides it otherwise; visibility is
	 * written only when it actually changes.
	 */
	protected void updateOfflineState(ViewHolder holder) {
		boolean isLocal = holder.isLocal;
		ImageView offline = holder.offlineIcon;
			
			
		if (isLocal) {
			if(offline.getVisibility() != View.VISIBLE)
				offline.setVisibility(View.VISIBLE);
		} else {
			if(offline.getVisibility() != View.GONE)
				offline.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fetched from the AppContainer registry on every call; nothing is cached in this item.
	 */
	private SpecialFolderManager getUserDataManager() {
        return (SpecialFolderManager)AppContainer.getInstance(39);
    }
	
	private boolean isInUserData(SongInfo song) {
		return getUserDataManager().findLocalSong(song, false) != null;
	}
	
    /**
     * Titles use the normal colors when the song can play or is stored locally, and the disabled
     * color otherwise. With showSinger, the subtitle is the song's own getSubTitle(). Otherwise it
     * is the album or the singer, with placeholder text for missing values. In album mode the
     * album placeholder becomes an empty string, so a missing album leaves the subtitle blank
     * while a missing singer shows its placeholder. An album whose name equals the placeholder
     * text is also blanked.
     */
    protected void bindTitleAndSubtitle(ViewHolder holder) {
        TextView title =  holder.songName;
        TextView subTitle = holder.songRelated;
        if(songInfo.canPlay() || holder.isLocal) {
            title.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51)).getTitleColor());
            subTitle.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51)).getSubtitleColor());
        } else {
            title.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51)).getDisabledColor());
            subTitle.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51)).getDisabledColor());
        }
        title.setText(songInfo.getName());

        String singer;
        // A whitespace-only singer counts as missing because the value is trimmed before it is
        // compared with the empty string; the album check below works the same way.
        if(songInfo.getSinger() == null || songInfo.getSinger().trim().equalsIgnoreCase(""))
            singer = "未知歌手";
        else
            singer = songInfo.getSinger();
        String album;
        if(songInfo.getAlbum() == null || songInfo.getAlbum().trim().equalsIgnoreCase(""))
            album = "未知专辑";
        else
            album = songInfo.getAlbum();

        if(showSinger) {
            subTitle.setText(songInfo.getSubTitle());
        } else {
            subTitle.setText(showAlbum ?
                    ("未知专辑".equals(album) ? "": album) :
                singer);
        }
    }
    
    /**
     * The menu icon is hidden when OnlineSearchManager.entryMode is 1. The click listener and the
     * position tag are set either way, so a recycled icon always carries the current row's
     * position.
     */
    protected void bindActionButton(ViewHolder holder, int pos) {
    	ImageView menu = holder.actionSheetIcon;
    	if (OnlineSearchManager.entryMode == 1) {
    		menu.setVisibility(View.GONE);
    	} else {
    		menu.setVisibility(View.VISIBLE);
    	}
        menu.setOnClickListener(getMenuClickListener());
        menu.setTag(pos);
    }
    
    
    /**
     * For online songs, having the size is enough for a badge; local songs also need the matching
     * bitrate, 320 for HQ and 700 for SQ. SQ takes precedence and at most one of the two is shown.
     * For example, a local song with both sizes and bitrate 320 gets isSQ false and isHQ true, so
     * it shows HQ.
     */
    protected void bindQualityIcons(ViewHolder holder) {
        ImageView hqIcon = holder.hqIcon;
        ImageView sqIcon = holder.sqIcon;
        boolean isLocal = holder.isLocal;
        boolean isHQ =  (songInfo.hasHighSize() && (!isLocal || (songInfo.getBitrate() == 320 )));
        boolean isSQ = (songInfo.hasLosslessSize() && (!isLocal || (songInfo.getBitrate() == 700)));
        
        sqIcon.setVisibility(View.GONE);
        hqIcon.setVisibility(View.GONE);
        if (isSQ) {
        	sqIcon.setVisibility(View.VISIBLE);
        } else if (isHQ) {
        	hqIcon.setVisibility(View.VISIBLE);
        } 
        ImageView mvIcon = holder.mvIcon;
        if(songInfo.hasMV()) {
            mvIcon.setVisibility(View.VISIBLE);
        } else {
            mvIcon.setVisibility(View.GONE);
        }
        holder.sosoIcon.setVisibility((songInfo.isSosoSong() ? View.VISIBLE : View.GONE));
        
    }
    
	/**
	 * In showRankChange mode the text is position minus rankOffset, but the highlight color is
	 * chosen from the raw position; position 4 with offset 1 shows "3" in the highlight color. In
	 * showIndexNumber mode the number is padded to two digits below 10, so position 7 shows "07".
	 */
	protected void bindRankNumber(ViewHolder holder, int position) {
        TextView rankNum = holder.rankNum;
        
        holder.rankContainer.setVisibility(View.VISIBLE);
        holder.rankNum.setVisibility(View.VISIBLE);
        
        if (showRankChange) {
            if (position < 5) {
                rankNum.setText("" + (position - rankOffset));
                rankNum.setTextColor(AppResources.getColor(R.color.mv_item_rank123_color));
            } else {
                rankNum.setText("" + (position - rankOffset));
                rankNum.setTextColor(AppResources.getColor(R.color.mv_item_rankdef_color));
            }
        } else if(showIndexNumber) {
        	if (useFixedRank) {
        		if (fixedRankNumber < 10) {
                    rankNum.setText("0" + fixedRankNumber);
                } else {
                    rankNum.setText("" + (fixedRankNumber));
                }
        	} else {
                if (position < 10) {
                    rankNum.setText("0" + position);
                } else {
                    rankNum.setText("" + (position));
                }
        	}
            rankNum.setTextColor(AppResources.getColor(R.color.mv_item_rankdef_color));
        } else {
            rankNum.setTextColor(AppResources.getColor(R.color.mv_item_rankdef_color));
        }
       
        // The status row under the number appears only when rank data is available; otherwise it
        // is hidden, so a recycled row does not keep a stale status.
        if(shouldShowRankStatus()) {
            bindRankStatus(holder);
        } else {
            holder.rankBottom.setVisibility(View.GONE);
        	
        }
    }
    
    
    private boolean shouldShowRankStatus() {
		return isRankAvailable();
	}

	// rank types: 1 up, 2 down, 3 unchanged, 4 new, 5 re-entry, 6 soar, 7 custom text/icon
	void bindRankStatus(ViewHolder holder) {
        switch(getRankType()) {
        	
            case 1 :
                holder.rankStatusIcon.setVisibility(View.VISIBLE);
                holder.rankBottom.setVisibility(View.VISIBLE);

                holder.rankStatusNum.setText(getRankText());
                holder.rankStatusNum.setVisibility(View.VISIBLE);
                holder.rankStatusIcon.setImageResource(R.drawable.rank_type_up);
                
                if(!TextUtils.isEmpty(getRankImageUrl())){
                	((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                            holder.rankStatusIcon,
                            R.drawable.rank_type_up);
                }
                
                break;
            case 2 :
                holder.rankStatusIcon.setVisibility(View.VISIBLE);
                holder.rankBottom.setVisibility(View.VISIBLE);
            	holder.rankStatusNum.setText(getRankText());
                holder.rankStatusNum.setVisibility(View.VISIBLE);
                holder.rankStatusIcon.setImageResource(R.drawable.rank_type_down);
                if(!TextUtils.isEmpty(getRankImageUrl())){
                	((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                			holder.rankStatusIcon,
                        R.drawable.rank_type_down);
                }
               
                break;
            case 3 :
                holder.rankStatusIcon.setVisibility(View.VISIBLE);
                holder.rankBottom.setVisibility(View.VISIBLE);
                
                holder.rankStatusNum.setText(getRankText());
                holder.rankStatusNum.setVisibility(View.VISIBLE);
                
                holder.rankStatusIcon.setImageResource(R.drawable.rank_type_unchange);
                
                if(!TextUtils.isEmpty(getRankImageUrl())){
                	((ImageLoader)AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                			holder.rankStatusIcon,
                        R.drawable.rank_type_unchange);
                }
           
                break;
                
            case 4 :
                holder.rankStatusIcon.setVisibility(View.VISIBLE);
                holder.rankStatusNum.setVisibility(View.GONE);
                holder.rankBottom.setVisibility(View.VISIBLE);
                holder.rankStatusIcon.setImageResource(R.drawable.rank_type_new);
                if(!TextUtils.isEmpty(getRankImageUrl())){
                	((ImageLoader)AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                			holder.rankStatusIcon,
                        R.drawable.rank_type_new);
                }
                
                break;
            case 5 :
                holder.rankStatusIcon.setVisibility(View.VISIBLE);
                holder.rankStatusNum.setVisibility(View.GONE);
                holder.rankBottom.setVisibility(View.VISIBLE);
                holder.rankStatusIcon.setImageResource(R.drawable.rank_type_re);
                if(!TextUtils.isEmpty(getRankImageUrl())){
                	((ImageLoader)AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                			holder.rankStatusIcon,
                        R.drawable.rank_type_re);
                }
                
                break;
            case 6 :
                holder.rankStatusIcon.setVisibility(View.VISIBLE);
                holder.rankBottom.setVisibility(View.VISIBLE);
                holder.rankStatusNum.setVisibility(View.VISIBLE);
                holder.rankStatusNum.setText(getRankText());
                holder.rankStatusIcon.setImageResource(R.drawable.rank_type_soar);
                if(!TextUtils.isEmpty(getRankImageUrl())){
                	((ImageLoader)AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                			holder.rankStatusIcon,
                        R.drawable.rank_type_soar);
                }
                
                break;
            // Type 7 has no bundled drawable. With both text and URL empty, the rank status area
            // is hidden.
            case 7 :        
                // Four outcomes: text and icon, text only with the icon gone, icon only, or the
                // whole status row hidden.
                String text = getRankText();
                if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(getRankImageUrl())) {
                	holder.rankBottom.setVisibility(View.VISIBLE);
                    holder.rankStatusNum.setVisibility(View.VISIBLE);
                    holder.rankStatusNum.setText(getRankText());
                    holder.rankStatusIcon.setVisibility(View.VISIBLE);
		               
                    ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                            holder.rankStatusIcon);
                } else if (!TextUtils.isEmpty(text)) {
                    holder.rankStatusIcon.setVisibility(View.GONE);
                    holder.rankStatusNum.setVisibility(View.VISIBLE);
                    holder.rankBottom.setVisibility(View.VISIBLE);
                    holder.rankStatusNum.setText(getRankText());
                } else if (!TextUtils.isEmpty(getRankImageUrl())) {
                    // INVISIBLE keeps the text slot's layout space when only the icon is shown,
                    // unlike the GONE used for the icon in the text-only branch.
                    holder.rankStatusNum.setVisibility(View.INVISIBLE);
                    holder.rankStatusIcon.setVisibility(View.VISIBLE);
                    holder.rankBottom.setVisibility(View.VISIBLE);
                    ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankImageUrl(),
                            holder.rankStatusIcon);
                } else {
                    holder.rankBottom.setVisibility(View.GONE);
                }
             
                break;
            default:
                break;
        }
    }
	
	private void bindPlaceholder(ViewHolder holder) {
        View container = holder.rootView;
    }
	
	/**
	 * The && chain stops at the null check, so getRankType is never reached when rankInfo is null.
	 * Type 0 also counts as no rank.
	 */
	boolean isRankAvailable() {
        return (showRankChange||showIndexNumber)&& rankInfo != null && rankInfo.hasRank() && getRankType() > 0;
    }
	
	/**
	 * Values 0 to 7 map to themselves and anything else becomes 0. A raw value of 9, for example,
	 * returns 0, and isRankAvailable then treats the item as having no rank.
	 */
	int getRankType() {
        int type = rankInfo.getRankType();
        switch (type)
        {
	        case 0:
	            return 0;
	        case 1:
	            return 1;
	        case 2:
	            return 2;
	        case 3:
	            return 3;
	        case 4:
	            return 4;
	        case 5:
	            return 5;
	        case 6:
	            return 6;
	        case 7:
	            return 7;
        }
         return 0;

    }

	
	/**
	 * Trims surrounding spaces; a null text stays null, which the TextUtils.isEmpty checks in case
	 * 7 accept.
	 */
	String getRankText() {
        String rankText = rankInfo.getRankText();
        if(rankText != null)
            rankText = rankText.trim();
        return rankText;
    }

	/**
	 * Never returns null, because null becomes an empty string; the isEmpty checks in
	 * bindRankStatus therefore just test for a blank URL.
	 */
	String getRankImageUrl() {
		String rankUrl = rankInfo.getRankIconUrl();
		if(rankUrl != null)
			rankUrl = rankUrl.trim();
		else 
			rankUrl = "";
        return rankUrl;
    }
	
	
	
	/**
	 * The indicator shows only when the player's current song has the same id, type and singer as
	 * this item, and the player's current list equals the list built from playListType and
	 * playListId. Any exception along the way is logged and treated as not playing. INVISIBLE
	 * keeps the icon's space so row text does not shift.
	 */
	protected void bindPlayingIndicator(ViewHolder holder) {
		MusicPlayList list = new MusicPlayList(playListType, playListId);
		
		boolean isPlaying = false;
	    try{
	        SongInfo playingSong = null;
	    	if(PlayerServiceManager.isServiceConnected()) {
	            playingSong = MusicPlayerHelper.getInstance().getPlayingSong();
	        }
	        boolean contain = false;
	        if(playingSong != null) {
	            // A null singer on this item means it never matches, even when id and type do.
	            contain = (songInfo.getId() == playingSong.getId() && songInfo.getType() == playingSong.getType() &&
	                    (songInfo.getSinger() != null && songInfo.getSinger().equals(playingSong.getSinger())));
	        }
	        if(!contain) {
	            isPlaying = false;
	        } else {
	            MusicPlayList currentList = null;
	            // The service connection is checked again here; if it is not connected,
	            // currentList stays null and the row counts as not playing.
	            if(PlayerServiceManager.isServiceConnected())
	                currentList = MusicPlayerCore.getInstance().getPlayList();
	            isPlaying = currentList != null && currentList.equals(list);
	        }
	    } catch(Exception e){
	    	MLog.e("SongArrayItem", e);
	        isPlaying = false;
	    }
	
		ImageView view = holder.playingIcon;
		if(isPlaying) {
	        view.setVisibility(View.VISIBLE);
	    } else {
	        view.setVisibility(View.INVISIBLE);
	    }
	}
	
	
	@Override
	public void onItemClick() {
		if(actionListener == null)
			 return;
		boolean isSDCardAviabale = true;
        if(PlayerServiceManager.isServiceConnected()) {
            try {
            	isSDCardAviabale = PlayerServiceManager.service.isSdcardAvailable();
            } catch (Exception e) {
            	MLog.e("SongArrayItem", e);
            }
        }

        if(!isSDCardAviabale) {
            actionListener.showNoSdcardAlert();
            return;
        }

        if(!NetworkUtil.isConnected()) {
        	MLog.e("SongArrayItem", "Network not available continue");
        }
        if(songInfo == null) return;
        // In entryMode 1, an unplayable song gets the share alert; a playable one goes to
        // gotoWeixinShare further down and is never played.
        if (OnlineSearchManager.entryMode == 1) {
        	if (!songInfo.canPlay()) {
        		actionListener.showNotSupportShareAlert();
        		return;
        	}
        }
		if(songInfo.canPlay() == false) {
            if(!((SpecialFolderManager)AppContainer.getInstance(39)).containsLocalSong(songInfo)) {
                actionListener.showNotCopyRight(songInfo);
                return;
            }
        }
        final boolean isServiceReady = PlayerServiceClient.getInstance().isServiceReady();
        
        if (OnlineSearchManager.entryMode == 1) {
        	actionListener.gotoWeixinShare(songInfo);
        	return;
        }
        
        Check2GStateObserver continueObserver = new Check2GStateObserver() {
			
			@Override
			public void onOkClick() {
                actionListener.playSong(songInfo);
			}
		
			@Override
			public void onCancelClick() {
			}
		};
        
        // Local songs play straight away. For other songs the alert is always requested; when the
        // service is not ready the method returns and playback depends on the observer's OK
        // callback, and when it is ready the code also falls through to onOkClick and starts
        // playback at once.
        boolean isLocal = ((SpecialFolderManager) AppContainer.getInstance(39)).containsLocalSong(songInfo);
        
        if(!isLocal) {
            if(!isServiceReady) {
                showTeleTypeAlert3(continueObserver);
                return;
            }
            showTeleTypeAlert3(continueObserver);
        }
        continueObserver.onOkClick();
	}
	
    @Override
    public void onItemLongClick() {
        if(songInfo == null) return;
        if (actionListener == null) return;
        actionListener.onLongClickAction(songInfo);
    }
	
	/**
	 * Does nothing without a listener, in which case the observer is never called and nothing
	 * plays through it.
	 */
	public void showTeleTypeAlert3(Check2GStateObserver cont) {
	    if(actionListener == null)
	        return;
	    actionListener.showTeleTypeAlert(cont);
	}
}
