/*
 * Renders one album row with its name, release year and cover thumbnail, and opens the album page
 * when the row is clicked. On a non-Wi-Fi network, the click posts the 2G check to the AlbumAction
 * after 600 ms, and the check's OK opens the page; on Wi-Fi, the page opens at once. getView must
 * run before onItemClick, because the page title is read through the context that getView stores.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.response.AlbumDetail;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementAlbumList extends PageElement{
	private String albumName;
	private String coverUrl;
	private String albumId;
	private String releaseYear;
	private Context context;
	private final String tag = "PageElementAlbumList";
	private boolean useReleaseYear = true;
	private String publishTimeText;
	
	public PageElementAlbumList(AlbumDetail detail){
		super(8);
		albumName = detail.getAlbumName();
		coverUrl = detail.getCoverUrl();
		albumId = detail.getAlbumId();
		releaseYear = detail.getReleaseYear();
		publishTimeText = detail.getPublishTime();
	}

	public interface AlbumAction{
		void check2GState(Check2GStateObserver observer);
	}
	
	private AlbumAction albumAction = null;
	
	/**
	 * Handles only code 1, which carries the 2G-check observer; other codes are ignored, and any
	 * exception is logged.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						if(msg.obj instanceof Check2GStateObserver)
							albumAction.check2GState((Check2GStateObserver)msg.obj);
						break;	
				}
			}catch(Exception e){
				MLog.e("PageElementAlbumList", e);
			}
		}
	};
	
	/**
	 * Returns the year as a number, or -1 when it is null or not a plain integer; for example,
	 * "2005" gives 2005 and "2005-01" gives -1.
	 */
	private int parseReleaseYear(){
	    if (this.releaseYear != null) {
	      try
	      {
	        return Integer.parseInt(this.releaseYear); 
	      }catch (Exception e) { 
	        MLog.e(this.tag, e);
	      }
	    }
	    return -1;
	}
	
	@Override
	public View getView(LayoutInflater inflater, boolean isCacheOnly,
			View viewCached, int position) {
		// A new row is inflated unless a cached view is supplied for cache-only use.
		if (!isCacheOnly || viewCached == null)
		{
			viewCached = inflater.inflate(R.layout.page_element_album_list_item, null);
		}
		context = viewCached.getContext();
        TextView albumName = (TextView)viewCached.findViewById(R.id.album_name);
        albumName.setText(this.albumName);
        TextView albumYear = (TextView)viewCached.findViewById(R.id.album_year);
        if (useReleaseYear) {
        	long year = parseReleaseYear();
        	// A year of zero or below, including the -1 failure value, shows the fixed
        	// unknown-release text.
        	if (year > 0)
        	  albumYear.setText("" + year);
        	else
        	  albumYear.setText("未知发行时间");
        }
        else {
        	albumYear.setText(publishTimeText);
        }
		ImageView img = (ImageView) viewCached.findViewById(R.id.mini_album);
		img.setVisibility(View.VISIBLE);
		String url = this.coverUrl;
		// A null or empty cover URL loads nothing.
		if ((url == null) || (url.length() <= 0));
		else {
			((ImageLoader)AppContainer.getInstance(2)).loadImage(url,img);
		}
		return viewCached;
	}



	@Override
	public void onItemClick() {
		// On OK, the album page request is built from albumId and the album title string.
		Check2GStateObserver observer = new Check2GStateObserver() {
			
			@Override
			public void onOkClick() {
				AlbumRequest param = new AlbumRequest(albumId, context.getResources().getString(R.string.viewpage_title_album));
				if(((OnlineManager) AppContainer.getInstance(22)).getPageNavigator() != null)
					((OnlineManager) AppContainer.getInstance(22)).getPageNavigator().showPage(param);
			}

			@Override
			public void onCancelClick() {
				
			}
		};
		if(!PlayerServiceClient.getInstance().isWifiNetwork())
		{
			Message msg = new Message();
	    	msg.what = 1;
	    	msg.obj = observer;
	    	// Removing pending messages first keeps at most one check waiting, so repeated clicks
	    	// within 600 ms produce a single check.
	    	handler.removeMessages(1);
			handler.sendMessageDelayed(msg, 600);
		}
		else
		  observer.onOkClick();
	}

	@Override
	public void onItemLongClick() {
		
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	
	public void setAlbumAction(AlbumAction albumAction) {
		this.albumAction = albumAction;
	}
}
