/*
 * Renders the header of a theme page and forwards its clicks to the TopBarAction given to
 * setTopBarAction. The header holds a banner, a title with optional subtitle, the date, a
 * formatted listen count, a collapsible intro, a play button and an add icon. Play clicks on Wi-Fi
 * call doPlayAll at once. Otherwise a delayed handler message passes a confirmation observer to
 * check2GState. The add icon posts a message that opens showMoreActionSheet. getView estimates the
 * intro length with computeLineCount to decide whether to collapse the intro to three lines with a
 * toggle. It picks the large or small picture depending on whether the screen is wide.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlinePlayState;
import com.tencent.qqmusicpad.business.online.model.ThemeInfo;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

import java.text.DecimalFormat;

public class PageElementThemeTopBar extends PageElement {
	private ThemeInfo topic;
	private Context context;
	private float itemWidth;
	/**
	 * Counts toggle clicks on a long intro: even means collapsed, odd means expanded. getView
	 * resets it to 0 whenever it collapses the intro.
	 */
	int expandState = 0;
	private OnClickListener loginClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1){
				topBarAction.themeToLogin();
				OnlinePlayState.pendingState = 3;
			}else{
				Message message=new Message();
				message.what = 1;
				handler.removeMessages(1);
				handler.sendMessageDelayed(message, 500);
			}
			
		}
	};
	/**
	 * Case 2 carries a Check2GStateObserver in obj. Case 4 is sent without delay by the add icon.
	 * Only case 4 checks topBarAction for null.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				topBarAction.addFolder();
				break;
			case 2:
				if(msg.obj instanceof Check2GStateObserver){
					topBarAction.check2GState((Check2GStateObserver)msg.obj);
				}
				break;
				
			case 4:
				if (topBarAction != null)
					topBarAction.showMoreActionSheet();
			}
		}
	};
    public static interface TopBarAction {
        public void doPlayAll();
        public void check2GState(Check2GStateObserver observer);
        public void addFolder();
        public void themeToLogin();
        public void showMoreActionSheet();
    }
    /**
     * Stays null until setTopBarAction is called. Play clicks skip doPlayAll while it is null.
     */
    private TopBarAction topBarAction = null;
    public void setTopBarAction(TopBarAction action) {
        topBarAction = action;
    }
   
    /**
     * Same flow as a list-row play click, but it uses message code 2 and a doPlayAll without
     * arguments.
     */
    private OnClickListener playClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				final Check2GStateObserver check2GStateObserver = new Check2GStateObserver(){
					@Override
					public void onOkClick() {
						if(topBarAction != null){
							topBarAction.doPlayAll();
						}
					}
					@Override
					public void onCancelClick() {
					}
				};
				if(!PlayerServiceClient.getInstance().isWifiNetwork()){
					Message message=new Message();
					message.what = 2;
					message.obj = check2GStateObserver;
					// Removing code 2 first means rapid taps off Wi-Fi lead to a single
					// check2GState call.
					handler.removeMessages(2);
					handler.sendMessageDelayed(message, 500);
				}else{
					check2GStateObserver.onOkClick();
				}
			}catch(Exception e){
				MLog.e("PageElementThemeTopBar", e);
			}
			
		}
	};
	
	/**
	 * The width is read once here, so the banner keeps its size until the element is rebuilt.
	 */
	public  PageElementThemeTopBar(ThemeInfo theme, Context context) {
		super(35);
		this.context = context;
		this.topic = theme;
		itemWidth = QQMusicUIConfig.getScreenWidth();
	}

	
	/**
	 * removeMessages(4) before sendMessage keeps at most one request to open the sheet in the
	 * queue.
	 */
	private OnClickListener addFolderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Message message = new Message();
			message.what = 4;
			handler.removeMessages(4);
			handler.sendMessage(message);
		}
	};
	
	@Override
	public View getView(LayoutInflater inflater, boolean saved,View convertView, int position) {
		if(!saved){
			convertView = inflater.inflate(R.layout.online_simple_bord, null);
		}
		ImageView bg = (ImageView) convertView.findViewById(R.id.imTopic);
		ImageView bgfeng = (ImageView) convertView.findViewById(R.id.imTopicShade);
		TextView titleText = (TextView) convertView.findViewById(R.id.titleText);
		TextView textText = (TextView) convertView.findViewById(R.id.textText);
		TextView language = (TextView) convertView.findViewById(R.id.language);
		TextView pdate = (TextView) convertView.findViewById(R.id.pdate);
		final TextView introText = (TextView) convertView.findViewById(R.id.introText);
		final RelativeLayout introLayout = (RelativeLayout) convertView.findViewById(R.id.intro);
		final ImageView detailLabel = (ImageView) convertView.findViewById(R.id.detaillabel);
		ImageView h = (ImageView) convertView.findViewById(R.id.imTopicOrderAdd);
		h.setVisibility(View.VISIBLE);
		h.setOnClickListener(addFolderClickListener);
		LayoutParams lp = bg.getLayoutParams();
		lp.width= (int)itemWidth;
		// Full screen width at a 480:225 ratio. For example, 1024*225/480 = 480 px high.
		lp.height = (int)(itemWidth * 225/480);
		bg.setLayoutParams(lp);
		bgfeng.setLayoutParams(lp);
		convertView.setBackgroundResource(R.drawable.a_empty);
		ImageView button = (ImageView) convertView.findViewById(R.id.playBtn);
		button.setOnClickListener(playClickListener);
		button.setFocusable(true);
		button.setClickable(true);
		titleText.setText(topic.getTitle());
		// With a subtitle the title is cut to one line ending in an ellipsis. Without one the
		// title may wrap to two lines with no ellipsis.
		if (topic.getSubTitle() != null && topic.getSubTitle().length() > 0) {
			textText.setVisibility(View.VISIBLE);
			textText.setText(topic.getSubTitle());
			titleText.setSingleLine(true);
			titleText.setEllipsize(TruncateAt.valueOf("END"));
		} else {
			textText.setVisibility(View.GONE);
			titleText.setMaxLines(2);
			titleText.setEllipsize(null);
		}
		language.setText(topic.getDate());
		DecimalFormat df = new DecimalFormat("#,###");
		String listennum = "0";
		try {
			listennum = df.format(Integer.parseInt(topic.getListenCount()));
		} catch (Exception exception) {
			MLog.e("PageElementThemeTopBar", exception);
		}
		pdate.setText(listennum + "人收听");
		
		// The estimate runs before the intro text is set and uses the view's current width, which
		// may still be 0 before layout.
		int lineCount = computeLineCount(introText, topic.getIntro());
		introLayout.setVisibility(View.VISIBLE);
		introText.setText(topic.getIntro());
		introText.setVisibility(View.VISIBLE);
		// Only an intro estimated at four or more lines gets the arrow, the three-line limit and
		// the toggle listener.
		if (lineCount > 3) {
			detailLabel.setBackgroundResource(R.drawable.arrow_down);
			detailLabel.setVisibility(View.VISIBLE);
			introText.setMaxLines(3);
			expandState = 0;
			// Each bind attaches a new listener, which replaces the one from an earlier bind of
			// the same view.
			introLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Even expandState expands the intro to 100 lines and hides the arrow. Odd
					// collapses it back to three lines. The field is reset on each bind, so the
					// parity matches the collapsed view.
					if (expandState % 2 == 0) {
						detailLabel.setVisibility(View.INVISIBLE);
						introText.setMaxLines(100);
					} else {
						detailLabel.setVisibility(View.VISIBLE);
						detailLabel.setBackgroundResource(R.drawable.arrow_down);
						introText.setMaxLines(3);
					}
					++expandState;
				}
			});
		} else {
			detailLabel.setVisibility(View.INVISIBLE);
		}
		String picUrl_s = null;
		MusicUIConfigure uiCig = ((MusicUIConfigure)AppContainer.getInstance(51));
		// 首选地址仅在含"."时采用，否则改用另一张图
		if (uiCig.isWideScreen()) {
			// On wide screens the large picture is preferred, and the small one is the fallback.
			// Narrow screens use the reverse order.
			if (topic.getPicUrl() != null && topic.getPicUrl().indexOf(".") != -1) {
				picUrl_s = topic.getPicUrl();
			}
			if (picUrl_s == null) {
				picUrl_s = topic.getSmallPicUrl();
			}
		} else {
			if (topic.getSmallPicUrl() != null && topic.getSmallPicUrl().indexOf(".") != -1) {
				picUrl_s = topic.getSmallPicUrl();
			}
			if (picUrl_s == null) {
				picUrl_s = topic.getPicUrl();
			}
		}
		// A chosen URL of four characters or fewer is not loaded.
		if (picUrl_s != null && picUrl_s.length() > 4) {
			((ImageLoader)AppContainer.getInstance(2)).loadImage(picUrl_s, bg);
		}
		return convertView;
	}
	
	/**
	 * Estimates lines as characters divided by characters per line. Characters per line is the
	 * width divided by the sum of the truncated text scale and the truncated text size. With width
	 * 0 on a 1080 px screen, scale 1.0 and size 28: 1042/29 = 35 per line, so 100 characters give
	 * 2.86, rounded up to 3. A null or empty intro, or a per-line count of 0, returns 0.
	 */
	private int computeLineCount(TextView introText, String intro) {
		int lineCount = 0;
		if (intro != null && intro.length() != 0) {
			float desclen = intro.length();
			int viewlen = introText.getWidth();
			int pixShow = (int) introText.getTextScaleX();
			int textsize = (int) introText.getTextSize();
			// The screen-width fallback minus 38 applies only while the view has no measured
			// width.
			int count = (viewlen == 0 ? ((MusicUIConfigure)AppContainer.getInstance(51)).getScreenWidth() - 38
					: introText.getWidth())
					/ (pixShow + textsize);
			if (count > 0) {
				float d = desclen / count;
				// 向上取整
				lineCount = (int) (d - (int) d > 0.0F ? d + 1.0F : d);
			}
		}
		return lineCount;
	}


	@Override
	public void onAttach() {
		
	}


	@Override
	public void onDetach() {
		
	}


	@Override
	public boolean isVisible() {
		return true;
	}
}
