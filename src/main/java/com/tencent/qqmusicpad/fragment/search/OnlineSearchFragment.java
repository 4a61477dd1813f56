/*
 * Hosts the online search results page. initData starts a SearchLoader for the "search_word"
 * argument and loads it. resetData looks at the first response's direct results and, when the
 * first one is a singer or an album, stores it as a DirectResult. createBodyView builds a
 * clickable header card from that result, but only if resetData has already set it; otherwise it
 * hides the title view and returns no body. clearTabs adds the song, MV, album and folder tabs;
 * the last three each receive the search word under "word_key".
 */
package com.tencent.qqmusicpad.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusiccommon.statistics.SearchResultActionStatics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseDetailFragment;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.data.search.SearchLoader;
import com.tencent.qqmusicpad.fragment.album.AlbumFragment;
import com.tencent.qqmusicpad.fragment.folder.FolderFragment;
import com.tencent.qqmusicpad.fragment.singer.SingerFragment;
import com.tencent.qqmusicpad.network.response.model.SearchResultRespInfo;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultBodyDirectItem;

import java.util.ArrayList;
import java.util.List;

public class OnlineSearchFragment extends BaseDetailFragment {
	/**
	 * Kinds of direct result. resetData here assigns SINGER or ALBUM, and createBodyView binds a
	 * card for every kind except NULL.
	 */
	public enum TYPE {
		NULL, SINGER, ALBUM, RADIO, SONGLIST, CATEGORY;
	}

	/**
	 * Header card data taken from the first direct search entry. singerId is used for singers,
	 * albumId for albums and songlistId for songlists; resetData leaves hasTicket false and
	 * statReport null.
	 */
	public static class DirectResult {
		public TYPE type;
		public String picUrl;
        public String title;
		public String description;

		public String singerId;
		public String albumId;
		public long songlistId;
		public boolean hasTicket = false;
		public boolean isTribe = false;
		public String statReport;
	}

	private String searchWord;
	/**
	 * Stays null until resetData finds a singer or album entry. createBodyView decides whether to
	 * show a card based on this field.
	 */
	private DirectResult directResult = null;

	/**
	 * The card view is cached after its first inflation, so later createBodyView calls return the
	 * same view without binding it again.
	 */
	private View directView = null;

	@Override
	public void onEnterAnimationEnd(Animation animation) {
	}

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
    protected void resetData() {
    	if(dataLoader != null){
    		ArrayList<CommonResponse> requestPage = dataLoader.getResponses();
			
			// Only the first response is examined, so the loader must already hold at least one
			// response.
			SearchResultRespInfo respInfo = (SearchResultRespInfo) (requestPage.get(0)).getData();
			List<SearchResultBodyDirectItem> direct = respInfo.getBody().getDirect_result();
			
			
			if (direct != null && direct.size() > 0) {
				// 1 = singer, 2 = album
				if (direct.get(0).getType() == 2
						|| direct.get(0).getType() == 1) {
					
					DirectResult result = new DirectResult();
					// directResult is replaced only when a case matched. resetData never clears
					// it, so an empty direct list leaves any earlier result in place.
					boolean flag = false;
					switch (direct.get(0).getType()) {
					case 1: {
						flag = true;
						result.type = TYPE.SINGER;
						result.singerId = direct.get(0).getId();
						result.title = direct.get(0).getTitle();
						result.description = direct.get(0).getDesciption();
						result.picUrl = (direct.get(0).getPic());
						// isTribe is true only when the tribe string is exactly "1".
						result.isTribe = direct.get(0).getTribe().equals("1");
					}
						break;
					case 2: {
						flag = true;
						result.type = TYPE.ALBUM;
						// The album id is kept as a string and parsed to a long only when the card
						// is clicked.
						result.albumId = direct.get(0).getId();
						result.title = direct.get(0).getTitle();
						result.description = direct.get(0).getDesciption();
						result.picUrl = (direct.get(0).getPic());
					}
						break;
					}
					if (flag) {
						directResult = result;
					}
				}
			}
    	}
    }

	@Override
	protected void onAccountChanged() {
	}

	@Override
	protected void releaseViews() {
	}

	@Override
	protected void initTabViews() {
		hideTopBar();
	}

