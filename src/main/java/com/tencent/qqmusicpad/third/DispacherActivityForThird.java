/*
 * Routes external launches into the music app. onCreate reads the incoming Intent's URI scheme and
 * action, then either re-sends the request as a broadcast (when AppRuntimeFlags.isPlayerAndUi is
 * true) or starts this package's own launcher activity with an "app_index_key" code and copied
 * extras. Custom-scheme URIs go through handleUri, which treats the URI host as either a
 * web-player share string or a query string whose "mid" picks a target page; buildJumpIntent
 * builds the broadcast form of that mid table and openJumpUrl the launch form. playSong and
 * playLocalFile turn a share string or a file path into a SongInfo before handing it on. Failed or
 * unsupported requests usually fall back to launchQQMusic(-1, ...), which opens the main screen
 * with no index.
 */
package com.tencent.qqmusicpad.third;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.appinfo.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusiccommon.util.QueryParser;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ManagerFactory;
import com.tencent.qqmusicpad.business.local.MediaInfo;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.song.SongInfoFactory;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.wxapi.ShareManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 对第三方双进程的跳转的封装
 * 
 */
public class DispacherActivityForThird extends Activity {

	private static final String TAG = "DispacherActivityForThird";

	/**
	 * The URI is checked before the action, so a URI with a recognised scheme wins over any action
	 * on the same Intent. Branches end by finishing this activity, either directly or through
	 * launchQQMusic once the request is handed on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		MLog.d(TAG, "DispacherActivity is onCreate!!!!");
	
		String action = null;
	
		Intent intent = this.getIntent();
		Uri data = intent.getData();
		
		// Set before any routing, so it is true even on paths that only call finish().
		AppRuntimeFlags.fromThirdParty = true;
	
		if (data != null) {
			String scheme = data.getScheme();
			MLog.d(TAG, "scheme is:" + scheme);
			// Both spellings are listed because Uri.getScheme returns the scheme as written, with
			// no case folding. Any other scheme, or no data at all, falls through to the action
			// checks below.
			if ("AndroidQQMusic".equals(scheme) || "androidqqmusic".equals(scheme)) {
				handleUri(data);
				return;
			} else if ("file".equals(scheme)) {
				// -1 is the same value used when a PLAYER2 caller omits the "from" extra.
				playLocalFile(data.getPath(), AppRuntimeFlags.isPlayerAndUi, -1);
				return;
			}
		}
	
		action = intent.getAction();
	
		// When isPlayerAndUi is true, most actions are re-sent as broadcasts; otherwise each
		// action becomes a launchQQMusic index code.
		if (AppRuntimeFlags.isPlayerAndUi) {
	
			if (isNotBlank(action)) {
				// These five actions are re-broadcast with the same action string, carrying over
				// only the "bundle_key" extra; any other extras on the incoming Intent are
				// dropped.
				if (action.equals("com.tencent.qqmusicpad.forthird.activity.APP_LIST") || action.equals("com.tencent.qqmusicpad.forthird.activity.PUSH") || action.equals("com.tencent.qqmusicpad.forthird.activity.RECOGNIZER") || action.equals("com.tencent.qqmusicpad.forthird.activity.THEME_PAGE") || action.equals("com.tencent.qqmusicpad.forthird.activity.PUSH_2")) {
					Intent it = new Intent(action);
					Bundle bundle = intent.getBundleExtra("bundle_key");
					if (bundle != null) {
						it.putExtra("bundle_key", bundle);
					}
					sendBroadcast(it);
					finish();
					MLog.d(TAG, "sendBroadcast and action is:" + action);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.MY_MUSIC")) {
					Bundle bundle = intent.getBundleExtra("bundle_key");
					// MY_MUSIC opens the main screen with no index code (-1) in this mode, unlike
					// the 1000 code used in the other branch.
					launchQQMusic(-1, bundle);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PLAYER")) {
					String songInfo = intent.getStringExtra("song_string");
					MLog.d(TAG, "songString------------>1 is:" + songInfo);
					// comesfromQQMusic=true makes playSong broadcast the parsed song instead of
					// launching the main activity.
					playSong(songInfo, false, true);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PLAYER2")) {
					int from = intent.getIntExtra("from", -1);
					playLocalFile(intent.getStringExtra("file_path"), true, from);
				} else {
					// An unrecognised action just closes this activity without opening anything.
					finish();
				}
			} else {
				finish();
			}
		} else {
			// Actions map to fixed index codes: MY_MUSIC 1000, APP_LIST 1024, PUSH 1027,
			// RECOGNIZER 1026, THEME_PAGE 1025, PUSH_2 1028. launchQQMusic has extra-copying cases
			// for 1025, 1027 and 1028; 1000, 1024 and 1026 reach its default case and pass only
			// the index code.
			if (isNotBlank(action)) {
				if (action.equals("com.tencent.qqmusicpad.forthird.activity.MY_MUSIC")) {
					Bundle bundle = intent.getBundleExtra("bundle_key");
					launchQQMusic(1000, bundle);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.APP_LIST")) {
					Bundle bundle = intent.getBundleExtra("bundle_key");
					launchQQMusic(1024, bundle);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PUSH")) {
					Bundle bundle = intent.getBundleExtra("bundle_key");
					launchQQMusic(1027, bundle);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.RECOGNIZER")) {
					Bundle bundle = intent.getBundleExtra("bundle_key");
					launchQQMusic(1026, bundle);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.THEME_PAGE")) {
					Bundle bundle = intent.getBundleExtra("bundle_key");
					launchQQMusic(1025, bundle);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PUSH_2")) {
					Bundle bundle = intent.getBundleExtra("bundle_key");
					launchQQMusic(1028, bundle);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PLAYER")) {
					String songInfo = intent.getStringExtra("song_string");
					// Both flags false: the share string is parsed without the web-player option
					// and the song is launched with index 1.
					playSong(songInfo, false, false);
				} else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PLAYER2")) {
					int from = intent.getIntExtra("from", -1);
					playLocalFile(intent.getStringExtra("file_path"), false, from);
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	
	}

	/**
	 * For a URI whose host is "from=webPlayer&data=ABC", the prefix is stripped and "ABC" is
	 * passed to playSong; any other host is parsed as a mid query by handleDataUri.
	 */
	private void handleUri(Uri uri) {
		String dataUrl = uri.getHost();
		String first = "from=webPlayer&data=";
		if (dataUrl != null && dataUrl.startsWith(first)) {
			// true goes to parseShareSong as its second argument; whether the song is broadcast or
			// launched follows isPlayerAndUi.
			playSong(dataUrl.substring(first.length()), true, AppRuntimeFlags.isPlayerAndUi);
		} else {
			handleDataUri(uri);
		}
	}

