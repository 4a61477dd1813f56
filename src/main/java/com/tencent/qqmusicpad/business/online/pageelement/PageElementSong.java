/*
 * Renders one song as a row in an online list and passes taps on it to a SongElementAction host.
 * The constructor turns the SongIdRequest into a SongInfo. getView then fills the row in a fixed
 * order: titles, the more button, quality icons, the now-playing marker and the rank block. Each
 * step reads flags such as showRank, rankByIndex, albumMode and showSubtitle, which the owner sets
 * beforehand. playSong runs a chain of checks (storage, network, playability, entry mode) before
 * asking the host to play or share the song, and menu taps hand the song to the host's pop-up
 * menu.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtils;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccar.v2.data.song.SdkSongInfoConverterKt;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.page.PlaylistController;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * 表示一个普通歌曲
 * 
 * 
 */
public class PageElementSong extends PageElement {
	
	private final String logTag = "PageElementSong";
	
	protected SongInfo songInfo;
	/**
	 * Request the song was built from; it also supplies album-name overrides and all rank-change
	 * data. When it is null, rank status stays hidden and the song's own album is used.
	 */
	private SongIdRequest rankInfo;
	/**
	 * Host callbacks; every user action returns early while this is null.
	 */
	SongElementAction actionListener;
	/**
	 * Subtracted from the list position when rankByIndex is set, e.g. position 6 with offset 1
	 * shows 5.
	 */
	public int rankOffset;
	/**
	 * When true, replaces whatever the showAlbum choice put in the subtitle, because that check
	 * runs later in bindTextViews.
	 */
	public boolean showSubtitle = true;
	/**
	 * Shown instead of the list position only when showRank and useFixedRank are both set; it
	 * starts at -1.
	 */
	public int rankNumber = -1;
	public int position = -1;
	public boolean useFixedRank = false;
	/**
	 * Picks album over singer for the subtitle, but this only survives when showSubtitle is false.
	 */
	public boolean showAlbum;

	/** 针对排行榜，启动时自己展示排名 **/
	boolean showRank = false;
	/**
	 * Numbers rows by list position minus rankOffset; bindRank checks it before showRank, so it
	 * wins if both are set.
	 */
	boolean rankByIndex = false;
	/** 进入专辑，就显示专辑名字 **/
	boolean albumMode = false;

	public interface SongElementAction {
		void showMusicPopMenu(View view, SongInfo song);
		void playSongs(SongInfo song);
		void showNoSdcardAlert();
		void showNetNotAvailable();
		void showNotSupportShareAlert();
		void showNotCopyRight();
		
		void gotoWeixinShare(SongInfo songInfo);
		
		void showTeleTypeAlert(Check2GStateObserver check2GStateObserver);
		void showMusicPopMenu(SongInfo songInfo, FolderInfo folderInfo, FolderDesInfo folderDesInfo);
	}

	public void setRankNumber(int rankNumber) {
		this.rankNumber = rankNumber;
	}
	
	public void setShowRank(boolean showRank)
	{
		this.showRank = showRank;
	}
	
	public void setRankByIndex(boolean byIndex)
	{
		this.rankByIndex = byIndex;
	}

	public void setAlbumMode(boolean albumMode) {
		this.albumMode = albumMode;
	}

	/**
	 * If the conversion yields null, getView returns the row without binding it, and playSong and
	 * the menus do nothing.
	 */
	public PageElementSong(SongIdRequest songInqueryInfo, int playId) {
		super(playId);
		rankInfo = songInqueryInfo;
		songInfo = SongInfoQuery.convertToSongInfo(rankInfo);
	}

    @Override
	public View getView(final LayoutInflater inflater, boolean recycle, View convertView, int pos) {
	    View view = null;
	    if (convertView != null) {
	        view = convertView;
	    } else {
	        view = inflater.inflate(getLayoutId(), null);
	    }
		if (songInfo == null) {
			return view;
		}
		bindTextViews(view);
		bindActionButton(view, pos);
		bindQualityIcons(view);
		bindPlayingIndicator(view);
		bindRank(view, pos);
		return view;
	}
    
