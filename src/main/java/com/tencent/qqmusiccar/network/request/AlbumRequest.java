/*
 * Builds an XML request that identifies one song by its title, singer, album and file name. The
 * constructor first adds fixed header values through init. addItem then puts the song fields in a
 * nested XmlRequest and appends its XML under an item element. Either step is replaced by the
 * SwordProxy path when its switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.network.request;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

public class AlbumRequest extends XmlRequest {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Tag names for the nested item: info1 holds the song name, info2 the singer, info3 the album
	 * and info4 the file name.
	 */
	protected static final String ALBUM = "info3";
	protected static final String SINGER = "info2";
	protected static final String MUSIC = "info1";
	protected static final String FILENAME = "info4";
	protected static final String GL = "gl";
	protected static final String ITEM = "item";

	public AlbumRequest(SongInfo song_info) {
		// init runs before addItem, so the header values are added ahead of the item.
		init();
		addItem(song_info);
	}

	private void init() {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[573] & 1) > 0) {
			SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, this, 38185);
			if (swapResult.isSupported) {
				return;
			}
		}

		// When the proxy handles init, none of these header values is added.
		addRequestXml("cid", 226);
		addRequestXml("pt", 0);
		addRequestXml("ps", 0);
	}

	private void addItem(SongInfo song_info) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[573] >> 1 & 1) > 0) {
			SwordProxyResult swapResult = SwordProxy.proxyOneArg(song_info, this, 38186);
			if (swapResult.isSupported) {
				return;
			}
		}

		// The song fields are collected in a separate XmlRequest so that they can be inserted as
		// one block. The leaf fields pass true as the third argument, while the assembled item
		// passes false.
		XmlRequest item = new XmlRequest();
		item.addRequestXml(MUSIC, song_info.getSongName(), true);
		item.addRequestXml(SINGER, song_info.getSingerName(), true);
		item.addRequestXml(ALBUM, song_info.getAlbumName(), true);
		item.addRequestXml(FILENAME, SongInfoHelper.getFileName(song_info), true);
		addRequestXml(ITEM, item.getRequestXml(), false);
	}
}