	/**
	 * A blank string opens the main screen; a string that parseShareSong cannot turn into a
	 * SongInfo shows an error toast and then opens the main screen; a parsed song is either
	 * broadcast as PLAYER or launched with index 1, whose case in launchQQMusic copies "song_info"
	 * into the launch Intent.
	 */
	private void playSong(String songstr, boolean ismobieshare, boolean comesfromQQMusic) {
		MLog.d(TAG, "songString is:" + songstr);

		Bundle bundle = new Bundle();

		if (!isNotBlank(songstr)) {
			launchQQMusic(-1, bundle);
		} else {
			ShareManager shareManager = ((ShareManager) ManagerFactory.getInstance(49));
			SongInfo song = shareManager.parseShareSong(songstr, ismobieshare);

			if (song != null) {
				if (comesfromQQMusic) {
					Intent it = new Intent("com.tencent.qqmusicpad.forthird.activity.PLAYER");
					bundle.putParcelable("song_info", song);
					it.putExtra("bundle_key", bundle);
					// The two-argument sendBroadcast delivers only to receivers holding that
					// permission string.
					sendBroadcast(it, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
					MLog.d(TAG, "sendBroadcast(it)--->" + 1);
					finish();
				} else {
					bundle.putParcelable("song_info", song);
					launchQQMusic(1, bundle);
				}
			} else {
				ToastUtil.show(this, 2, R.string.toast_play_error_message);
				launchQQMusic(-1, bundle);
			}
		}
	}

	/**
	 * Looks the path up in MediaStore, and if nothing is found, scans the single file and looks it
	 * up again. Any exception from the lookup or scan is logged and treated as not found, which
	 * leads to the error toast and the main screen.
	 */
	private void playLocalFile(String filePath, boolean isBroadcast, int from) {
		MLog.d(TAG, "songString------------>1 is:" + filePath);

		Bundle bundle = new Bundle();

		MediaInfo info = null;
		if (!TextUtils.isEmpty(filePath)) {
			try {
				info = MediaScannerManager.getMediaInfoFromMediaStore(this, filePath);
				if (info == null) {
					// The second lookup comes right after the scan; if it still returns null, the
					// error path below runs.
					MediaScannerManager.createMediaScanner(this).scanSingleFile(filePath, "external", MediaScannerManager.getMimeType(filePath));
					info = MediaScannerManager.getMediaInfoFromMediaStore(this, filePath);
				}
			} catch (UnsupportedOperationException e) {
				MLog.e(TAG, e);
			} catch (Throwable e2) {
				MLog.e(TAG, e2);
			}
		}

		if (info == null) {
			ToastUtil.show(this, 2, R.string.toast_play_error_message);
			launchQQMusic(-1, bundle);
		} else {
			SongInfoFactory songInfoFactory = (SongInfoFactory) ManagerFactory.getInstance(53);
			// The media id is passed negated, e.g. MediaStore id 42 becomes
			// createLocalSongInfo(-42, 0); ID3 tags, duration and path are then copied from the
			// MediaInfo.
			SongInfo song = songInfoFactory.createLocalSongInfo(-info.getMediaId(), 0);
			song.setID3(info.getID3());
			song.setDuration(info.getDuration());
			song.setFilePath(info.getFilePath());

			// "from" is stored in both forms; on the launch path, case 1 of launchQQMusic copies
			// it into the Intent as the "from" extra.
			if (isBroadcast) {
				Intent it = new Intent("com.tencent.qqmusicpad.forthird.activity.PLAYER");
				bundle.putParcelable("song_info", song);
				bundle.putInt("from", from);
				it.putExtra("bundle_key", bundle);
				sendBroadcast(it);
				finish();
			} else {
				bundle.putParcelable("song_info", song);
				bundle.putInt("from", from);
				launchQQMusic(1, bundle);
			}
		}
	}

	/**
	 * Reads the shared query parameters: k2 URL-decoded as jumpUrl, k1 as a long id, k4 as an int
	 * type, k3 Base64-decoded as the display name, k7 Base64-decoded for the MV folder. k1 and k4
	 * stay -1 when missing or when parsing throws. Returns null for an unlisted mid or missing
	 * required values, which handleDataUri treats as "open the main screen".
	 */
	private Intent buildJumpIntent(int mid, QueryParser queryParser) {
		Intent retIntent = null;
		String jumpUrl = URLDecoder.decode(queryParser.getString("k2"));
		long k1 = -1;
		try {
			k1 = queryParser.getLong("k1", (long) -1);
		} catch (Exception e) {

		}

		int k4 = -1;
		try {
			k4 = queryParser.getInt("k4", -1);
		} catch (Exception e) {

		}
		String name = Base64Util.decodeBase64(queryParser.getString("k3"));

		String k7 = Base64Util.decodeBase64(queryParser.getString("k7"));

		MLog.d(TAG, "jumpUrl is:" + jumpUrl + " and id is:" + k1 + " and title is:" + name + " and k3 is:" + queryParser.getString("k3") + " and urldecode is:" + URLDecoder.decode(queryParser.getString("k3")));

		// Each case mirrors the same mid in openJumpUrl, but it produces a broadcast Intent whose
		// action names the target page and carries its values under "bundle_key".
		switch (mid) {
			case 1:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.THEME_DETAIL");
					Bundle bundle = new Bundle();
					bundle.putString("theme_url", jumpUrl);
					bundle.putString("theme_name", name);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			case 2:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.THEME_PAGE");
					Bundle bundle = new Bundle();
					bundle.putString("theme_url", jumpUrl);
					bundle.putString("theme_name", name);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;

			case 3:
				if (k1 != -1) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.RADIO_PAGE");
					Bundle bundle = new Bundle();
					bundle.putLong("radio_id", k1);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			case 4:
			// 4 and 17 both open the rank page and need an id, a type and a name.
			case 17:
				if (k1 != -1 && k4 != -1 && isNotBlank(name)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.RANK_PAGE");
					Bundle bundle = new Bundle();
					bundle.putLong("rank_id", k1);
					bundle.putInt("rank_type", k4);
					bundle.putString("rank_name", name);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			case 5:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.NEW_SONG_PAGE");
					Bundle bundle = new Bundle();
					bundle.putString("newsong_url", jumpUrl);
					bundle.putString("newsong_name", name);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			case 6:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.ALBUM_PAGE");
					Bundle bundle = new Bundle();
					bundle.putString("album_url", jumpUrl);
					bundle.putString("album_name", name);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			case 7:
				if (isNotBlank(jumpUrl)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.SINGLE_NEW_SONG");
					Bundle bundle = new Bundle();
					bundle.putString("newsongsingle_id", jumpUrl);
					// The title comes from a string resource, not from k3.
					bundle.putString("newsongsingle_name", getString(R.string.viewpage_title_singlesong));
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			case 8:
				if ((k1 != -1) && isNotBlank(name)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.SINGER_PAGE");
					Bundle bundle = new Bundle();
					bundle.putString("singer_id", String.valueOf(k1));
					bundle.putString("singer_name", name);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			case 12:
				if (isNotBlank(jumpUrl)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.PUSH_2");
					Bundle bundle = new Bundle();
					bundle.putString("url", jumpUrl);
					retIntent.putExtra("bundle_key", bundle);;
				}
				break;
			case 13:
				if (isNotBlank(jumpUrl)) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.HTML_PAGE");
					Bundle bundle = new Bundle();
					bundle.putString("url", jumpUrl);
					retIntent.putExtra("bundle_key", bundle);;
				}
				break;
			case 16:
				if (isNotBlank(name) && k1 != 0 && k4 != 0) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.MV_THEME");
					Bundle bundle = new Bundle();
					bundle.putLong("mv_theme_id", k1);
					bundle.putInt("mv_theme_type", k4);
					bundle.putString("mv_theme_title", name);
					retIntent.putExtra("bundle_key", bundle);
				}
				break;
			// 播放单个MV，jumpUrl为vid
			case 19:
				retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.MVPLAYER");
				Bundle bundle = new Bundle();
				List<MvInfo> mvInfos = new ArrayList<MvInfo>();
				MvFolderInfo folderInfo = new MvFolderInfo(k7, name);
				MvInfo mvInfo = new MvInfo(jumpUrl);
				mvInfo.setName(name);
				mvInfo.setCoverUrl(buildCoverUrl(jumpUrl));
				mvInfos.add(mvInfo);
				bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", (ArrayList<? extends Parcelable>) mvInfos);
				bundle.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO", folderInfo);
				retIntent.putExtra("bundle_key", bundle);
				break;
			case 21:
				if (k1 > 0) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.PROFILE");
					Bundle bundle1 = new Bundle();
					bundle1.putLong("profile_user_id", k1);
					retIntent.putExtra("bundle_key", bundle1);
				}
				break;
			// 22 falls through to 26; both open BILL with a FolderInfo whose disstId is k1.
			case 22:

			case 26:
				if (k1 != -1) {
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.BILL");
					FolderInfo favInfo = new FolderInfo();
					favInfo.setDisstId(k1);
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable(BroadcastActions.BUNDLE_KEY_FAV, favInfo);
					retIntent.putExtra("bundle_key", bundle1);
				}
				break;
			case 23:
				if (isNotBlank(jumpUrl)) {
					// jumpUrl is a comma-separated song list. For "a,b,c" with k1=1, pos is 1;
					// with k1=5 or the -1 default, pos is reset to 0 so it always indexes into the
					// list.
					String[] songmids = jumpUrl.split(",");
					if (songmids == null || songmids.length <= 0) {
						break;
					}

					long pos = k1;
					if (pos < 0 || pos >= songmids.length) {
						pos = 0;
					}
					retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.PLAYER");
					Bundle bundle5 = new Bundle();
					bundle5.putBoolean("is_play_list", true);
					bundle5.putStringArray("play_songlist", songmids);
					bundle5.putLong("list_pos", pos);
					retIntent.putExtra("bundle_key", bundle5);
				}
				break;
			case 27:
				// For 27, k1 is kept as a string, while k2 and k3 are parsed as int and long. A
				// non-numeric or missing value throws NumberFormatException, and the whole method
				// returns null, so the caller opens the main screen.
				retIntent = new Intent("com.tencent.qqmusicpad.forthird.activity.PLAYER");
				Bundle bundle5 = new Bundle();
				bundle5.putBoolean("is_play_list", true);
				
				bundle5.putBoolean("soso_share_bundle_key_flag", true);
				bundle5.putString("soso_share_bundle_key_id_string", queryParser.getString("k1"));
				try {
					bundle5.putInt("soso_share_bundle_key_type",  Integer.parseInt(queryParser.getString("k2")));
					bundle5.putLong("soso_share_bundle_key_uin", Long.parseLong(queryParser.getString("k3")));
				} catch (NumberFormatException e) {
					MLog.e(TAG, e);
					return null;
				}
				retIntent.putExtra("bundle_key", bundle5);
				break;
			default:
				break;
		}
		return retIntent;
	}
	
	/**
	 * Builds a thumbnail URL from the vid. It folds the UTF-8 bytes as hash = byte + hash*33, then
	 * takes the result mod 100000000. For "ab": 97, then 98 + 33*97 = 3299, giving prefix +
	 * "3299/ab_160_90_3.jpg". Java bytes are signed, so non-ASCII bytes subtract. Long overflow
	 * wraps, and % keeps the sign, so the number can be negative. A null vid or any exception
	 * gives "".
	 */
	private String buildCoverUrl(String vid) {
		try {
			if (vid == null) {
				return "";
			}
			byte[] bytes = vid.getBytes("utf-8");
			long ascii = 0;
			for (int i = 0; i < bytes.length; ++i) {
				ascii = bytes[i] + ((ascii << 5) + ascii);
			}

			ascii = ascii % 100000000;

			String prefix = "http://vpic.video.qq.com/";
			return prefix + ascii + "/" + vid + "_160_90_3.jpg";
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * Parses the same parameters as buildJumpIntent. Each mid maps to a launchQQMusic index code:
	 * 1→1031, 2→1025, 3→1032, 4/17→1033, 5→1034, 6→1030, 7→1035, 8→1029, 12→1028, 13→1037,
	 * 16→1041, 19→1040, 21→1039, 22/26→1038, 23 and 27→1. Returns launchQQMusic's result, or false
	 * when the mid is unlisted or required values are missing.
	 */
	private boolean openJumpUrl(int mid, QueryParser queryParser) {
		boolean retFlag = false;
		String jumpUrl = URLDecoder.decode(queryParser.getString("k2"));
		long k1 = -1;
		try {
			k1 = queryParser.getLong("k1", (long) -1);
		} catch (Exception e) {

		}

		int k4 = -1;
		try {
			k4 = queryParser.getInt("k4", -1);
		} catch (Exception e) {

		}
		// k7 is stored in a variable named date, but it is used here only as the first
		// MvFolderInfo argument, the same role k7 has in buildJumpIntent.
		String name = Base64Util.decodeBase64(queryParser.getString("k3"));
		String date = Base64Util.decodeBase64(queryParser.getString("k7"));

		MLog.d(TAG, "jumpUrl is:" + jumpUrl + " and id is:" + k1 + " and title is:" + name);

		switch (mid) {
			// 主题详情页
			case 1:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					Bundle bundle = new Bundle();
					bundle.putString("theme_url", jumpUrl);
					bundle.putString("theme_name", name);
					retFlag = launchQQMusic(1031, bundle);
				}
				break;
			case 2:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					Bundle bundle = new Bundle();
					bundle.putString("theme_url", jumpUrl);
					bundle.putString("theme_name", name);
					retFlag = launchQQMusic(1025, bundle);
				}
				break;
			// 电台页
			case 3:
				if (k1 != -1) {
					Bundle bundle = new Bundle();
					bundle.putLong("radio_id", k1);
					retFlag = launchQQMusic(1032, bundle);
				}
				break;
			case 4:
			case 17:
				if (k1 != -1 && k4 != -1 && isNotBlank(name)) {
					Bundle bundle = new Bundle();
					bundle.putLong("rank_id", k1);
					bundle.putInt("rank_type", k4);
					bundle.putString("rank_name", name);
					retFlag = launchQQMusic(1033, bundle);
				}
				break;
			case 5:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					Bundle bundle = new Bundle();
					bundle.putString("newsong_url", jumpUrl);
					bundle.putString("newsong_name", name);
					retFlag = launchQQMusic(1034, bundle);
				}
				break;
			// 新碟详情
			case 6:
				if (isNotBlank(jumpUrl) && isNotBlank(name)) {
					Bundle bundle = new Bundle();
					bundle.putString("album_url", jumpUrl);
					bundle.putString("album_name", name);
					retFlag = launchQQMusic(1030, bundle);
				}
				break;
			// 新歌
			case 7:
				if (isNotBlank(jumpUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("newsongsingle_id", jumpUrl);
					bundle.putString("newsongsingle_name", getString(R.string.viewpage_title_singlesong));
					retFlag = launchQQMusic(1035, bundle);
				}
				break;
			// 歌手详情页
			case 8:
				if ((k1 != -1) && isNotBlank(name)) {
					Bundle bundle = new Bundle();
					bundle.putString("singer_id", String.valueOf(k1));
					bundle.putString("singer_name", name);
					retFlag = launchQQMusic(1029, bundle);
				}
				break;
			case 12:
				if (isNotBlank(jumpUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", jumpUrl);
					retFlag = launchQQMusic(1028, bundle);
				}
				break;
			case 13:
				if (isNotBlank(jumpUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", jumpUrl);
					retFlag = launchQQMusic(1037, bundle);
				}
				break;
			case 16:
				if (isNotBlank(name) && k1 != 0 && k4 != 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("mv_theme_id", k1);
					bundle.putInt("mv_theme_type", k4);
					bundle.putString("mv_theme_title", name);
					retFlag = launchQQMusic(1041, bundle);
				}
				break;
			
			// Here k1 to k3 are stored as raw strings without parsing, so this case never returns
			// false before launching.
			case 27:
				Bundle bundle51 = new Bundle();
				bundle51.putBoolean("soso_share_bundle_key_flag", true);
				bundle51.putBoolean("is_play_list", true);
				
				bundle51.putBoolean("soso_share_bundle_key_flag", true);
				bundle51.putString("soso_share_bundle_key_id_string", queryParser.getString("k1"));
				bundle51.putString("soso_share_bundle_key_type",  queryParser.getString("k2"));
				bundle51.putString("soso_share_bundle_key_uin", queryParser.getString("k3"));
				retFlag =  launchQQMusic(1, bundle51);
				
				break;
			// 只是一首MV
			case 19:
				// As in buildJumpIntent, no guard: a blank jumpUrl still launches with a one-item
				// MV list.
				Bundle bundle1 = new Bundle();
				List<MvInfo> mvInfos = new ArrayList<MvInfo>();
				MvFolderInfo folderInfo = new MvFolderInfo(date, name);
				MvInfo mvInfo = new MvInfo(jumpUrl);
				mvInfo.setName(name);
				mvInfo.setCoverUrl(buildCoverUrl(jumpUrl));
				mvInfos.add(mvInfo);
				bundle1.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", (ArrayList<? extends Parcelable>) mvInfos);
				bundle1.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO", folderInfo);
				retFlag = launchQQMusic(1040, bundle1);
				break;
			case 21:
				if (k1 > 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("profile_user_id", k1);
					retFlag = launchQQMusic(1039, bundle);
				}
				break;
			case 22:
			case 26:
				if (k1 != -1) {
					FolderInfo favInfo = new FolderInfo();
					favInfo.setDisstId(k1);
					Bundle bundle = new Bundle();
					bundle.putSerializable(BroadcastActions.BUNDLE_KEY_FAV, favInfo);
					retFlag = launchQQMusic(1038, bundle);
				}
				break;
			case 23:
				if (isNotBlank(jumpUrl)) {
					// Same position clamp as buildJumpIntent: an out-of-range or missing k1
					// selects the first song.
					String[] songmids = jumpUrl.split(",");
					if (songmids == null || songmids.length <= 0) {
						break;
					}

					long pos = k1;
					if (pos < 0 || pos >= songmids.length) {
						pos = 0;
					}
					Bundle bundle5 = new Bundle();
					bundle5.putBoolean("is_play_list", true);
					bundle5.putStringArray("play_songlist", songmids);
					bundle5.putLong("list_pos", pos);

					retFlag = launchQQMusic(1, bundle5);
				}
				break;
			default:
				break;
		}

		return retFlag;

	}

	/**
	 * null, "" and whitespace-only strings such as "  " all count as blank.
	 */
	private boolean isNotBlank(String content) {
		return !(content == null || "".equals(content.trim()));
	}

	/**
	 * The URI host is parsed as a query string. A host without "mid" yields 0, which reaches the
	 * default case in both builders and so leads to the main-screen fallback.
	 */
	private void handleDataUri(Uri uri) {

		String dataUrl = uri.getHost();
		MLog.d(TAG, "dataUrl is:" + dataUrl);

		boolean isLaunchComplete = false;
		if (dataUrl != null) {
			QueryParser queryParser = new QueryParser(dataUrl, false);
			int mid = queryParser.getInt("mid", 0);
			MLog.d(TAG, "mid is:" + mid);

			if (AppRuntimeFlags.isPlayerAndUi) {
				// 支持跳转的就跳转，不支持就启动主界面
				Intent intent = buildJumpIntent(mid, queryParser);
				// Only a non-null Intent counts as handled; null means an unsupported mid or
				// missing values.
				if (intent != null) {
					sendBroadcast(intent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
					finish();
					isLaunchComplete = true;
				}
			} else {
				// On success, launchQQMusic has already started the activity and finished this
				// one, so return at once. On failure, control falls through to the fallback
				// because isLaunchComplete is still false.
				if (openJumpUrl(mid, queryParser)) {
					return;
				}
			}
		}

		// Reached for a null host, an unsupported mid, missing parameters, or a failed launch.
		if (!isLaunchComplete) {
			launchQQMusic(-1, new Bundle());
		}
	}

	/**
	 * flags is an index code telling the main activity which screen to open, or -1 for none. The
	 * launcher activity of this package is found through queryIntentActivities, and the first
	 * match is used. An empty result makes next() throw NoSuchElementException; that is caught, so
	 * the method returns false without finishing the activity. Returns true only after
	 * startActivity and finish.
	 */
	private boolean launchQQMusic(int flags, Bundle bundle) {

		try {

			MLog.d(TAG, "openQQMusic and action is:" + flags);
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

			// 获取主Activity的名字

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(packageInfo.packageName);
			ResolveInfo info = (ResolveInfo) getPackageManager().queryIntentActivities(intent, 0).iterator().next();
			if (info != null) {
				String packageName = info.activityInfo.packageName;
				String className = info.activityInfo.name;

				// 启动主Activity
				Intent it = new Intent(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_LAUNCHER);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// -1 adds no extras at all. Any other code adds app_index_key together with the
				// fixed open_app_from_id 6086.
				if (flags != -1) {
					it.putExtra("app_index_key", flags);
					it.putExtra("open_app_from_id", 6086);
				}

				// Each case copies only the bundle keys its screen uses. 1038, 1040 and 1041 copy
				// the whole bundle, which for 1038 holds a Serializable FolderInfo and for 1040 a
				// Parcelable MvInfo list. Codes without a case, such as 1000, 1024 and 1026, add
				// nothing more.
				switch (flags) {

					case 1:
						it.putExtra("song_info", (SongInfo) bundle.getParcelable("song_info"));
						it.putExtra("is_play_list", bundle.getBoolean("is_play_list", false));
						it.putExtra("play_songlist", bundle.getStringArray("play_songlist"));
						it.putExtra("list_pos", bundle.getLong("list_pos", 0));
						it.putExtra("from", bundle.getInt("from", -1));
						break;
					case 1038:
						it.putExtras(bundle);
						break;
					case 1032:
						it.putExtra("radio_id", bundle.getLong("radio_id", -1));
						break;
					case 1035:
						it.putExtra("newsongsingle_id", bundle.getString("newsongsingle_id"));
						it.putExtra("newsongsingle_name", bundle.getString("newsongsingle_name"));
						break;
					case 1029:
						it.putExtra("singer_id", bundle.getString("singer_id"));
						it.putExtra("singer_name", bundle.getString("singer_name"));
						break;
					case 1034:
						it.putExtra("newsong_url", bundle.getString("newsong_url"));
						it.putExtra("newsong_name", bundle.getString("newsong_name"));
						break;
					case 1041:
						it.putExtras(bundle);
						break;
					case 1030:
						it.putExtra("album_url", bundle.getString("album_url"));
						it.putExtra("album_name", bundle.getString("album_name"));
						break;
					case 1028:
						it.putExtra("url", bundle.getString("url"));
						break;
					case 1027:
						it.putExtra("url", bundle.getString("url"));
						it.putExtra("title", bundle.getString("title"));
						break;
					case 1033:
						it.putExtra("rank_id", bundle.getLong("rank_id"));
						it.putExtra("rank_type", bundle.getInt("rank_type"));
						it.putExtra("rank_name", bundle.getString("rank_name"));
						break;
					case 1025:
						it.putExtra("theme_url", bundle.getString("theme_url"));
						it.putExtra("theme_name", bundle.getString("theme_name"));
						break;
					case 1037:
						it.putExtra("url", bundle.getString("url"));
						break;
					case 1031:
						it.putExtra("theme_url", bundle.getString("theme_url"));
						it.putExtra("theme_name", bundle.getString("theme_name"));
						break;

					case 1039:
						it.putExtra("profile_user_id", bundle.getLong("profile_user_id", -1L));
						break;
					case 1040:
						it.putExtras(bundle);
						break;
					default:
						break;
				}

				// Sets the resolved package and class explicitly, so the Intent starts that
				// activity directly instead of being resolved again.
				it.setComponent(new ComponentName(packageName, className));
				startActivity(it);
				this.finish();
				return true;
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		return false;
	}

	/**
	 * A SecurityException thrown while dispatching a touch is logged, and the event is reported as
	 * not consumed (false) instead of crashing the activity.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		try {
			return super.dispatchTouchEvent(ev);
		} catch (SecurityException e) {
			MLog.e(TAG, e);
		}
		return false;
	}
}