	@Override
	protected void initData(Bundle bundle) {
		MLog.d("OnlineSearchFragment", "initData");
		searchWord = bundle.getString("search_word");
		// The loader is created once, but load is called on every initData, even when the loader
		// already exists.
		if (dataLoader == null) {
			dataLoader = new SearchLoader(getHostActivity(), messageHandler, searchWord, 0,
					"txt.android.song");
		}
		dataLoader.load();
	}

    @Override
    protected void clearTabs() {
        // The song tab gets an empty bundle, unlike the other three tabs, which carry the search
        // word.
        Bundle songBundle = new Bundle();
        OnlineSearchSingleSongFragment songFragment = new OnlineSearchSingleSongFragment();
        songFragment.setArguments(songBundle);
        addTab(R.string.viewpage_title_singlesong, "", songFragment);// 单曲
        BaseListFragment mvFragment = new OnlineSearchMvFragment();
        Bundle mvBundle = new Bundle();
        mvBundle.putString("word_key", searchWord);
        mvFragment.setArguments(mvBundle);
        addTab(R.string.viewpage_title_mv, "", mvFragment);// MV
        BaseListFragment albumFragment = new OnlineSearchAlbumFragment();
        // Only the album tab has its background removed.
        albumFragment.removeBackground();
        Bundle albumBundle = new Bundle();
        albumBundle.putString("word_key", searchWord);
        albumFragment.setArguments(albumBundle);
        addTab(R.string.viewpage_title_album, "", albumFragment);// 专辑
        BaseListFragment folderFragment = new OnlineSearchFolderFragment();
        Bundle folderBundle = new Bundle();
        folderBundle.putString("word_key", searchWord);
        folderFragment.setArguments(folderBundle);
        addTab(R.string.viewpage_title_folder, "", folderFragment);// 歌单
    }

    @Override
    protected void pause() {
        super.pause();
    }