    protected void bindTextViews(View view) {
        TextView named = (TextView) view.findViewById(R.id.song_name);
        TextView singerd = (TextView) view.findViewById(R.id.song_related);
        // Unplayable songs get the disabled color on both lines, unless SpecialFolderManager
        // reports them as local; local songs keep normal colors even when canPlayOrTry is false.
        if (!songInfo.canPlayOrTry()
                && !((SpecialFolderManager) com.tencent.qqmusicpad.AppContainer
                        .getInstance(39)).isLocalSong(songInfo)) {
            MusicUIConfigure uiConfigure = (MusicUIConfigure) AppContainer.getInstance(51);
            named.setTextColor(uiConfigure.getDisabledColor());
            singerd.setTextColor(uiConfigure.getDisabledColor());
        } else {
            MusicUIConfigure uiConfigure = (MusicUIConfigure) AppContainer.getInstance(51);
            named.setTextColor(uiConfigure.getTitleColor());
            singerd.setTextColor(uiConfigure.getSubtitleColor());
        }
        named.setText(songInfo.getName());
        String singerString = null;
        // A null, empty or whitespace-only singer falls back to a placeholder label.
        if (songInfo.getSinger() == null || songInfo.getSinger().trim().equalsIgnoreCase("")) {
            singerString = "未知歌手";
        } else {
            singerString = songInfo.getSinger();
        }

        String albumString = null;
        // The album placeholder is used only when the song itself has no album; otherwise a
        // non-blank album name from rankInfo takes precedence over the song's own.
        if (songInfo.getAlbum() == null || songInfo.getAlbum().trim().equalsIgnoreCase("")) {
            albumString = "未知专辑";
        } else {
            if (rankInfo != null && !rankInfo.getAlbumName().trim().equals("")) {
                albumString = rankInfo.getAlbumName();
            } else {
                albumString = songInfo.getAlbum();
            }
        }

        // In album mode the request's album name replaces the one chosen above, even when the song
        // had no album.
        if (albumMode) {
            if (rankInfo != null) {
                albumString = rankInfo.getAlbumName();
            }
        }

        if (showAlbum) {
        	singerd.setText(albumString);
		} else {
			singerd.setText(singerString);
        }
        
        // Overrides the showAlbum choice. For example, singer A with album B gives "A - B"; album
        // mode shows just B, or A when the album name is blank.
        if (showSubtitle) {
            if (albumMode) {
                if (albumString.trim().equals("")) {
                    singerd.setText(singerString);
                } else {
                    singerd.setText(albumString);
                }
            } else {
            	singerd.setText(singerString + " - " + albumString);
            }
        }
    }

    protected void bindActionButton(View view, int pos) {
        View moreBtn = view.findViewById(R.id.action_sheet);
        // Entry mode 1 hides the more button; the listener and tag are set in both cases.
        if (OnlineSearchManager.entryMode == 1) {
            moreBtn.setVisibility(View.GONE);
        } else {
            moreBtn.setVisibility(View.VISIBLE);
        }
        moreBtn.setOnClickListener(menuClickListener);
        // The row position is stored as the tag, but menuClickListener works from this element's
        // songInfo, not the tag.
        moreBtn.setTag(pos);
    }

    protected void bindQualityIcons(View view) {
        ImageView hqImg = (ImageView) view.findViewById(R.id.song_type_icon_hq);
        if (songInfo.hasHighQuality()) {
            hqImg.setVisibility(View.VISIBLE);
            hqImg.setImageResource(R.drawable.hq_icon);
        } else {
            hqImg.setVisibility(View.GONE);
        }

        ImageView mvImg = (ImageView) view.findViewById(R.id.mv_state);

        // The MV marker is always hidden for this row type.
        mvImg.setVisibility(View.GONE);

        ImageView sosoImg = (ImageView) view.findViewById(R.id.song_type_soso_icon);
        sosoImg.setVisibility(songInfo.isSosoSong() ? View.VISIBLE : View.GONE);
    }
    
