// Stand-in for the pad client's usage statistics, which went to the maker's statistics service
// (XMLStruct.CGI_STATISTICS, cid 228) in a message format no file of the project shows. Nothing is
// counted or sent: each report is only written to the log.
package com.tencent.qqmusicpad;

import android.content.Context;

import com.tencent.qqmusic.service.MusicService;
import com.tencent.utils.L;

public class St {

	private static final String TAG = "St";

	/** The report QQMusic's timer asks for about every ten minutes. */
	public static void postS() {
		L.E(TAG, "postS: not sent");
	}

	public static void reportDevice(Context context) {
		L.E(TAG, "reportDevice: not sent");
	}

	public static void search() {
		L.E(TAG, "search: not sent");
	}

	public static void playMusic(MusicService.PlayerItem item, int listType, int duration) {
		L.E(TAG, "playMusic: not sent");
	}

	/** type 0 for an automatic sign-in, 1 for one the user started. */
	public static void loginStart(int type) {
		L.E(TAG, "loginStart: not sent");
	}

	public static void longinSuccess() {
		L.E(TAG, "longinSuccess: not sent");
	}

	public static void getFavStart() {
		L.E(TAG, "getFavStart: not sent");
	}

	public static void getFavSuccess() {
		L.E(TAG, "getFavSuccess: not sent");
	}
}
