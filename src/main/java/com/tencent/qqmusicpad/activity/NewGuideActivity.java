/*
 * Shows a swipeable set of full-screen pages at startup: four pages on a normal run, or two after
 * isUpgrade detects a version change. When the user leaves, it either opens a screen chosen by the
 * launching intent's "app_index_key" extra or just closes. GuidePageListener turns page changes
 * into messages for mPageIndicator, which repaints the dots, and watches touches for a leftward
 * drag on the last page. That drag, the welcome button, and an empty page list each post to
 * mGoHandler. mGoHandler claims AppRuntimeFlags.started under its lock before building and
 * starting the target, and onDestroy clears that flag again.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.base.AppInfo;
import com.tencent.base.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import toast.ToastUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.business.local.MediaScannerPreferences;
import com.tencent.qqmusicpad.business.lyric.DeskLyricController;
import com.tencent.qqmusicpad.business.online.LoadListByIds;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.business.online.request.MvThemeSceneOperation;
import com.tencent.qqmusicpad.business.online.request.NewSongListRequest;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.business.online.request.ProfileSceneOperation;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.RankSceneOperation;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeListRequest;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewGuideActivity extends BaseActivity{
	private static final String TAG = "NewGuideActivity";
	private ViewPager mPager;
	private Button mWillcomeBtn;
	private PagerAdapter mPagerAdapter;
	private ImageView mIndicator0;
	private ImageView mIndicator1;
	private ImageView mIndicator2;
	private ImageView mIndicator3;
	/**
	 * Extra key read in onCreate; its value becomes backFlag, which makes mGoHandler either open a
	 * target screen (BACK_TO_VIEW_INIT) or only finish (BACK_TO_VIEW_SETTING_ABOUT).
	 */
	public static final String BACK_TO_VIEW_FLAG = "backToView";
	/**
	 * Any value other than the two BACK_TO_VIEW constants matches no case in mGoHandler's switch,
	 * so a go request then only sets AppRuntimeFlags.started.
	 */
	private int backFlag = BACK_TO_VIEW_INIT;
	/**
	 * Assigned in onCreate before initFlipViewPager runs; isUpgrade() and the 1030 branch read it,
	 * so neither may run earlier.
	 */
	private Context mContext;
	public static final int BACK_TO_VIEW_INIT = 1;
	public static final int BACK_TO_VIEW_SETTING_ABOUT = 2;

	/**
	 * Set once in initFlipViewPager; it picks the page set there and the drawable family and cases
	 * in mPageIndicator.
	 */
	boolean isUpgrade = false;

	/**
	 * Receives the selected page index from onPageSelected, lights that page's dot and dims the
	 * rest. An index with no matching case changes nothing.
	 */
	private Handler mPageIndicator = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast needs msg.obj to be an Integer; onPageSelected stores the autoboxed
			// position.
			int currentPage = (Integer) msg.obj;
			// The upgrade layout has only pages 0 and 1, and this branch never touches the welcome
			// button, which initFlipViewPager has already set to GONE.
			if (isUpgrade) {
				switch (currentPage) {
				case 0:
					mIndicator0.setImageResource(R.drawable.new_guide_indicator);
					mIndicator1
							.setImageResource(R.drawable.new_guide_indicator_disable);
					mIndicator2
							.setImageResource(R.drawable.new_guide_indicator_disable);
					mIndicator3
							.setImageResource(R.drawable.new_guide_indicator_disable);
					break;
				case 1:
					mIndicator0
							.setImageResource(R.drawable.new_guide_indicator_disable);
					mIndicator1.setImageResource(R.drawable.new_guide_indicator);
					mIndicator2
							.setImageResource(R.drawable.new_guide_indicator_disable);
					mIndicator3
							.setImageResource(R.drawable.new_guide_indicator_disable);
					break;
				default:
					break;
				}
			} else {
				switch (currentPage) {
				case 0:
					mIndicator0.setImageResource(R.drawable.guide_indicator);
					mIndicator1
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator2
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator3
							.setImageResource(R.drawable.guide_indicator_disable);
					// On a normal run the button is hidden on pages 0 to 2 and shown only on page
					// 3, so swiping back from the last page hides it again.
					mWillcomeBtn.setVisibility(View.INVISIBLE);
					break;
				case 1:
					mIndicator0
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator1.setImageResource(R.drawable.guide_indicator);
					mIndicator2
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator3
							.setImageResource(R.drawable.guide_indicator_disable);
					mWillcomeBtn.setVisibility(View.INVISIBLE);
					break;
				case 2:
					mIndicator0
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator1
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator2.setImageResource(R.drawable.guide_indicator);
					mIndicator3
							.setImageResource(R.drawable.guide_indicator_disable);
					mWillcomeBtn.setVisibility(View.INVISIBLE);
					break;
				case 3:
					mIndicator0
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator1
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator2
							.setImageResource(R.drawable.guide_indicator_disable);
					mIndicator3.setImageResource(R.drawable.guide_indicator);
					mWillcomeBtn.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * Any message here means leaving the pages; its what and obj are ignored. Messages come from
	 * the welcome button, a leftward drag past the last page, or initFlipViewPager when there are
	 * no pages.
	 */
	private Handler mGoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An exception anywhere while the target is built lands in the catch below, which
			// still opens MainActivity and finishes. The guide does not stay open after a failure.
			try {
				// only the first request leaves the guide
				synchronized (AppRuntimeFlags.startLock) {
					// The flag stays true until onDestroy resets it, so repeated taps or swipes
					// after the first one return here.
					if (AppRuntimeFlags.started) {
						return;
					}
					AppRuntimeFlags.started = true;
				}
				Context context = NewGuideActivity.this;
				Intent intent = null;
				switch (backFlag) {
				case BACK_TO_VIEW_INIT: {
					Intent fromIntent = NewGuideActivity.this.getIntent();
					// A missing extra gives 0, which matches no case. The default branch then
					// opens MainActivity with app_index_key 0.
					int openViewPage = fromIntent.getIntExtra(
							"app_index_key", 0);
					switch (openViewPage) {
					// Each numbered case builds the target for one index. Cases that need extras
					// fall back to MainActivity with a toast when a required string is null or
					// blank after trim. Each break leaves only this inner switch, so the shared
					// tail after it still runs.
					case 1036: {
						intent = new Intent(context, DownloadNewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("FIRSTINDOWNLOAD", true);
						// Clears the new-download flag before the download screen opens.
						AppConfig.getInstance().setHasNewDownload(false);
					}
						break;
					// Leaves intent null, so the null check after the switch opens MainActivity.
					case 1026:
						break;
					case 1024: {
						intent = new Intent(context, MyMusicListActivityNew.class);
						intent.putExtra("FIRSTINMUSICLIST", true);
					}
						break;
					// Starts playback from the launching intent's extras, then opens the player.
					// The extras are either an array of song ids plus a position, or a single
					// SongInfo.
					case 1: {
						boolean isPlayList = fromIntent.getBooleanExtra(
								"is_play_list", false);
						SongInfo songInfo = null;
						String[] playSongIds = null;
						intent = new Intent(context, PlayerActivityNew.class);
						intent.putExtra("FIRSTINPLAYER", true);
						// list_pos arrives as a long and is cast to int. For example, ids
						// {"a","b","c"} with list_pos 1 build a lazy list and start playing at
						// index 1. new_open is set only when the id array is present.
						if (isPlayList) {
							playSongIds = fromIntent
									.getStringArrayExtra("play_songlist");
							long pos = fromIntent.getLongExtra(
									"list_pos", 0);
							if (playSongIds != null) {
								LoadListByIds listLoader = new LoadListByIds(
										playSongIds, (int) pos);
								MusicPlayList list = new MusicPlayList(
										15,
										-1L,
										listLoader);
								MusicPlayUtil.play(list, (int) pos, 0);
								intent.putExtra("new_open", true);
							}
						} else {

							songInfo = (SongInfo) fromIntent
									.getParcelableExtra("song_info");
							if (songInfo != null) {
								int from = fromIntent.getIntExtra(
										"from", -1);
								// For that specific "from" value, the FIRSTINPLAYER extra set
								// above is overwritten with false.
								if (from == 0x10000001) {
									intent.putExtra("FIRSTINPLAYER", false);
								}
								MusicPlayList musicPlayList = new MusicPlayList(
										13,
										0L);
								musicPlayList.addSong(songInfo);
								// The single song is played only when the player service is ready.
								// Otherwise the player still opens with the song info, but without
								// new_open.
								if (PlayerServiceManager.isServiceReady()) {
									MusicPlayerHelper
											.getInstance()
											.playSong(musicPlayList, songInfo, 0);
									intent.putExtra("new_open", true);
								}

								intent.putExtra(BroadcastActions.KEY_SONG_INFO,
										songInfo);
							}

						}
					}

						break;
					case 1025: {
						String themeUrl = fromIntent
								.getStringExtra("theme_url");
						String themeName = fromIntent
								.getStringExtra("theme_name");
						// Both extras must contain more than whitespace; for example, a theme_url
						// of "  " trims to "" and takes the fallback.
						if (themeUrl == null || "".equals(themeUrl.trim())
								|| themeName == null
								|| "".equals(themeName.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						ThemeListRequest mThemeListRequest = new ThemeListRequest(
								themeUrl, themeName);
						// The returned Intent is tagged only when non-null. A null result falls
						// through to MainActivity via the check after the switch.
						intent = BaseActivity.getOperationSActivity(
								mThemeListRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);
						}
					}
						break;
					case 1028: {
						String url = fromIntent
								.getStringExtra("url");
						if (url == null || "".equals(url.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_url_null);
							break;
						}
						intent = new Intent(context,
								AdvancedWebViewActivity.class);
						Bundle urlBundle = new Bundle();

						urlBundle.putString("url", url);
						intent.putExtras(urlBundle);
						intent.putExtra("FIRSTINWEBVIEW", true);
					}
						break;
					case 1027: {
						String url = fromIntent
								.getStringExtra("url");
						String title = fromIntent
								.getStringExtra("title");
						if (url == null || "".equals(url.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_url_null);
							break;
						}
						intent = new Intent(context,
								GreenPrivilegeWebView.class);
						Bundle urlOldieBundle = new Bundle();
						urlOldieBundle.putString("url",
								url);
						urlOldieBundle.putString(
								"title", title);
						// Besides url and title, the bundle carries a fixed direction value of 3
						// for GreenPrivilegeWebView.
						urlOldieBundle.putInt(
								"direction",
								3);
						intent.putExtras(urlOldieBundle);
						intent.putExtra("FIRSTINWEBVIEW", true);
					}
						break;
					case 1029: {
						String singerId = fromIntent
								.getStringExtra("singer_id");
						String singerName = fromIntent
								.getStringExtra("singer_name");
						if (singerId == null || "".equals(singerId.trim())
								|| singerName == null
								|| "".equals(singerName.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						SingerListRequest mSingerListRequest = new SingerListRequest(
								singerId, singerName);
						intent = BaseActivity.getOperationSActivity(
								mSingerListRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINSINGER", true);
						}
					}
						break;
					case 1030: {
						String albumUrl = fromIntent
								.getStringExtra("album_url");
						String albumName = fromIntent
								.getStringExtra("album_name");
						if (albumUrl == null || "".equals(albumUrl.trim())
								|| albumName == null
								|| "".equals(albumName.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						// album_name is only checked for blankness. The request's title comes from
						// the viewpage_title_album string resource, and mContext must already be
						// set.
						AlbumRequest mAlbumRequest = new AlbumRequest(
								albumUrl,
								mContext.getResources().getString(
										R.string.viewpage_title_album));
						intent = BaseActivity.getOperationSActivity(
								mAlbumRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINSINGER", true);
						}
					}
						break;
					case 1031: {
						String themeId = fromIntent
								.getStringExtra("theme_url");
						String themeName = fromIntent
								.getStringExtra("theme_name");
						if (themeId == null || "".equals(themeId.trim())
								|| themeName == null
								|| "".equals(themeName.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						ThemeDetailRequest mThemeDetailRequest = new ThemeDetailRequest(
								themeId, themeName);
						intent = BaseActivity.getOperationSActivity(
								mThemeDetailRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);
						}
					}
						break;
					case 1032: {
						long radioId = fromIntent
								.getLongExtra("radio_id",
										-1);
						// -1 is the default from getLongExtra, so it stands for a missing
						// radio_id.
						if (radioId == -1) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						RadioRequest mRadioRequest = new RadioRequest(
								ServerUrls.radio.getUrl(), radioId, "电台");
						intent = BaseActivity.getOperationSActivity(
								mRadioRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);
						}
					}
						break;
					case 1033: {
						Long rankId = fromIntent.getLongExtra(
								"rank_id", -1);
						int rankType = fromIntent
								.getIntExtra(
										"rank_type", -1);
						String rankName = fromIntent
								.getStringExtra("rank_name");
						// Each numeric extra defaults to -1 when absent. The request is built only
						// if both ids are present and rank_name is non-blank.
						if (rankId == -1
								|| rankType == -1
								|| (rankName == null || ""
										.equals(rankName.trim()))
						) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						RankSceneOperation mRankSceneOperation = new RankSceneOperation(
								ServerUrls.rank.getUrl(), rankId, rankType, rankName);
						intent = BaseActivity.getOperationSActivity(
								mRankSceneOperation, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);
						}
					}
						break;
					case 1034: {
						String topListName = fromIntent
								.getStringExtra("newsong_name");
						if (topListName == null
								|| "".equals(topListName.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						NewSongListRequest mNewSongListRequest = new NewSongListRequest(
								NewGuideActivity.this, topListName);
						intent = BaseActivity.getOperationSActivity(
								mNewSongListRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);

						}
					}
						break;
					case 1035: {
						String topListId = fromIntent
								.getStringExtra("newsongsingle_id");
						String topListName = fromIntent
								.getStringExtra("newsongsingle_name");
						if (topListId == null || "".equals(topListId.trim())
								|| topListName == null
								|| "".equals(topListName.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_theme_null);
							break;
						}
						NewSongSingleRequest mNewSongSingleRequest = new NewSongSingleRequest(
								topListId, topListName);
						intent = BaseActivity.getOperationSActivity(
								mNewSongSingleRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);
						}
					}
						break;

					case 1037: {
						String url = fromIntent
								.getStringExtra("url");
						if (url == null || "".equals(url.trim())) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_url_null);
							break;
						}
						intent = new Intent(context,
								MiniPlayerWebViewActivity.class);
						Bundle urlBundle = new Bundle();
						urlBundle.putString("url", url);
						intent.putExtras(urlBundle);
						intent.putExtra("FIRSTINWEBVIEW", true);
					}
						break;
					case 1038: {
						Bundle folderBundle = fromIntent.getExtras();
						FolderInfo folder = (FolderInfo) folderBundle
								.getSerializable(BroadcastActions.KEY_FOLDER_INFO);
						// A missing folder, or one whose id is zero or negative, sends the user to
						// MainActivity instead.
						if (null == folder || folder.getDisstId() <= 0) {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_info_null);
							break;
						}
						FolderDetailRequest mFolderDetailRequest = new FolderDetailRequest(
								folder, folder.getName());
						intent = BaseActivity.getOperationSActivity(
								mFolderDetailRequest, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);
						}
					}
						break;
					case 1040: {
						intent = new Intent(context, MVPlayerActivity.class);
						intent.putExtra("FIRSTINMVPLAYER", true);
						// Copies every launching extra onto the MV player intent. When the launch
						// carried app_index_key (1040), that value survives the hasExtra check
						// below instead of being replaced by 0.
						intent.putExtras(getIntent().getExtras());
						break;
					}
					case 1041: {
						Bundle mvThemeBundle = getIntent().getExtras();
						long mvThemeId = mvThemeBundle.getLong(
								"mv_theme_id", 0);
						int mvThemeType = mvThemeBundle.getInt(
								"mv_theme_type", 0);
						String mvThemeTitle = mvThemeBundle
								.getString("mv_theme_title");
						// An invalid MV theme shows a toast but leaves intent null. The
						// MainActivity fallback then comes from the null check after the switch.
						if (mvThemeId <= 0 || mvThemeType <= 0
								|| TextUtils.isEmpty(mvThemeTitle)) {
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_info_null);
							break;
						}
						MvThemeSceneOperation requestObj = new MvThemeSceneOperation(
								ServerUrls.mvTheme.getUrl(), mvThemeId, mvThemeType,
								mvThemeTitle);
						intent = BaseActivity.getOperationSActivity(
								requestObj, NewGuideActivity.this);
						if (intent != null) {
							intent.putExtra("FIRSTINTHEME", true);
						}
					}
						break;
					case 1039: {
						long profileId = getIntent().getLongExtra(
								"profile_user_id", -1);
						// Only a positive profile_user_id builds the profile request. A missing id
						// (default -1) or 0 goes to MainActivity with a toast.
						if (profileId > 0) {
							ProfileSceneOperation profileRequest = new ProfileSceneOperation(
									profileId);
							intent = BaseActivity
									.getOperationSActivity(profileRequest,
											NewGuideActivity.this);
							if (intent != null) {
								intent.putExtra("FIRSTINPROFILE", true);
							}
						} else {
							intent = new Intent(context, MainActivity.class);
							ToastUtil.show(NewGuideActivity.this,
									500,
									R.string.third_profile_qq_null);
							break;
						}
					}
						break;
					default:
						// Forwards the unrecognised index to MainActivity so it can pick its own
						// page.
						intent = new Intent(context, MainActivity.class);
						intent.putExtra("app_index_key",
								openViewPage);
						break;
					}
					// Runs for every BACK_TO_VIEW_INIT exit, whichever case was taken.
					PlayerServiceClient.getInstance().putBoolean("shakeSearch",
							false);
					if (intent == null) {
						intent = new Intent(context, MainActivity.class);
					}
					// Every target opened from a startup exit gets this extra.
					intent.putExtra("needaddshortcut", true);

					// Guarantees the target sees an index. Only the default branch, and the 1040
					// branch when the launch carried an index, already have one; every other
					// target gets 0.
					if (!intent.hasExtra("app_index_key")) {
						intent.putExtra("app_index_key", 0);
					}
					// setFlags replaces any flags set inside a case, so every target is started
					// with CLEAR_TOP alone.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// The transition is applied right after startActivity so it animates the
					// switch to the target.
					NewGuideActivity.this.overridePendingTransition(
							R.anim.fade_in_half, R.anim.push_left_out);
					NewGuideActivity.this.finish();
					break;
				}
				case (BACK_TO_VIEW_SETTING_ABOUT): {
					// When opened from the settings about screen, leaving only closes this
					// activity and returns to the caller without launching anything.
					NewGuideActivity.this.finish();
					NewGuideActivity.this.overridePendingTransition(
							R.anim.no_horizontal_translation,
							R.anim.push_left_out);
					break;
				}
				}
			} catch (Exception e) {
				// Plain fallback with no extras, used when any step above threw.
				Intent intent = new Intent(NewGuideActivity.this,
						MainActivity.class);
				startActivity(intent);
				NewGuideActivity.this.finish();
				MLog.e("AppStarter", e);
			}
		}
	};

	/**
	 * The button posts to mGoHandler. Each dot jumps the pager to its page, which fires
	 * onPageSelected and so repaints the dots through mPageIndicator.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_welcome_go) {
				mGoHandler.sendEmptyMessage(0);
			} else if (v.getId() == R.id.indicator0) {
				mPager.setCurrentItem(0);
			} else if (v.getId() == R.id.indicator1) {
				mPager.setCurrentItem(1);
			} else if (v.getId() == R.id.indicator2) {
				mPager.setCurrentItem(2);
			} else if (v.getId() == R.id.indicator3) {
				mPager.setCurrentItem(3);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_guide_activity);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without the key also yields BACK_TO_VIEW_INIT.
			backFlag = bundle.getInt(BACK_TO_VIEW_FLAG, BACK_TO_VIEW_INIT);
		} else
			backFlag = BACK_TO_VIEW_INIT;
		// Must run after mContext and backFlag are set, because isUpgrade() and the reset block
		// inside rely on them.
		initFlipViewPager();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The desk lyric controller is fetched from AppContainer and notified only when the desk
		// lyric is open.
		if (PlayerServiceClient.getInstance().isDeskLyricOpen())
			((DeskLyricController) AppContainer
					.getInstance(52))
					.onActivityResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the flag lets a later instance of this activity exit through mGoHandler again.
		synchronized (AppRuntimeFlags.startLock) {
			AppRuntimeFlags.started = false;
		}
	}


	private void initFlipViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager_welcome);
		mWillcomeBtn = (Button) findViewById(R.id.btn_welcome_go);
		mIndicator0 = (ImageView) findViewById(R.id.indicator0);
		mIndicator1 = (ImageView) findViewById(R.id.indicator1);
		mIndicator2 = (ImageView) findViewById(R.id.indicator2);
		mIndicator3 = (ImageView) findViewById(R.id.indicator3);
		mWillcomeBtn.setOnClickListener(mOnClickListener);
		mIndicator0.setOnClickListener(mOnClickListener);
		mIndicator1.setOnClickListener(mOnClickListener);
		mIndicator2.setOnClickListener(mOnClickListener);
		mIndicator3.setOnClickListener(mOnClickListener);

		// isUpgrade() rewrites its preferences, so it is called once and its result cached. A
		// second call would find the stored version equal to the current one and "updated"
		// cleared, and would return false.
		isUpgrade = isUpgrade();
		List<Integer> guideImageIds = selectGuideImages(isUpgrade);
		List<Integer> guideBackgroundIds = selectGuideBackground(isUpgrade);

		// The page count sets the listener's lastPage; for example, 4 pages give lastPage 3.
		GuidePageListener guidePageListener = new GuidePageListener(
				guideImageIds.size());
		mPager.setOnPageChangeListener(guidePageListener);
		mPager.setOnTouchListener(guidePageListener);
		// selectGuideBackground returns two or four entries, so the constructor taking backgrounds
		// is the one used here.
		if (guideBackgroundIds.isEmpty()) {
			mPagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(),
					guideImageIds);
		} else {
			mPagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(),
					guideImageIds, guideBackgroundIds);
		}
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
		// With no pages to show, the guide exits at once through mGoHandler.
		if (guideImageIds.isEmpty()) {
			mGoHandler.sendEmptyMessage(0);
			return;
		}
		// Resets these stored times to 0 only when an upgrade is detected on a startup launch, not
		// when reopened from the settings about screen.
		if (isUpgrade && backFlag == BACK_TO_VIEW_INIT) {
			((MediaScannerPreferences) AppContainer
					.getInstance(59))
					.setLastScanMusicTime(0);
			PlayerServiceClient.getInstance().setLastUpdateTime(0);
			PlayerServiceClient.getInstance().setLastCheckTime(0);
			PlayerServiceClient.getInstance().setLastSyncTime(0);
			PlayerServiceClient.getInstance().setLastReportTime(0);
		}
		// The upgrade layout has two pages, so the third and fourth dots and the welcome button
		// are removed, and the first dot starts lit.
		if (isUpgrade) {
			mIndicator2.setVisibility(View.GONE);
			mIndicator3.setVisibility(View.GONE);
			mWillcomeBtn.setVisibility(View.GONE);
			mIndicator0.setImageResource(R.drawable.new_guide_indicator);
			mIndicator1.setImageResource(R.drawable.new_guide_indicator_disable);
		}
	}

	/**
	 * Compares the current version code with the one stored in the "version_code" preferences. For
	 * example, stored 100 and current 101 stores 101 and returns true; the next launch sees 101
	 * against 101 and returns the "updated" flag, which is now false. On a first run (stored 0)
	 * the current version is stored and only the "updated" flag decides. That flag is forced false
	 * if the "qqmusicpad" preferences already hold the scanner key.
	 */
	private boolean isUpgrade() {
		int currentVersion = AppInfo.getVersionCode();
		SharedPreferences versionPreference = mContext.getSharedPreferences(
				"version_code", Context.MODE_PRIVATE);
		int oldVersion = versionPreference.getInt("version", 0);
		boolean updated = versionPreference.getBoolean("updated", false);
		if (oldVersion == 0) {
			SharedPreferences mPref = mContext.getSharedPreferences(
					"qqmusicpad", 0);
			if (mPref.contains("KEY.FIRST.INIT.SCANNERDB")) {
				updated = false;
			}
			versionPreference.edit().putInt("version", currentVersion).commit();
			oldVersion = currentVersion;
		}
		// a newer version code than the stored one means an upgrade
		boolean currentUpgrade = updated;
		if (currentVersion > oldVersion) {
			versionPreference.edit().putInt("version", currentVersion).commit();
			currentUpgrade = true;
		}
		// Runs on every call, so an upgrade signalled by the "updated" flag is reported on one
		// launch only.
		versionPreference.edit().putBoolean("updated", false).commit();
		return currentUpgrade;
	}

	/**
	 * List order is page order. The normal set has four images and the upgrade set two, matching
	 * the dot cases in mPageIndicator.
	 */
	private List<Integer> selectGuideImages(boolean isUpgrade) {
		List<Integer> imageList = new LinkedList<Integer>();
		if (isUpgrade) {
			imageList.add(R.drawable.newguide0);
			imageList.add(R.drawable.newguide1);
		} else {
			imageList.add(R.drawable.guide0);
			imageList.add(R.drawable.guide1);
			imageList.add(R.drawable.guide2);
			imageList.add(R.drawable.guide3);
		}
		return imageList;
	}

	/**
	 * One entry per page, in the same count as selectGuideImages, all using the same color.
	 */
	private List<Integer> selectGuideBackground(boolean isUpgrade) {
		List<Integer> imageList = new LinkedList<Integer>();
		if (isUpgrade) {
			imageList.add(R.color.new_guide_background_color);
			imageList.add(R.color.new_guide_background_color);
		} else {
			imageList.add(R.color.new_guide_background_color);
			imageList.add(R.color.new_guide_background_color);
			imageList.add(R.color.new_guide_background_color);
			imageList.add(R.color.new_guide_background_color);
		}
		return imageList;
	}

	/**
	 * The page count is taken from the image list, so the image and background lists are expected
	 * to line up page for page.
	 */
	private class GuidePagerAdapter extends FragmentStatePagerAdapter {
		private final List<Integer> images, backgrounds;

		/**
		 * Used when there are no backgrounds; it stores an empty list so the field is never null.
		 */
		public GuidePagerAdapter(FragmentManager fm, List<Integer> images) {
			super(fm);
			this.images = images;
			this.backgrounds = new ArrayList<Integer>(0);
		}

		public GuidePagerAdapter(FragmentManager fm, List<Integer> images,
				List<Integer> backgrounds) {
			super(fm);
			this.images = images;
			this.backgrounds = backgrounds;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}
	}

	/**
	 * Combines page-change and touch callbacks to detect a leftward drag while already on the last
	 * page, and treats that as a request to leave.
	 */
	private class GuidePageListener extends ViewPager.SimpleOnPageChangeListener
			implements View.OnTouchListener {
		private final int lastPage;
		/**
		 * currentPage is updated by onPageSelected. downX and moveX hold the x of the last
		 * ACTION_DOWN and ACTION_MOVE from onTouch.
		 */
		private int scrollState = ViewPager.SCROLL_STATE_IDLE, currentPage = 0;
		private float downX, moveX;

		public GuidePageListener(int totalPage) {
			// For example, 2 upgrade pages give lastPage 1, and 4 normal pages give 3.
			this.lastPage = totalPage - 1;
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			Message message = mPageIndicator.obtainMessage();
			message.obj = position;
			mPageIndicator.sendMessage(message);
		}

		/**
		 * The exit fires only when the previous state was DRAGGING, the new one is IDLE, and the
		 * last move ended more than 10 pixels left of the touch-down. For example, downX 500 with
		 * moveX 480 exits, while moveX 495 does not.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			// swiping further left on the last page leaves the guide
			if (currentPage == lastPage
					&& scrollState == ViewPager.SCROLL_STATE_DRAGGING
					&& state == ViewPager.SCROLL_STATE_IDLE
					&& (downX > (moveX + 10))) {
				mGoHandler.sendEmptyMessage(0);
			}
			// Stored after the check so the next call compares against this state as the previous
			// one.
			scrollState = state;
			ScrollStateReporter.reportScrollState(scrollState);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking strips the pointer index bits, so multi-touch down and move events still
			// match these cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				break;
			default:
				break;
			}
			// Returning false lets the pager still receive and handle every touch.
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the guide without opening any target and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleBackPressed() {
		this.finish();
		finishedActivity(3);

	}

	/**
	 * Left empty; this screen updates nothing before a theme change.
	 */
	@Override
	public void onPreThemeChanged() {

	}

	/**
	 * Left empty; this screen updates nothing after a theme change.
	 */
	@Override
	public void onPostThemeChanged() {

	}

	@Override
	public int getSaveUIID() {
		return 48;
	}

	@Override
	public boolean finishWhenJump() {
		return true;
	}
}
