/*
 * Resolves a download url and its ekey for a song at a requested bit rate. getFinalDownloadUrl
 * supplies a default extra param and asks AudioStreamEKeyEncryptController whether to use the
 * ekey, then calls getIotDownloadUrl. That method sends qualities 15, 18 and 20 through the open
 * api batch url fetch, and every other quality through IotDownloadUrlManager. Either path returns
 * an AudioDownloadUrlInfo or throws CantGetUrlException. resolveRelativeUrl is a separate string
 * helper that swaps a url's base or its last path segment.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager

import android.text.TextUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.urlmanager.fromBitRate
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.url.CantGetUrlException
import com.tencent.qqmusicplayerprocess.url.IotDownloadUrlManager
import com.tencent.qqmusicplayerprocess.url.SongUrlManager

public object Util4AudioStream {
	@JvmStatic
	@Throws(CantGetUrlException::class)
	public fun getFinalDownloadUrl(songInfo: SongInfo, bitRate: Int, extraParam:  SongUrlManager.FetchExtraParam?) : AudioDownloadUrlInfo? {
		// The parameter is shadowed by a local var so that a null value can be replaced.
		var extraParam = extraParam
		MLogEx.getPlayer().info("Util4AudioStream", "getFinalDownloadUrl")
		// A null extra param is replaced by a fresh one with no retry, so the lower method never
		// receives null.
		if ((extraParam == null)) extraParam =  SongUrlManager.FetchExtraParam().apply {
			retryCount = 0
		}
		// useEKey decides from the song and bit rate whether the iot manager is asked for an ekey;
		// the open api branch ignores this flag.
		return getIotDownloadUrl(songInfo, bitRate, AudioStreamEKeyEncryptController.useEKey(songInfo, bitRate), extraParam)
	}

	@JvmStatic
	@Throws(CantGetUrlException::class)
	private fun getIotDownloadUrl(songInfo: SongInfo, bitRate:Int, useKey:Boolean, extraParam:  SongUrlManager.FetchExtraParam): AudioDownloadUrlInfo? {
		val quality = fromBitRate(bitRate)
		// these qualities are fetched through the open api instead of the iot url manager
		if (quality == 15 || quality == 18 || quality == 20) {
			try {
				// blockingGet waits on the callback; only this song's id is sent, so the first
				// returned entry is taken as its match.
				val songInfoList = OpenApiSDK.getOpenApi().blockingGet<List<com.tencent.qqmusic.openapisdk.model.SongInfo>> { function ->
					Global.getOpenApi().fetchSongInfoBatchUrl(listOf(songInfo.id), null, function);
				}.data
				val usefulSongInfo = songInfoList?.firstOrNull()

				var purl: String = ""
				var ekey: String = ""
				// Quality 15 prefers the galaxy url and ekey when the song has a galaxy link;
				// otherwise both come from the entry for the requested quality.
				if (quality == 15 && usefulSongInfo != null && usefulSongInfo.hasLinkGalaxy()) {
					purl = usefulSongInfo.songPlayUrlGalaxy ?: ""
					ekey = usefulSongInfo.getSongEKeyGalaxy() ?: ""
				} else {
					usefulSongInfo?.getSongQuality(quality)?.run {
						purl = url ?: ""
						ekey = this.eKey ?: ""
					}
				}
				if (!TextUtils.isEmpty(purl)) {

					return AudioDownloadUrlInfo(
						purl,
						null,
						null,
						ekey
					).also {
						MLogEx.getPlayer().info("Util4AudioStream", "get encrypt urlInfo $it")
					}
				}
			} catch (e: Exception) {
				throw CantGetUrlException("failed to get encrypt url for songInfo: $songInfo")
			}
			// Reached when there is no entry, no entry for that quality, or an empty url.
			throw CantGetUrlException("empty encrypt purl url: $songInfo")
		}
		val urlInfo = IotDownloadUrlManager.getUrlInfo(songInfo, bitRate,  useKey, extraParam)
		if (urlInfo == null) {
			throw CantGetUrlException("failed to get encrypt url for songInfo: $songInfo")
		}

		// The emptiness check reads the answer's purl, but the returned url is the final (full) url.
		if (TextUtils.isEmpty(urlInfo.getRespUrlItem().purl)) {
			throw CantGetUrlException("empty encrypt purl url: $songInfo")
		}

		return AudioDownloadUrlInfo(
			urlInfo.getFinalUrl(),
			null,
			null,
			urlInfo.getRespUrlItem().ekey
		).also {
			MLogEx.getPlayer().info("Util4AudioStream", "get encrypt urlInfo $it")
		}
	}
	@JvmStatic
	fun resolveRelativeUrl(srcLongUrl: String?, relativeUrl: String?): String? {
		return if (srcLongUrl != null && srcLongUrl.isNotEmpty() && relativeUrl != null && relativeUrl.isNotEmpty() && (srcLongUrl.startsWith("https") || srcLongUrl.startsWith("http"))) {
			if (relativeUrl.contains('/')) {
				var oldBaseUrl = srcLongUrl.substring(0, srcLongUrl.lastIndexOf('/') + 1)
				srcLongUrl.replace(oldBaseUrl, relativeUrl)
			} else {
				srcLongUrl.replaceAfterLast('/', relativeUrl)
			}
		} else {
			srcLongUrl
		}
	}
}