    protected void bindRank(View view, int pos) {
        View rankContainer = view.findViewById(R.id.rank_container);
        TextView rankText = (TextView) view.findViewById(R.id.rankNum);
        // There are three modes, checked in order. rankByIndex shows pos - rankOffset (pos 2 with
        // offset 0 gives 2), in the highlight color below position 5 and the default color from 5
        // on. showRank shows rankNumber or the raw position. Otherwise the container is hidden.
        if (rankByIndex) {
            if (pos < 5) {
                switch (pos) {
                    default:
                        rankText.setText("");
                        rankText.setText("" + (pos - rankOffset));
                        rankText.setTextColor(rankContainer.getResources().getColor(R.color.mv_item_rank123_color));
                        break;
                }
            } else {
                rankText.setText("" + (pos - rankOffset));
                rankText.setTextColor(rankContainer.getResources().getColor(R.color.mv_item_rankdef_color));
                // Clears any background a reused view carried from earlier binding.
                rankText.setBackgroundDrawable(null);
            }
            rankContainer.setVisibility(View.VISIBLE);
        } else if (showRank) {
            if (useFixedRank) {
                rankText.setText("" + rankNumber);
            } else {
                rankText.setText("" + pos);
            }
            rankText.setBackgroundDrawable(null);
            rankText.setTextColor(rankContainer.getResources().getColor(R.color.mv_item_rank123_color));
            rankContainer.setVisibility(View.VISIBLE);
        } else {
            rankText.setBackgroundDrawable(null);
            rankText.setTextColor(rankContainer.getResources().getColor(R.color.mv_item_rankdef_color));
            rankContainer.setVisibility(View.GONE);
        }

        // Rank-change status is bound on every call, including when the rank is hidden.
        bindRankStatus(view);
    }
    
