/*
 * Orders SongInfo by one sort key chosen at construction: the sort name for type 1001, the sort
 * singer for 1004, and the sort album for any other type. Each branch applies the same two-tier
 * rule. Keys whose index letter is "#" go after the rest, and keys in the same group compare
 * case-insensitively.
 */
package com.tencent.qqmusiccar.v2.business.userdata.order;

import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.Comparator;

/**
 * 按名称排序，首字母为#的排在后面
 */
public class SongNameComparator implements Comparator<SongInfo> {
	/**
	 * 1001 selects name order, 1004 selects singer order, and any other value selects album order.
	 */
	private int sortType;

	public SongNameComparator(int type) {
	    sortType = type;
    }

	@Override
	public int compare(SongInfo song1, SongInfo song2) {
		// A null on either side counts as equal to the other song.
		if (song1 == null || song2 == null) {
			return 0;
		}
		
		// For type 1001 and for album order, names starting with # sort after all others and ties
		// compare case-insensitively; 1004 does the same by singer.
		if (sortType == 1001) {
			// Only whether Util4Common's index letter equals "#" decides the group; other letters
			// never rank against each other here.
			String lead1 = Util4Common.getIndexLetter(song1.getSortName());
			String lead2 = Util4Common.getIndexLetter(song2.getSortName());
			if (lead1.equalsIgnoreCase("#") && lead2.equalsIgnoreCase("#")) {
				return song1.getSortName().compareToIgnoreCase(song2.getSortName());
			} else if (lead1.equalsIgnoreCase("#") && !lead2.equalsIgnoreCase("#")) {
				return 1;
			} else if (!lead1.equalsIgnoreCase("#") && lead2.equalsIgnoreCase("#")) {
				return -1;
			} else {
				return song1.getSortName().compareToIgnoreCase(song2.getSortName());
			}
		} else if (sortType == 1004) {
			String lead1 = Util4Common.getIndexLetter(song1.getSortSinger());
			String lead2 = Util4Common.getIndexLetter(song2.getSortSinger());
			if (lead1.equalsIgnoreCase("#")
					&& lead2.equalsIgnoreCase("#")) {
				return song1.getSortSinger().compareToIgnoreCase(song2.getSortSinger());
			} else if (lead1.equalsIgnoreCase("#")
					&& !lead2.equalsIgnoreCase("#")) {
				return 1;
			} else if (!lead1.equalsIgnoreCase("#")
					&& lead2.equalsIgnoreCase("#")) {
				return -1;
			} else {
				return song1.getSortSinger().compareToIgnoreCase(song2.getSortSinger());
			}
		} else{
			String lead1 = Util4Common.getIndexLetter(song1.getSortAlbum());
			String lead2 = Util4Common.getIndexLetter(song2.getSortAlbum());
			if (lead1.equalsIgnoreCase("#") && lead2.equalsIgnoreCase("#")) {
				return song1.getSortAlbum().compareToIgnoreCase(song2.getSortAlbum());
			} else if (lead1.equalsIgnoreCase("#") && !lead2.equalsIgnoreCase("#")) {
				return 1;
			} else if (!lead1.equalsIgnoreCase("#") && lead2.equalsIgnoreCase("#")) {
				return -1;
			} else {
				return song1.getSortAlbum().compareToIgnoreCase(song2.getSortAlbum());
			}
		}
	}

}
