/*
 * Renders one theme as a list row and routes its clicks. getView fills the row: it sizes the
 * banner from the screen width, loads the picture, and shows the title, date, description,
 * formatted listen count and an optional subtitle. The play button goes through the ThemeBarAction
 * given to setThemeBarAction. On Wi-Fi it calls doPlayAll at once. Otherwise it posts a delayed
 * message, and the handler passes a confirmation observer to check2GState, whose OK choice plays.
 * onAttach opens a DetailPage for the theme. setThemeBarAction must run before a non-Wi-Fi play
 * click is handled, because the handler calls the action directly.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.statistics.ThemeClickStatics;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.model.ThemeInfo;
import com.tencent.qqmusicpad.business.online.page.DetailPage;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

import java.text.DecimalFormat;

public class PageElementThemeFatherItem extends PageElement {
	private  ThemeInfo theme;
	private boolean onPlayer = false;
	private Context context;
	private ThemeBarAction themeBarAction = null;
	private float itemWidth;
	/**
	 * Handler() binds to the looper of the thread that creates this element. Message 1 carries the
	 * observer that check2GState receives.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(msg.obj instanceof Check2GStateObserver){
					themeBarAction.check2GState((Check2GStateObserver)msg.obj);
				}
				break;
			}
		}
	};
	public  PageElementThemeFatherItem(ThemeInfo theme, int barType, Context context) {
		super(34);
        this.context = context;
		this.theme = theme;
	}
	/**
	 * Builds a fresh observer on each click. Playback happens only through onOkClick, which is
	 * called directly on Wi-Fi or later by check2GState.
	 */
	private OnClickListener playClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				final Check2GStateObserver check2GStateObserver = new Check2GStateObserver(){
					@Override
					public void onOkClick() {
						if(themeBarAction != null){
							themeBarAction.doPlayAll(theme);
						}
					}
					@Override
					public void onCancelClick() {
					}
				};
				if(!PlayerServiceClient.getInstance().isWifiNetwork()){
					Message message=new Message();
					message.what = 1;
					message.obj = check2GStateObserver;
					// Drops a prompt still pending, so several taps within 500 ms produce one
					// check2GState call.
					handler.removeMessages(1);
					handler.sendMessageDelayed(message, 500);
				}else{
					check2GStateObserver.onOkClick();
				}
			}catch(Exception e){
				MLog.e("PageElementThemeFatherItem", e);
			}
			
		}
	};
	@Override
	public View getView(LayoutInflater inflater, boolean saved,View convertView, int position) {
		// When saved is true, the caller's convertView is reused as it is.
		if (!saved) {
			convertView = inflater.inflate(R.layout.online_theme_desc_item, null);
		}
		// Screen width minus a margin on each side. For example, 1280 - 2*20 = 1240 gives a height
		// of 1240*225/480 = 581.25, cast to 581.
		itemWidth = QQMusicUIConfig.getScreenWidth()-context.getResources().getDimension(R.dimen.musichall_theme_margin)*2;
		ImageView bg = (ImageView) convertView.findViewById(R.id.imTopic);
		ImageView bgfeng = (ImageView) convertView.findViewById(R.id.imTopicShade);
		LayoutParams lp = bg.getLayoutParams();
		lp.width= (int)itemWidth;
		lp.height = (int)(itemWidth * 225/480);
		bg.setLayoutParams(lp);
		// The shade and the banner share one LayoutParams object, so they always get the same
		// size.
		bgfeng.setLayoutParams(lp);
		String picUrl = null;
		
		if (theme.getPicUrl() != null && theme.getPicUrl().length() > 0) {
			picUrl = theme.getPicUrl();
		} else {
			picUrl = theme.getPicUrl();
		}
		// URLs of four characters or fewer are not loaded, so the banner keeps whatever image it
		// had.
		if (picUrl != null && picUrl.length() > 4) {
			((ImageLoader) AppContainer.getInstance(2)).loadImage(picUrl, bg);
		}
		ImageView button = (ImageView) convertView.findViewById(R.id.playBtn);
		if(onPlayer){
        	button.setBackgroundResource(R.drawable.theme_onplayer_button_xml);
        }else{
        	button.setBackgroundResource(R.drawable.album_player_button_xml);
        }
        
        
        button.setOnClickListener(playClickListener);
        TextView dateText = (TextView) convertView.findViewById(R.id.dateText);
        TextView listenText = (TextView) convertView.findViewById(R.id.listenText);
		TextView titleText = (TextView) convertView.findViewById(R.id.titleText);
		TextView subTitleText = (TextView) convertView.findViewById(R.id.subTitleText);
		TextView textText = (TextView) convertView.findViewById(R.id.textText);
		// "1234567" becomes "1,234,567". A null or non-numeric count throws, which is caught, so
		// "0" is shown.
		DecimalFormat defaultFormat = new DecimalFormat("#,###");
		String listennum = "0";
		try {
			listennum = defaultFormat.format(Integer.parseInt(theme.getListenCount()));
		} catch (Exception exception) {
			MLog.e("PageElementThemeFatherItem", exception);
		}
		listenText.setText(listennum + "人收听");
		titleText.setText(theme.getTitle());
		dateText.setText(theme.getDate());
		textText.setText(theme.getDescription());
		//副标题不为空时显示副标题
		if(!theme.getSubTitle().trim().equals("")){
			subTitleText.setVisibility(View.VISIBLE);
			subTitleText.setText(theme.getSubTitle());
		}else{
			subTitleText.setVisibility(View.GONE);
		}
		return convertView;
	}
	@Override
	public void onAttach() {
		// Navigation is skipped when OnlineManager has no navigator. The statistic object is still
		// constructed either way.
		DetailPage mdt = new DetailPage(theme, theme.getId());
		if(((OnlineManager)AppContainer.getInstance(22)).getNavigator() != null){
			((OnlineManager)AppContainer.getInstance(22)).getNavigator().navigate(mdt);
		}
		new ThemeClickStatics(theme.getStatisticsId());
	}
	@Override
	public void onDetach() {
		
	}
	
	@Override
	public boolean isVisible() {
		return true;
	}

    /**
     * Implemented by the page hosting the row. check2GState gets the observer whose onOkClick
     * leads to doPlayAll with this row's theme.
     */
    public static interface ThemeBarAction {
        public void doPlayAll(ThemeInfo theme);
        public void check2GState(Check2GStateObserver observer);
    }
    public void setThemeBarAction(ThemeBarAction action) {
        themeBarAction = action;
    }
}
