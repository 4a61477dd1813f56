/*
 * Builds a tabbed page for one singer. initData reads the singer id from the arguments and creates
 * a song-list protocol for the singer-detail URL. onRebuild then takes the first result as a
 * SingerInfo and sets the album, song, MV and VIP flags, the total count and the encoded mid.
 * addPages and createHeaderView read those values to choose tabs and fill the header. The header
 * shows the name, a head image and a blurred banner sized from the screen width, with a minimum
 * height. addPages reads SingerInfo counts directly, so onRebuild must have stored a SingerInfo
 * before it runs.
 */
package com.tencent.qqmusicpad.fragment.singer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ao.BaseFragment;
import ao.BaseTabFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.appconfig.ScreenConfig;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.fragment.baseprotocol.singer.SingerSongListProtocol;

import ho.SingerAlbumFragment;
import ho.SingerMvFragment;
import ho.SingerSongFragment;

import java.util.ArrayList;

import jk.TextUtil;

import jp.SingerInfo;

import ug.Logger;

@SuppressLint({"NewApi", "InflateParams"})
public class SingerFragment extends BaseTabFragment
{
	private long singerId;
	private SingerInfo singerInfo = null;
	// -1 marks the count as not yet known; onRebuild overwrites it only while it is zero or less,
	// so the first positive count is the one kept.
	private long totalCount = -1;
	private boolean hasAlbum = false;
	private boolean hasSongCount = false;
	private boolean hasMv = false;
	private boolean hasVip = false;
	private View headerView = null; 
	private ImageView vipFlagView;
	private String singerMid = null;
	private TextView nameView;
	private SimpleDraweeView headImageView;
	private SimpleDraweeView titleBgImage;
    // Starts at -1 and is raised once for the song tab and once for the album tab, so after the
    // song tab it is 0; the MV tab does not raise it.
    private int tabCounter = -1;
	// Starts at 31% of the screen width in pixels, e.g. a 1000 px wide screen gives 310 px.
	private int headerHeight = (int) (ScreenConfig.getScreenWidth() * 0.31);
	private int getHeaderHeight(){
		// Converts the height to dp by dividing by density and raises it to 170 dp if smaller;
		// e.g. 310 px at density 2 is 155 dp, so it becomes 340 px. The raised value is written
		// back to the field, so later calls return it unchanged.
		if(headerHeight / ScreenConfig.getDensity() < 170.0F){
			headerHeight = (int) (ScreenConfig.getDensity()*170);
		}
		return headerHeight;
	}
	

	private void setNameText(String name){
		if(nameView != null){
			nameView.setText(name);
		}
	}
	// Images are requested even when no SingerInfo has arrived; the name is set only once one
	// exists.
	private void refreshHeader(){
		loadImages();
		if(singerInfo != null){
			setNameText(singerInfo.getName());
		}
	}
	// Both images are keyed by singerMid, which stays null until onRebuild encodes it; the blurred
	// banner is requested at screen width by header height.
	private void loadImages(){
		String singerMid = this.singerMid;
		((ImageLoader)AppContainer.getInstance(2)).loadHeadImage(singerMid, headImageView);
		((ImageLoader)AppContainer.getInstance(2)).loadBlurImage(singerMid, titleBgImage, ScreenConfig.getScreenWidth(), getHeaderHeight());
	}
	
	@Override
	protected void initData(Bundle intent) {
		Logger.debug("SingerFragment", "initData");
		// The id arrives as a string under "singerid"; Long.valueOf throws NumberFormatException
		// if it is absent or not numeric.
		singerId = Long.valueOf(intent.getString("singerid"));
		// The protocol is created once and reused if initData runs again, always for the singer id
		// passed the first time.
		if(dataProtocol == null){
			dataProtocol = new SingerSongListProtocol(getHostActivity(),mainHandler, ServerUrls.singerDetail.getUrl(), singerId+"");
		}
	}
	@Override
	protected void onPageChanged() {}
	
	@Override
	protected void onDataLoaded() {}
	