	@Override
	protected View createBodyView() {
		if (directResult != null) {
			// Inflation needs a host activity. Without one, directView stays null and null is
			// returned even though a result exists.
			if (directView == null && getHostActivity() != null) {
				directView = getHostActivity().getLayoutInflater().inflate(
						R.layout.searchresultview_commondirect_view, null);

                SimpleDraweeView image = (SimpleDraweeView) directView.findViewById(R.id.direct_info_image);
                TextView title = (TextView) directView.findViewById(R.id.direct_info_title);
                TextView desc = (TextView) directView.findViewById(R.id.direct_info_desc);
                ImageView icon = (ImageView) directView.findViewById(R.id.direct_info_title_icon);
                
                // All views are reset to a known state before binding: image, title and
                // description are made visible and the icon is hidden, because some of the cases
                // below hide views.
                if (image != null && image.getVisibility() != View.VISIBLE) {
                    image.setVisibility(View.VISIBLE);
                }
                if (title != null && title.getVisibility() != View.VISIBLE) {
                    title.setVisibility(View.VISIBLE);
                }
                if (desc != null && desc.getVisibility() != View.VISIBLE) {
                    desc.setVisibility(View.VISIBLE);
                }
                if (icon != null && icon.getVisibility() != View.GONE) {
                    icon.setVisibility(View.GONE);
                }
                
                
				// A NULL type matches no case, so the card is returned inflated but unbound.
				switch (directResult.type) {
				case SINGER:
    				((ImageLoader) AppContainer.getInstance(2))
    						.loadImage(directResult.picUrl, image);
    				if (directResult.title != null)
    				    OnlineManager.setText(title, directResult.title);
    				if (directResult.description != null)
    				    OnlineManager.setText(desc, directResult.description);
    				directView.setOnClickListener(new View.OnClickListener() {

    					@Override
    					public void onClick(View v) {
    						if (getHostActivity() != null) {
    							Bundle bundle = new Bundle();
    							bundle.putString("singerid", directResult.singerId);
    							getHostActivity().addSecondFragment(SingerFragment.class, bundle, null);
    							new SearchResultActionStatics(OnlineManager.searchBid, OnlineManager.searchId, "Box",
    									"singer", 1, "more", 0, directResult.statReport, directResult.title);
    						}
    					}
    				});
    				{
    					// The tribe icon takes priority over the ticket icon. For example, a
    					// singer with both isTribe and hasTicket true shows only the tribe icon.
    					if (icon != null) {
    						if (directResult.isTribe) {
    							icon.setBackgroundResource(R.drawable.action_tribeicon);
    							icon.setVisibility(View.VISIBLE);
    						} else if (directResult.hasTicket) {
    							icon.setBackgroundResource(R.drawable.action_ticketicon);
    							icon.setVisibility(View.VISIBLE);
    						} else {
    							icon.setVisibility(View.GONE);
    						}
    					}
    				}
				    break;
				// Unlike the other cases, title and description are set without null checks.
				case SONGLIST:
				    ((ImageLoader) AppContainer.getInstance(2)) .loadImage(directResult.picUrl, image);
				    OnlineManager.setText(title, directResult.title);
				    OnlineManager.setText(desc, directResult.description);
				    directView.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				            if (getHostActivity() != null) {
				                Bundle bundle = new Bundle();
                                FolderInfo info = new FolderInfo();
                                // Only the songlist id is set on the FolderInfo handed to
                                // FolderFragment.
                                info.setDisstId(directResult.songlistId);
				                bundle.putSerializable("folder_info", info);
				                getHostActivity().addSecondFragment(FolderFragment.class, bundle, null);

				            }
				        }
				    });
				    break;
				case ALBUM:
    				((ImageLoader) AppContainer.getInstance(2))
    						.loadImage(directResult.picUrl, image);

    				if (directResult.title != null)
    				    OnlineManager.setText(title, directResult.title);
    				if (directResult.description != null) 
                        OnlineManager.setText(desc, directResult.description);
    				directView.setOnClickListener(new View.OnClickListener() {

    					@Override
    					public void onClick(View v) {
    						if (getHostActivity() != null) {
    							Bundle bundle = new Bundle();
    							// Long.valueOf throws NumberFormatException if albumId is not
    							// numeric, and only the id is passed, without an album mid.
    							bundle.putLong("album_id", Long.valueOf(directResult.albumId));
    							getHostActivity().addSecondFragment(AlbumFragment.class, bundle, null);
    							new SearchResultActionStatics(OnlineManager.searchBid, OnlineManager.searchId, "Box",
    									"Zhuanji", 1, "more", 0, directResult.statReport,directResult.title);
    						}
    					}

    				});
				    break;
				case RADIO:
				    // A missing description or picture hides that view, and clicking the card only
				    // records statistics without opening anything.
				    if (directResult.title != null)
                        OnlineManager.setText(title, directResult.title);
				    if (directResult.description != null)
                        OnlineManager.setText(desc, directResult.description);
                    else 
                        desc.setVisibility(View.GONE);
				    
				    if (directResult.picUrl != null) 
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(directResult.picUrl, image);
				    else 
				        image.setVisibility(View.GONE);
				    
				    directView.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				            new SearchResultActionStatics(OnlineManager.searchBid, OnlineManager.searchId, "Box", "radio", 1, "more", 0, directResult.statReport,
				                    directResult.title);
				        }
				    });
				    break;
				case CATEGORY:
				    // A default drawable is passed for the picture load, and no image load is
				    // started when there is no URL.
				    if (directResult.picUrl != null) 
                        ((ImageLoader) AppContainer.getInstance(2)).loadImage(directResult.picUrl, image, R.drawable.default_mini_album);
                    
                    if (directResult.title != null)
                        OnlineManager.setText(title, directResult.title);
                    if (directResult.description != null)
                        OnlineManager.setText(desc, directResult.description);
                    
                    directView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SearchResultActionStatics(OnlineManager.searchBid, OnlineManager.searchId, "Box", "fenlei", 1, "more", 0, directResult.statReport,
                                    directResult.title);
                        }
                    });
                    break;
				}
			}
			return directView;
		}

		// With no direct result there is no header: the title view is hidden and no body view is
		// returned.
		hideTitleView();
		return null;
	}

    @Override
	protected boolean shouldShowEmpty(BaseFragment.EmptyViewHolder holder) {
        // This page never shows the empty view.
        return false;
    }
	
}