    void bindRankStatus(View view) {
        View rankBottom = view.findViewById(R.id.rank_bottom);
        TextView rankStatusNumText = (TextView) view.findViewById(R.id.rank_status_num);
        ImageView rankStatusImg = (ImageView) view.findViewById(R.id.rank_status_icon);
        
        // Both image setters are cleared so an icon loaded for an earlier song does not stay on a
        // reused row.
        rankStatusImg.setImageBitmap(null);
        rankStatusImg.setImageDrawable(null);
        
        if (shouldShowRankStatus()) {
            // The block starts hidden with empty text; each of types 1 to 7 then makes it visible
            // with its own icon.
            rankBottom.setVisibility(View.GONE);
            rankStatusNumText.setText("");
            switch (getRankType()) {
                // Types 1 to 3 and 6 share one pattern. They show the trimmed change text and set
                // a fixed drawable as background. When a server icon URL is present, they load it
                // into the same view, passing that drawable along.
                case 1:
                    rankBottom.setVisibility(View.VISIBLE);
                    rankStatusNumText.setVisibility(View.VISIBLE);
                    rankStatusNumText.setText("" + getRankChangeText());
                    rankStatusImg.setBackgroundResource(R.drawable.rank_type_up);
                    if (!TextUtils.isEmpty(getRankIconUrl())) {
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankIconUrl(),
                                rankStatusImg, R.drawable.rank_type_up);
                    }
                    break;
                case 2:
                    rankBottom.setVisibility(View.VISIBLE);
                    rankStatusNumText.setVisibility(View.VISIBLE);
                    rankStatusNumText.setText("" + getRankChangeText());
                    rankStatusImg.setBackgroundResource(R.drawable.rank_type_down);
                    if (!TextUtils.isEmpty(getRankIconUrl())) {
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankIconUrl(),
                                rankStatusImg, R.drawable.rank_type_down);
                    }
                    break;
                case 3:
                    rankBottom.setVisibility(View.VISIBLE);
                    rankStatusNumText.setVisibility(View.VISIBLE);
                    rankStatusNumText.setText("" + getRankChangeText());
                    rankStatusImg.setBackgroundResource(R.drawable.rank_type_unchange);
                    if (!TextUtils.isEmpty(getRankIconUrl())) {
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankIconUrl(),
                                rankStatusImg, R.drawable.rank_type_unchange);
                    }
                    break;
                // Types 4 and 5 set the number INVISIBLE rather than GONE, so it still reserves
                // its space.
                case 4:
                    rankBottom.setVisibility(View.VISIBLE);
                    rankStatusNumText.setVisibility(View.INVISIBLE);
                    rankStatusNumText.setText("");
                    rankStatusImg.setBackgroundResource(R.drawable.rank_type_new);
                    if (!TextUtils.isEmpty(getRankIconUrl())) {
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankIconUrl(),
                                rankStatusImg, R.drawable.rank_type_new);
                    }
                    break;
                case 5:
                    rankBottom.setVisibility(View.VISIBLE);
                    rankStatusNumText.setVisibility(View.INVISIBLE);
                    rankStatusNumText.setText("");
                    rankStatusImg.setBackgroundResource(R.drawable.rank_type_re);
                    if (!TextUtils.isEmpty(getRankIconUrl())) {
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankIconUrl(),
                                rankStatusImg, R.drawable.rank_type_re);
                    }
                    break;
                case 6:
                    rankBottom.setVisibility(View.VISIBLE);
                    rankStatusNumText.setVisibility(View.VISIBLE);
                    rankStatusNumText.setText("" + getRankChangeText());
                    rankStatusImg.setBackgroundResource(R.drawable.rank_type_soar);
                    if (!TextUtils.isEmpty(getRankIconUrl())) {
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankIconUrl(),
                                rankStatusImg, R.drawable.rank_type_soar);
                    }
                    break;
                // Type 7 has no built-in drawable, so its icon comes only from the URL. The number
                // is removed entirely when the change text is null or empty.
                case 7:
                    rankBottom.setVisibility(View.VISIBLE);
                    
                    String changeText = getRankChangeText();
                    if (changeText == null || "".equals(changeText) ) {
                    	rankStatusNumText.setVisibility(View.GONE);
					} else {
						 rankStatusNumText.setText("" + changeText);
						 rankStatusNumText.setVisibility(View.VISIBLE);
					}
                    rankStatusImg.setBackgroundDrawable(null);
                    if (!TextUtils.isEmpty(getRankIconUrl())) {
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(getRankIconUrl(),
                                rankStatusImg);
                    }
                    break;
                default:
                    break;
            }
        } else {
            rankBottom.setVisibility(View.GONE);
        }
    }
    
    boolean shouldShowRankStatus() {
        // Needs a rank display mode, a non-null request flagged as carrying rank info, and a type
        // above 0. The null check comes before getRankType, which reads rankInfo directly.
        if ((rankByIndex || showRank) && rankInfo != null && rankInfo.hasRankInfo() && getRankType() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    int getRankType() {
        // Passes values 0 to 7 through and maps any other value to 0. For example, 9 becomes 0,
        // which makes shouldShowRankStatus hide the block.
        int type = 0;
        switch (rankInfo.getRankType()) {
            case 0:
            	type = 0;
                break;
            case 1:
            	type = 1;
            	break;
            case 2:
            	type = 2;
            	break;
            case 3:
            	type = 3;
            	break;
            case 4:
            	type = 4;
            	break;
            case 5:
            	type = 5;
            	break;
            case 6:
            	type = 6;
            	break;
            case 7:
            	type = 7;
            	break;
        }
        return type;
    }
    
    String getRankChangeText() {
        String changeText = rankInfo.getRankChange();
        // Only whitespace is trimmed; null is returned unchanged.
        return changeText != null ? changeText.trim() : changeText;
    }
    
    String getRankIconUrl() {
        String iconUrl = rankInfo.getRankIconUrl();
        // Null becomes an empty string, so the TextUtils.isEmpty checks skip the image load.
        return iconUrl != null ? iconUrl.trim() : "";
    }
	
	protected void bindPlayingIndicator(View view) {
		
		// INVISIBLE rather than GONE keeps the indicator's space reserved on rows that are not
		// playing.
		int status = View.INVISIBLE;
		OnlinePageState pageState = ((OnlineManager) AppContainer.getInstance(22)).getPageState();
		
		MusicPlayList list;
		// Identifies the list this page plays from. It is the controller's playlist id and folder
		// id, a (0,0) list when no page state exists, or null when the page has no controller.
		if (pageState != null) {
			PlaylistController plctr = pageState.getPlaylistController();
			if (plctr != null) {
			    int playListId = plctr.getPlayListId();
			    long folderId = plctr.getFolderId();
			    list = new MusicPlayList(playListId, folderId);
			} else {
			    list = null;
			}
		} else {
			list = new MusicPlayList(0,0);
		}
		
        boolean currentPlaySong = false;
		try {
			boolean bServiceStarted = PlayerServiceHelper.isServiceStarted();
			// Without a started player service, nothing counts as playing.
			if (bServiceStarted) {
				com.tencent.qqmusic.openapisdk.model.SongInfo playing = MusicPlayerHelper.getInstance().getCurrentSong();
				SongInfo currentSong = playing == null ? null : SdkSongInfoConverterKt.toPlayerSongInfo(playing);
				
				// Matches by id, type and singer; a song with no singer never matches.
				currentPlaySong = (currentSong != null
						&& songInfo.getId() == currentSong.getId() &&
						songInfo.getType() == currentSong.getType() &&
						songInfo.getSinger() != null &&
						songInfo.getSinger().equals(currentSong.getSinger()));
				
				if (currentPlaySong) {
				    // A matching song counts only if the player is also on this page's list, so
				    // the same song played from another list shows no marker.
				    currentPlaySong = MusicPlayerHelper.getInstance().isCurrentPlayList(list);
				}
			}
		} catch (Exception e) {
			MLog.e(logTag, e);
		}
		
		if (currentPlaySong) {
			status = View.VISIBLE;
		}
		
        view.findViewById(R.id.playing).setVisibility(status);
	}

	public SongInfo getSongInfo() {
		return songInfo;
	}

	public void setActionListener(SongElementAction actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void playSong() {
        if (actionListener == null) {
            return;
        }

		// Storage counts as unavailable unless the service is started and answers true. A remote
		// failure is logged and also ends in the no-storage alert.
		boolean isSdAva = false;
		if (PlayerServiceHelper.isServiceStarted()) {
			try {
				isSdAva = PlayerServiceHelper.sService.isSdcardAvailable();
			} catch (RemoteException e) {
				MLog.e(logTag, e);
			}
		}
		// Checks run in order: storage, network, song, then playability. The first one that fails
		// decides which alert the host shows.
		if (!isSdAva) {
		    actionListener.showNoSdcardAlert();
			return;
		}
		if (!NetworkUtils.isNetworkAvailable()) {
		    actionListener.showNetNotAvailable();
			return;
		}

		if (songInfo == null) {
			return;
		}
		
        if (OnlineSearchManager.entryMode == 1
                && !songInfo.canPlayOrTry()) {
            actionListener.showNotSupportShareAlert();
            return;
        }
		
		// Outside that mode, unplayable songs are still allowed when SpecialFolderManager reports
		// them as local.
		if (!songInfo.canPlayOrTry()
                && !((SpecialFolderManager) com.tencent.qqmusicpad.AppContainer
                        .getInstance(39)).isLocalSong(songInfo)) {
		    actionListener.showNotCopyRight();
            return;
		}
		
		boolean isPlaying = PlayerServiceClient.getInstance().isPlaying();
        // Entry mode 1 hands the song to sharing instead of playing it.
        if (OnlineSearchManager.entryMode == 1)
        {
        	actionListener.gotoWeixinShare(songInfo);
        }
        else
        {
        	// OK starts playback through the host; cancel does nothing.
        	Check2GStateObserver check2GStateObserver = new Check2GStateObserver() {
    			@Override
    			public void onOkClick() {
    				actionListener.playSongs(songInfo);
    			}
    			
    			@Override
    			public void onCancelClick() {
    			}
    		};
		
			boolean isPlayHost = ((SpecialFolderManager) com.tencent.qqmusicpad.AppContainer
	                .getInstance(39)).isLocalSong(songInfo);
			// Local songs play at once. For other songs the host's network-type alert is shown. If
			// nothing is playing, the method stops there and playback waits for OK. If something
			// is playing, it goes on to play right after showing the alert.
			if (!isPlayHost) {
			    if (!isPlaying) {
			        showTeleTypeAlert2(check2GStateObserver);
			        return;
			    }
				showTeleTypeAlert2(check2GStateObserver);
			}
			check2GStateObserver.onOkClick();
		}
		
		return;
	}
	
	@Override
	public void showPopMenu() {
        if (songInfo == null) {
            return;
        }

        if (actionListener == null) {
            return;
        }

        // Passes no anchor view, unlike the more-button path, which passes the tapped view.
        actionListener.showMusicPopMenu(null, songInfo);
	}
	
	public void showTeleTypeAlert2(final Check2GStateObserver check2GStateObserver) {
        if (actionListener == null) {
            return;
        }

        actionListener.showTeleTypeAlert(check2GStateObserver);
	}

	/**
	 * One listener per element, attached to the more button in bindActionButton; it shows the menu
	 * for this element's song, anchored at the tapped view.
	 */
	protected View.OnClickListener menuClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	        if (songInfo == null) {
	            return;
	        }

	        if (actionListener == null) {
	            return;
	        }
			actionListener.showMusicPopMenu(v, songInfo);
		}
	};

	/**
	 * Subclasses can override this to supply another row layout. The layout must contain every
	 * view id the bind methods look up, because they cast and use those views without null checks.
	 */
	public int getLayoutId() {
		return R.layout.common_play_list_item;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}
}