	@Override
	protected void onRebuild() {
		Logger.debug("SingerFragment", "Rebuild: " + (dataProtocol==null));
		if(dataProtocol != null){
			// Only the first Response is used, and it is cast to SingerInfo.
			ArrayList<Response> resp = dataProtocol.getResult();
			if (resp != null && resp.size() > 0) {
				singerInfo = (SingerInfo) resp.get(0);
				// The VIP flag follows the total count: zero clears it, anything else sets it.
				if (singerInfo.getTotalCount() == 0) {
					hasVip = false;
				} else {
					hasVip = true;
				}
				// These three flags are only ever switched on here; a later rebuild with zero
				// counts leaves them as they were.
				if (singerInfo.getAlbumCount() > 0) {
					hasAlbum = true;
				}
				if (singerInfo.getSongCount() > 0) {
					hasSongCount = true;
				}
				if (singerInfo.getMvCount() > 0) {
					hasMv = true;
				}
				if (totalCount <= 0) {
					totalCount = singerInfo.getTotalCount();
				}
				// The mid is encoded before it is stored because loadImages passes it straight to
				// the image loader as the key.
				singerMid = TextUtil.encodeMid(singerInfo.getMid());
			}
		}
	}
	
	@Override
	protected void addPages(){
    	// The song tab is always added first, with arguments main_id (the singer id) and
    	// main_play_type 10, and its label shows the song count in brackets.
    	SingerSongFragment songlistFragment = new SingerSongFragment(); 
    	tabCounter++;
    	songlistFragment.prepare();
    	Bundle bundle = new Bundle();
	    bundle.putLong("main_id", singerId);
	    bundle.putInt("main_play_type", 10);
	    songlistFragment.setArguments(bundle);
	    addPage(R.string.viewpage_title_singlesong, "(" + singerInfo.getSongNum()+")", songlistFragment);
         
	    // The album tab appears only when the album count was positive; it receives the singer id
	    // under "singerid".
	    if(hasAlbum()){	
	    	tabCounter++;
	        SingerAlbumFragment singerAlbumFragment = new SingerAlbumFragment();
	        singerAlbumFragment.prepare();
	        Bundle bundle1 = new Bundle();
	        bundle1.putLong("singerid", singerId);
	        singerAlbumFragment.setArguments(bundle1);
	        addPage(R.string.viewpage_title_album,"(" + singerInfo.getAlbumCount()+")", singerAlbumFragment);
	    }
	    // The MV tab is added without prepare() and without raising tabCounter.
	    if(hasMv()){
	        SingerMvFragment singerMvFragment = new SingerMvFragment();
	        Bundle mbundle = new Bundle();
	        mbundle.putLong("singerid", singerId);
	        singerMvFragment.setArguments(mbundle);
	        addPage(R.string.viewpage_title_mv,"(" + singerInfo.getMvCount()+")", singerMvFragment);
	    }
        
	}
	
	@Override
	protected void updateTitle() {
		titleView.setText(R.string.online_tab2);
	}
	@Override
	protected boolean isHeaderEnabled(BaseFragment.PageState state) {
		return true;
	}
	@Override
	protected View createHeaderView() {
		// The header is inflated once, and only when a host activity exists; later calls reuse it
		// and only refresh its images and name.
		if(headerView == null && this.getHostActivity() != null){
			headerView = this.getHostActivity().getLayoutInflater().inflate(R.layout.singer_top_view, null);
			vipFlagView = (ImageView) headerView.findViewById(R.id.singer_vip_flag);
			titleBgImage = (SimpleDraweeView) headerView.findViewById(R.id.fragment_normal_singer_title_bg_content_image);
			nameView = (TextView) headerView.findViewById(R.id.singer_name);
			headImageView = (SimpleDraweeView) headerView.findViewById(R.id.singer_head_image);
			// VIP visibility is decided only at inflation, so a later change to hasVip does not
			// update the flag view.
			if(!hasVip()){
				vipFlagView.setVisibility(View.GONE);
			}else{
				vipFlagView.setVisibility(View.VISIBLE);
			}	 		
			// A view inflated with a null root has no layout params, so new ones are made; width
			// and height are set either way.
			RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
			if(headerParams == null){
				headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeaderHeight());
			}
			headerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			headerParams.height = getHeaderHeight();
			headerView.setLayoutParams(headerParams);			
		}
		// Runs on every call, even when no header could be inflated, in which case null is
		// returned.
		refreshHeader();
		return headerView;
	}
	private boolean hasAlbum() {
		return hasAlbum;
	}
	private boolean hasMv() {
		return hasMv;
	}
	private boolean hasVip() {
		return hasVip;
	}
	@Override
	protected void onActivityCreated() {
		super.onActivityCreated();
	}
}
