/*
 * Picks a song's download quality by asking the player API, in a fixed order of preference,
 * whether the song has each quality code. The first match wins, and -1 is returned when none
 * match. A SwordProxy result replaces the choice when its switch bit is set and the proxy reports
 * support.
 */
package com.tencent.qqmusiccar.business.musicdownload;

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongStrategy
{
	 public static int selectBestQuality(SongInfo songInfo)
	 {
	 int quality;
	 SwordProxyResult result;
	 if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[798] & 0x10) > 0))
	 {
	 result = SwordProxy.proxyOneArg(songInfo, null, 39989);
	 if (result.isSupported)
	 return ((Integer)result.result).intValue();
	 }
	 // -1 is returned when the song has none of the listed codes.
	 quality = -1;
	 // Code 12 also needs a Dolby decoder. Without one, the check moves on to 18.
	 if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 12) && OpenApiSDK.getPlayerApi().supportDolbyDecoder()) {
	 quality = 12;
	 }else if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 18)) {
 	 quality = 18;
 	 } else if ((OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 15)) && (!songInfo.isGalaxyEffectType())) {
	 quality = 15;
	 } else if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 21)) {
 	 quality = 21;
	 } else if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 13)) {
	 quality = 13;
	 } else if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 6)) {
	 quality = 6;
	 } else if (OpenApiSDK.getPlayerApi().getSongHasQuality (songInfo, 5)) {
	 quality = 5;
	 } else if (OpenApiSDK.getPlayerApi().getSongHasQuality (songInfo, 4)) {
	 quality = 4;
	 }
	 return quality;
	 }

}
