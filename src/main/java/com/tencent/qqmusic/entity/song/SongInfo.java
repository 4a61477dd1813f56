/*
 * Holds one song's metadata, file location, per-quality sizes and pay flags, and carries them
 * across process boundaries as an Android Parcelable. Rights questions (play, download, try, buy)
 * go through a SongSwitch built from switchFlag when that switch is enabled, and otherwise through
 * a SongAction built from action and type; both objects are cached in fields and rebuilt by their
 * setters. Quality checks such as isHq and isSq first require an online song or a downloaded local
 * one, and most download and trial rights build on them. writeToParcel and readFromParcel must
 * list fields in exactly the same order. copyFrom refreshes an existing object from another while
 * keeping its own id, type and key.
 */
package com.tencent.qqmusic.entity.song;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusicplayerprocess.songinfo.SongAction;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

import util.SongUtils;

/**
 * equals compares id, type and tmpSpeKey, while hashCode uses only id and type, so equal objects
 * always hash alike.
 */
public class SongInfo
		implements Parcelable
{
	/**
	 * The framework uses this to rebuild an object from a Parcel; createFromParcel goes through
	 * the Parcel constructor, so field initializers run before readFromParcel overwrites the
	 * parcelled fields.
	 */
	public static final Parcelable.Creator<SongInfo> CREATOR = new Parcelable.Creator<SongInfo>() {
		@Override
		public SongInfo createFromParcel(Parcel parcel) {
			return new SongInfo(parcel);
		}

		@Override
		public SongInfo[] newArray(int size) {
			return new SongInfo[size];
		}
	};
	/**
	 * recommendId, extraInfo and fileSize are not written by writeToParcel, so they are lost when
	 * the object crosses a Parcel; fileSize is only read by toString.
	 */
	private long recommendId;
	private String extraInfo;
	/**
	 * Not parcelled and not copied by copyFrom; within this class it only appears in toString.
	 */
	public int playTime;
	/**
	 * Song kind code. setType and getType turn 6 into 2, but readFromParcel stores the raw value,
	 * so a 6 can stay here until getType next runs. Checks such as isLocalSong (0), isVideo (4)
	 * and isDisabled (10) compare it directly.
	 */
	private int type;
	private long fileSize;
	private long createDate;
	/**
	 * Part of equals, hashCode and the composed key; hashCode uses only its low 32 bits.
	 */
	private long id = 0L;
	private String mid = "";
	private String alias = "";
	private int err = 0;
	private ID3 id3 = new ID3();
	private String dir = "";
	/**
	 * equals calls tmpSpeKey.equals, so the field is kept non-null: it starts empty, and
	 * readFromParcel replaces a null read with empty.
	 */
	private String tmpSpeKey = "";
	private boolean id3ChangedByUser = false;
	private String orderName = "";
	private String albumUrl = "";
	private String sourceUrl = "";
	private long albumId = 0L;
	private String picUrl = "";
	private boolean fromCache = false;
	private long extraId = 0L;
	private String qPlayUrl = "";
	public boolean expired = false;
	private long lyricOffset = 0L;
	/**
	 * -1 means no stored key, and getKey then composes one from id and type. Only readFromParcel
	 * sets it.
	 */
	private long key = -1L;
	private String mvId = null;
	private int songRadio = 0;
	private boolean needAddToRecentList = true;
	private long size64k = 0L;
	private String searchId = null;
	private int msgId = -1;
	private String kmid = "";
	private String pingpong = "";
	private int quality = 0;
	/**
	 * The initializer gives "0", but the (id, type) constructor overwrites it with "1"; a
	 * parcelled object takes whatever value was written.
	 */
	private String version = "0";
	private boolean available = true;
	private int alert = -1;
	private String desc = "";
	private int flag = 0;
	/** The track's reserved field as the data layer hands it (SongInfoMapper); not parcelled. */
	private String reserved;
	/**
	 * Built from action and type. getSongAction creates it lazily, setAction rebuilds it, and
	 * copyFrom clears it so the next read rebuilds it with this object's type.
	 */
	private SongAction songAction = null;
	/**
	 * Set by setSwitchFlag. While it is null, getSongSwitch builds a throwaway one from switchFlag
	 * on every call.
	 */
	private SongSwitch songSwitch = null;
	private int singerType = -1;
	private long singerUin = -1L;
	private long duration;
	/**
	 * After construction, only setUrl128 (on a type 4 song), readFromParcel and copyFrom change
	 * this.
	 */
	private String url128;
	private long size48k;
	private long size128k;
	private long singerId;
	public long hqSize;
	public long sqSize;
	private String filePath;
	private int modifyDate;
	private int action;
	private int eq;
	private int downloadFileType;
	private String extraTag;
	private int sizeLevel;
	private int switchFlag;
	private int payTrackMonth;
	private int payTrackPrice;
	private int payAlbum;
	private int payAlbumPrice;
	private int trySize;
	private int tryBegin;
	private int tryEnd;
	/**
	 * -1 means not yet known, and getBitrateTier then derives the tier from downloadFileType.
	 */
	private int bitrateTier;
	private int payPlay;
	private int payDownload;
	private String lyricId;
	private int rcType;
	private String mediaType;
	private int sourceType;
	private String rcReason;
	private String songTag;
	private String kmidHash;
	private String detail;

	/**
	 * type goes through setType, so a 6 is stored as 2. The remaining assignments repeat most
	 * initializers but differ for version ("1"), searchId ("" instead of null) and sizeLevel (2).
	 * key stays -1, so getKey composes it.
	 */
	public SongInfo(long id, int type) {
		this.id = id;
		this.setType(type);
		this.duration = 0L;
		this.url128 = "";
		this.size48k = 0L;
		this.size128k = 0L;
		this.singerId = -1L;
		this.hqSize = 0L;
		this.sqSize = 0L;
		this.filePath = null;
		this.err = 0;
		this.modifyDate = 0;
		this.orderName = "";
		this.albumUrl = "";
		this.mid = "";
		this.alias = "";
		this.action = 0;
		this.eq = 0;
		this.downloadFileType = -1;
		this.expired = false;
		this.mvId = null;
		this.songRadio = 0;
		this.extraTag = "";
		this.size64k = 0L;
		this.sizeLevel = 2;
		this.searchId = "";
		this.msgId = -1;
		this.fromCache = false;
		this.extraId = 0L;
		this.kmid = "";
		this.quality = 0;
		this.version = "1";
		this.available = true;
		this.switchFlag = 0;
		this.payTrackMonth = 0;
		this.payTrackPrice = 0;
		this.payAlbum = 0;
		this.payAlbumPrice = 0;
		this.trySize = 0;
		this.tryBegin = 0;
		this.tryEnd = 0;
		this.alert = -1;
		this.bitrateTier = -1;
		this.payPlay = 0;
		this.payDownload = 0;
		this.lyricId = null;
		this.rcType = 0;
		this.mediaType = "";
		this.sourceType = 0;
		this.rcReason = "";
		this.songTag = "";
		this.kmidHash = "";
		this.detail = "";
	}

	public SongInfo(Parcel parcel) {
		// Field initializers have already run, so id3 exists before readFromParcel calls its
		// setters.
		readFromParcel(parcel);
	}

	/**
	 * Lowercases both strings and counts each target character found anywhere in source, with
	 * repeats counted again. Characters from space to '/' and from ':' to '@' are dropped from
	 * both the count and the length. The result is matched*100 divided by the counted target
	 * length plus the source length. Example: source "abc" and target "a-c" give length 2 and
	 * matched 2, so 2*100/(2+3) = 40. Null or empty input returns 0, and because source is
	 * non-empty the divisor stays above zero.
	 */
	public static int matchPercent(String source, String target) {
		if ((source == null) || (source.length() == 0) || (target == null)
				|| (target.length() == 0)) {
			return 0;
		}
		int i = 0;
		source = source.toLowerCase();
		target = target.toLowerCase();
		int length = target.length();
		int matched = 0;
		while (i < target.length()) {
			// punctuation and symbols do not count towards the match
			if (((target.charAt(i) >= ' ') && (target.charAt(i) <= '/'))
					|| ((target.charAt(i) >= ':') && (target.charAt(i) <= '@'))) {
				length -= 1;
			} else if (source.indexOf(target.charAt(i)) >= 0) {
				matched += 1;
			}
			i += 1;
		}
		return matched * 100 / (length + source.length());
	}

	// Packs the song type into the top bits of the id.
	public static long composeKey(long id, int type) {
		// Shifts type into bit 60 and above, then adds id; type 2 with id 5 gives 2·2^60 + 5.
		// Types 8 to 15 set the sign bit and give a negative key, larger types lose bits, and an
		// id at or above 2^60 spills into the type bits.
		return ((long) type << 60) + id;
	}

	/**
	 * Below 320 gives tier 1, 320 up to but not including 0x2BC (700) gives 2, and 700 or more
	 * gives 3. For example, 128 gives 1, 320 gives 2 and 800 gives 3.
	 */
	public static int bitrateToTier(int bitrate) {
		int tier = 2;
		if (bitrate >= 0x2BC) {
			tier = 3;
		}
		else {
			if (bitrate < 320) {
				tier = 1;
			}
		}
		return tier;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns a trimmed copy without storing it, and null becomes empty, so getDisplayTitle can
	 * test the result directly.
	 */
	public String getDesc() {
		String desc = this.desc;
		if (desc == null) {
			desc = "";
		} else {
			desc = desc.trim();
		}
		return desc;
	}

	public void setSwitchFlag(int switchFlag) {
		// Keeps songSwitch in step with switchFlag; assigning the flag alone would leave the
		// cached switch out of date.
		this.switchFlag = switchFlag;
		this.songSwitch = new SongSwitch(this.switchFlag);
	}

	public String getPicUrl(){
		// Trims and stores the trimmed value on each read; a null stays null.
		if(this.picUrl !=null){
			this.picUrl = this.picUrl.trim();
		}
		return this.picUrl;
	}

	/**
	 * Builds artist·album(desc), falling back to a fixed placeholder artist name when the artist
	 * is empty. The album part is dropped when it is empty or equals the placeholder album name,
	 * and desc is added in parentheses only when it is non-empty after trimming. Example: artist
	 * "A", album "B" and desc " live " give "A·B(live)"; an empty artist with no album gives just
	 * the placeholder.
	 */
	public String getDisplayTitle() {
		String ailumname = this.getAlbumName();
		String singer = this.getArtistName();
		if(TextUtils.isEmpty(singer)) {
			singer = "未知歌手";
		}

		if((TextUtils.isEmpty(ailumname)) || ("未知专辑".equals(ailumname))){
			singer += "";
		} else {
			singer = singer + "·";
			if(!TextUtils.isEmpty(getDesc())) {
				ailumname = ailumname + "(" + this.getDesc() + ")";
			}
			singer += ailumname;
		}
		return singer;
	}

	public String getSourceUrl(){
		if(this.sourceUrl !=null){
			this.sourceUrl = this.sourceUrl.trim();
		}
		return this.sourceUrl;
	}

	public void setType(int type) {
		// Never stores 6, so isOnlineSong and isTypeLossless see the same song either way.
		// songAction keeps the type it was built with, so calling this after setAction leaves the
		// cached action on the old type.
		this.type = type;
		if (type == 6) {
			this.type = 2;
		}
	}

	@Deprecated
	public SongAction getSongAction() {
		if (this.songAction == null) {
			this.songAction = new SongAction(this.action, this.type);
		}

		return this.songAction;
	}

	public SongSwitch getSongSwitch() {
		// Does not store the fallback, so each call without a cached switch creates a new one.
		SongSwitch songSwitch = this.songSwitch;
		return songSwitch == null ? new SongSwitch(this.switchFlag) : songSwitch;
	}

	public void setId3(ID3 tag) {
		// Null becomes a fresh empty ID3, so readFromParcel, copyFrom and the name getters can use
		// id3 directly.
		if (tag == null) {
			this.id3 = new ID3();
			return;
		}
		this.id3 = tag;
	}

	public int getType() {
		// A stored 6 (possible after readFromParcel, which bypasses setType) is rewritten to 2
		// before returning.
		int type = this.type;
		if (type == 6) {
			this.type = 2;
		}
		else {
			if (type == 4) {
				if (this.url128 != null) {
					this.url128.contains("http");
				}
			}
		}
		return this.type;
	}

	public boolean isSq() {
		// Only online songs (type 2 or 6) and local songs with a positive 64k size qualify; for
		// those, any positive sqSize means SQ exists. hasPlayRight and every SQ right build on
		// this.
		if(!this.isOnlineSong() && !this.isLocalDownloaded()) {
			return false;
		}
		return this.sqSize > 0 ? true : false;
	}

	public boolean isHq(){
		// Uses the same gate as isSq; for example, type 0 with size64k 0 returns false even when
		// hqSize is positive.
		if (isOnlineSong() || isLocalDownloaded())
			return hqSize > 0;
		return false;
	}

	public void setAlias(String alias) {
		// Null or empty input is stored as empty, and anything else is trimmed.
		if (TextUtils.isEmpty(alias)) {
			this.alias = "";
			return;
		}
		this.alias = alias.trim();
	}

	public long getKey() {
		// Returns the parcelled key when one is set; otherwise it composes the key from id and
		// type on every call without storing it.
		if (key == -1L) {
			return composeKey(id, type);
		}
		return key;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public void setMid(String mid) {
		// Null or empty input is stored as empty, and anything else is trimmed.
		if (TextUtils.isEmpty(mid)) {
			this.mid = "";
			return;
		}
		this.mid = mid.trim();
	}

	public boolean canDownload() {
		// A local song without a 64k size always returns true. Otherwise the enabled switch
		// decides, and without an enabled switch the SongAction does.
		if (isLocalSong() && !isLocalDownloaded()) {
			return true;
		}
		if (getSongSwitch().isEnabled()) {
			return getSongSwitch().canDownload();
		}
		return getSongAction().canDownload();
	}

	public boolean isPurchasable() {
		// Returns false for disabled (type 10), local not-downloaded and type 21 songs. Otherwise
		// it is true if any of the normal, HQ or SQ download rights hold. getType also normalizes
		// a stored 6 along the way.
		if (isDisabled()) {
			return false;
		}
		if (isLocalSong() && !isLocalDownloaded()) {
			return false;
		}
		if (getType() == 21) {
			return false;
		}
		return canDownloadNormal() || canDownloadHq() || canDownloadSq();
	}

	public boolean canDownloadHq() {
		// Requires an HQ size first, then asks the switch directly whether or not it is enabled,
		// unlike canDownloadNormal.
		if (!isHq()) {
			return false;
		}
		return getSongSwitch().canDownloadHq();
	}

	@Override
	public boolean equals(Object other) {
		// Ignores mid, file path and every other field; two objects with the same id and type
		// differ only when tmpSpeKey differs.
		if ((other != null) && ((other instanceof SongInfo))) {
			SongInfo info = (SongInfo) other;
			return (this.id == info.id) && (this.type == info.type)
					&& (this.tmpSpeKey.equals(info.tmpSpeKey));
		}
		return false;
	}

	public boolean canDownloadNormal() {
		// Uses the switch when it is enabled and the SongAction otherwise.
		return getSongSwitch().isEnabled() ? getSongSwitch().canDownloadNormal() : getSongAction().canDownloadNormal();
	}

	@Override
	public int hashCode() {
		// The int cast keeps the low 32 bits of id. Example: id 1 and type 2 give (291+1)*97+2 =
		// 28326.
		return (291 + (int) this.id) * 97 + this.type;
	}

	public boolean canDownloadSq() {
		// hasPlayRight reduces to isSq here, because isLocalOnly returns false in this class.
		if (!hasPlayRight()) {
			return false;
		}
		return getSongSwitch().canDownloadSq();
	}

	public boolean canPlay() {
		// A local song is playable when its path starts with "content" or names an existing
		// regular file; any Throwable from the file check counts as not playable. Other songs need
		// one of the normal, HQ or SQ play rights. The second log line evaluates those three
		// checks too, so they run twice on that path.
		Log.i("canplay", "inter songinfo canPlay " + this.toString());
		if (isLocalSong()) {
			if ((this.filePath != null) && (this.filePath.startsWith("content"))) {
				return true;
			}
			boolean playable = false;
			try {
				QFile localFile = new QFile(this.filePath);
				playable = localFile.exists() && localFile.isFile();
			}
			catch (Throwable ignored) {
			}
			return playable;
		}
		Log.i("canplay", "canPlayNormal() || canPlayHQ() || canPlaySQ()"
				+ ((canPlayNormal()) || (canPlayHq()) || (canPlaySq())));
		return (canPlayNormal()) || (canPlayHq()) || (canPlaySq());
	}

	public boolean isPlayableFile(boolean allowValidFile) {
		// Rejects a non-local song with no path unless its type is 21, and accepts a path starting
		// with "content" without touching the file. Otherwise it checks that the file exists and
		// is a regular file. When SongUtils.isValidFile accepts the path, allowValidFile must also
		// be true, so an existing file passed with false returns false.
		if (!this.isLocalSong() && TextUtils.isEmpty(this.filePath) && this.type != 21) {
			return false;
		}
		if ((this.filePath != null) && (this.filePath.startsWith("content"))) {
			return true;
		}
		if (this.filePath == null) {
			return false;
		}
		boolean playable;
		try {
			QFile localFile = new QFile(this.filePath);
			playable = localFile.exists() && localFile.isFile();
		}
		catch (Throwable e) {
			playable = false;
		}

		if (this.isValidFile()) {
			return playable && allowValidFile;
		}
		return playable;
	}

	public boolean canPlayHq() {
		// Requires an HQ size before asking the switch.
		if (!isHq()) {
			return false;
		}
		return getSongSwitch().canPlayHq();
	}

	public boolean canPlayNormal() {
		// Uses the switch when it is enabled and the SongAction otherwise.
		return getSongSwitch().isEnabled() ? getSongSwitch().canPlayNormal() : getSongAction().canPlayNormal();
	}

	public void setBitrateTier(int bitrateTier) {
		// Values outside -1..3 are stored as -1, which makes getBitrateTier derive the tier again;
		// for example, 5 becomes -1.
		if ((bitrateTier < -1) || (bitrateTier > 3)) {
			this.bitrateTier = -1;
			return;
		}
		this.bitrateTier = bitrateTier;
	}

	public boolean canPlaySq() {
		// hasPlayRight reduces to isSq here.
		if (!hasPlayRight()) {
			return false;
		}
		return getSongSwitch().canPlaySq();
	}

	public int checkPlayPermission(int mode, int level) {
		// Returns 1 only when the song is charged in the given mode and the requested level is not
		// granted; every other case returns 0. In mode 1, a pay-play song that needs no trial
		// returns 1 unless the switch grants play at level 1, 2 or 3, so any other level also
		// gives 1. needsTrial calls canPlay, which logs and may check the file. Mode 2 does the
		// same with payDownload and the download rights. Example: mode 2, payDownload 1, level 2
		// and hqSize 0 make canDownloadHq false, so the result is 1.
		if (mode == 1) {
			if (isPayPlay() && !needsTrial()) {
				if (isPayPlay()) {
					if (level == 1 && getSongSwitch().canPlayNormal()) {
						return 0;
					}
					if (level == 2 && getSongSwitch().canPlayHq()) {
						return 0;
					}
					if (level == 3 && getSongSwitch().canPlaySq()) {
						return 0;
					}
				}
				if (isPayPlay()) {
					return 1;
				}
			}
			return 0;
		}
		if (mode == 2) {
			if (isPayDownload()) {
				if (level == 1 && canDownloadNormal()) {
					return 0;
				}
				if (level == 2 && canDownloadHq()) {
					return 0;
				}
				if (level == 3 && canDownloadSq()) {
					return 0;
				}
			}
			if (isPayDownload()) {
				return 1;
			}
		}
		return 0;
	}

	// Field order must mirror writeToParcel.
	public void readFromParcel(Parcel parcel) {
		// Stored raw, bypassing setType, so a parcelled 6 stays 6 until getType runs.
		this.type = parcel.readInt();
		this.id = parcel.readLong();
		this.downloadFileType = parcel.readInt();
		// Fills the existing id3 rather than replacing it.
		this.id3.setTitle(parcel.readString());
		this.id3.setArtist(parcel.readString());
		this.id3.setAlbum(parcel.readString());
		this.filePath = parcel.readString();
		this.modifyDate = parcel.readInt();
		this.createDate = parcel.readLong();
		this.url128 = parcel.readString();
		// two unused string slots
		parcel.readString();
		parcel.readString();
		this.err = parcel.readInt();
		this.dir = parcel.readString();
		this.id3ChangedByUser = parcel.readInt() == 1;
		String tmpSpeKey = parcel.readString();
		// A null becomes empty, so equals can call equals on this field.
		if (tmpSpeKey == null) {
			this.tmpSpeKey = "";
		} else {
			this.tmpSpeKey = tmpSpeKey;
		}
		this.size48k = parcel.readLong();
		this.size128k = parcel.readLong();
		this.hqSize = parcel.readLong();
		this.orderName = parcel.readString();
		this.albumUrl = parcel.readString();
		this.singerId = parcel.readLong();
		this.duration = parcel.readLong();
		this.albumId = parcel.readLong();
		setSingerType(parcel.readInt());
		setSingerUin(parcel.readLong());
		// Builds a SongAction from the action and the type read above; the next line replaces it
		// with the parcelled one.
		setAction(parcel.readInt());
		// The parcelled SongAction may be null if none was cached when it was written, in which
		// case getSongAction rebuilds it lazily.
		this.songAction = ((SongAction) parcel.readParcelable(SongAction.class.getClassLoader()));
		this.key = parcel.readLong();
		this.mid = parcel.readString();
		this.alias = parcel.readString();
		this.eq = parcel.readInt();
		this.expired = parcel.readInt() == 1;
		this.lyricOffset = parcel.readLong();
		// These repeat the values just read through setSingerType and setSingerUin. writeToParcel
		// writes both pairs, so both reads must stay.
		this.singerType = parcel.readInt();
		this.singerUin = parcel.readLong();
		this.qPlayUrl = parcel.readString();
		this.mvId = parcel.readString();
		this.needAddToRecentList = parcel.readInt() == 1;
		this.extraTag = parcel.readString();
		this.searchId = parcel.readString();
		this.size64k = parcel.readLong();
		this.sizeLevel = parcel.readInt();
		this.sqSize = parcel.readLong();
		this.msgId = parcel.readInt();
		this.fromCache = (parcel.readInt() == 1);
		this.extraId = parcel.readLong();
		this.kmid = parcel.readString();
		this.pingpong = parcel.readString();
		this.sourceUrl = parcel.readString();
		this.picUrl = parcel.readString();
		this.quality = parcel.readInt();
		this.version = parcel.readString();
		this.available = parcel.readInt() == 1;
		// Goes through setSwitchFlag so the cached SongSwitch matches the flag.
		setSwitchFlag(parcel.readInt());
		setPayTrackMonth(parcel.readInt());
		setPayTrackPrice(parcel.readInt());
		setPayAlbum(parcel.readInt());
		setPayAlbumPrice(parcel.readInt());
		setTrySize(parcel.readInt());
		setTryBegin(parcel.readInt());
		setTryEnd(parcel.readInt());
		setAlert(parcel.readInt());
		// Assigned directly, so no range clamp applies to a parcelled tier.
		this.bitrateTier = parcel.readInt();
		setDesc(parcel.readString());
		setPayPlay(parcel.readInt());
		setPayDownload(parcel.readInt());
		setLyricId(parcel.readString());
		setRcType(parcel.readInt());
		setMediaType(parcel.readString());
		setSourceType(parcel.readInt());
		setRcReason(parcel.readString());
		setSongTag(parcel.readString());
		setKmidHash(parcel.readString());
		setDetail(parcel.readString());
	}

	public boolean isPayDownloadOrPlay() {
		// Uses the switch's needPay when the switch is enabled and the SongAction's otherwise.
		if (getSongSwitch().isEnabled()) {
			return getSongSwitch().needPay();
		}
		return getSongAction().needPay();
	}

	public void setUrl128(String url) {
		// Ignored unless type is already 4, so the type has to be set first. A null url is stored
		// as empty.
		if (this.type != 4) {
			return;
		}
		if (url == null) {
			this.url128 = "";
			return;
		}
		this.url128 = url;
	}

	public boolean canTrial() {
		// Fails for disabled songs and local not-downloaded songs; otherwise any of try-play,
		// try-download (which needs HQ) or SQ trial (which needs SQ) is enough.
		if (isDisabled()) {
			return false;
		}
		if (isLocalSong() && !isLocalDownloaded()) {
			return false;
		}
		return (canTryPlay()) || (canTryDownload()) || (canTryPlaySq());
	}

	public void setAction(int action) {
		// Uses the type that is current at this call; see setType.
		this.action = action;
		this.songAction = new SongAction(this.action, this.type);
	}

	public boolean canTryDownload() {
		// Requires an HQ size before asking the switch.
		if (!isHq()) {
			return false;
		}
		return getSongSwitch().canTryDownload();
	}

	public void setSourceUrl(String sourceUrl) {
		// Trims the value, and a null stays null.
		this.sourceUrl = sourceUrl != null ? sourceUrl.trim() : sourceUrl;
	}

	public boolean canTryPlaySq() {
		// hasPlayRight reduces to isSq here.
		if (!hasPlayRight()) {
			return false;
		}
		return getSongSwitch().canTryPlaySq();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Each write has a matching read at the same position in readFromParcel, so adding,
		// removing or reordering one side shifts every later field. flag, songRadio, recommendId,
		// extraInfo, playTime and fileSize are not written.
		parcel.writeInt(type);
		parcel.writeLong(id);
		parcel.writeInt(downloadFileType);
		parcel.writeString(id3.getTitle());
		parcel.writeString(id3.getArtist());
		parcel.writeString(id3.getAlbum());
		parcel.writeString(filePath);
		parcel.writeInt(modifyDate);
		parcel.writeLong(createDate);
		parcel.writeString(url128);
		// Two empty strings hold the slots that readFromParcel reads and discards.
		parcel.writeString("");
		parcel.writeString("");
		parcel.writeInt(err);
		String dir = this.dir;
		// A null dir is written as empty.
		parcel.writeString(dir != null ? dir : "");
		parcel.writeInt(id3ChangedByUser ? 1 : 0);
		parcel.writeString(tmpSpeKey);
		parcel.writeLong(size48k);
		parcel.writeLong(size128k);
		parcel.writeLong(hqSize);
		parcel.writeString(orderName);
		parcel.writeString(albumUrl);
		parcel.writeLong(singerId);
		parcel.writeLong(duration);
		parcel.writeLong(albumId);
		// singerType and singerUin are written again further down, and readFromParcel reads both
		// copies.
		parcel.writeInt(getSingerType());
		parcel.writeLong(getSingerUin());
		parcel.writeInt(action);
		// May write null when no SongAction has been built yet.
		parcel.writeParcelable(songAction, flags);
		parcel.writeLong(key);
		parcel.writeString(mid);
		parcel.writeString(alias);
		parcel.writeInt(eq);
		parcel.writeInt(expired ? 1 : 0);
		parcel.writeLong(lyricOffset);
		parcel.writeInt(singerType);
		parcel.writeLong(singerUin);
		parcel.writeString(qPlayUrl);
		parcel.writeString(mvId);
		parcel.writeInt(needAddToRecentList ? 1 : 0);
		parcel.writeString(extraTag);
		parcel.writeString(searchId);
		parcel.writeLong(size64k);
		parcel.writeInt(sizeLevel);
		parcel.writeLong(sqSize);
		parcel.writeInt(msgId);
		parcel.writeInt(fromCache ? 1 : 0);
		parcel.writeLong(extraId);
		parcel.writeString(kmid);
		parcel.writeString(pingpong);
		parcel.writeString(sourceUrl);
		parcel.writeString(picUrl);
		parcel.writeInt(quality);
		parcel.writeString(version);
		parcel.writeInt(available ? 1 : 0);
		parcel.writeInt(switchFlag);
		parcel.writeInt(payTrackMonth);
		parcel.writeInt(payTrackPrice);
		parcel.writeInt(payAlbum);
		parcel.writeInt(payAlbumPrice);
		parcel.writeInt(trySize);
		parcel.writeInt(tryBegin);
		parcel.writeInt(tryEnd);
		parcel.writeInt(alert);
		parcel.writeInt(bitrateTier);
		parcel.writeString(desc);
		parcel.writeInt(payPlay);
		parcel.writeInt(payDownload);
		parcel.writeString(lyricId);
		parcel.writeInt(rcType);
		parcel.writeString(mediaType);
		parcel.writeInt(sourceType);
		parcel.writeString(rcReason);
		parcel.writeString(songTag);
		parcel.writeString(kmidHash);
		parcel.writeString(detail);
	}

	public boolean copyFrom(SongInfo movie) {
		// Returns false only for null. id, type, key, createDate, lyricOffset, expired, playTime
		// and needAddToRecentList keep their current values, and id3 is copied into the existing
		// ID3 rather than shared.
		if (movie == null) {
			return false;
		}

		downloadFileType = movie.downloadFileType;
		id3.copyFrom(movie.id3);
		filePath = movie.filePath;
		duration = movie.duration;
		url128 = movie.url128;
		err = movie.err;
		dir = movie.dir;
		modifyDate = movie.modifyDate;
		id3ChangedByUser = movie.id3ChangedByUser;
		tmpSpeKey = movie.tmpSpeKey;
		size48k = movie.size48k;
		size128k = movie.size128k;
		hqSize = movie.hqSize;
		sqSize = movie.sqSize;
		orderName = movie.orderName;
		albumUrl = movie.albumUrl;
		singerId = movie.singerId;
		albumId = movie.albumId;
		picUrl = movie.picUrl;
		sourceUrl = movie.sourceUrl;
		setSingerType(movie.getSingerType());
		setSingerUin(movie.getSingerUin());

		setAction(movie.getAction());
		setSingerUin(movie.getSingerUin());

		setMid(movie.getMid());
		setAlias(movie.getAlias());
		setEq(movie.getEq());
		// qPlayUrl is cleared instead of copied.
		this.qPlayUrl = "";
		this.mvId = movie.getMvId();
		this.extraTag = movie.getExtraTag();
		this.size64k = movie.getSize64k();
		this.sizeLevel = movie.getSizeLevel();
		this.searchId = movie.getSearchId();
		this.msgId = movie.getMsgId();
		this.fromCache = movie.isFromCache();
		// Clearing the cache makes the next getSongAction rebuild it from the copied action and
		// this object's own type.
		this.songAction = null;
		this.extraId = movie.getExtraId();
		this.kmid = movie.getKmid();
		this.pingpong = movie.getPingpong();
		this.version = movie.getVersion();
		this.quality = movie.getQuality();
		this.available = movie.isAvailable();
		// Goes through setSwitchFlag, so the switch is rebuilt for the copied flag.
		this.setSwitchFlag(movie.getSwitchFlag());
		this.setPayTrackMonth(movie.getPayTrackMonth());
		this.setPayTrackPrice(movie.getPayTrackPrice());
		this.setPayAlbum(movie.getPayAlbum());
		this.setPayAlbumPrice(movie.getPayAlbumPrice());
		this.setTrySize(movie.getTrySize());
		this.setTryBegin(movie.getTryBegin());
		this.setTryEnd(movie.getTryEnd());
		this.setAlert(movie.getAlert());
		// getBitrateTier may first derive the source's tier from its downloadFileType, and
		// setBitrateTier then clamps the value into -1..3.
		this.setBitrateTier(movie.getBitrateTier());
		// getDesc trims the value, so the copy is trimmed and a null becomes empty.
		this.setDesc(movie.getDesc());
		this.setPayPlay(movie.getPayPlay());
		this.setPayDownload(movie.getPayDownload());
		this.setRcType(movie.rcType);
		this.setLyricId(movie.getLyricId());
		this.setMediaType(movie.getMediaType());
		this.setSourceType(movie.getSourceType());
		this.setRcReason(movie.getRcReason());
		this.setSongTag(movie.getSongTag());
		this.setKmidHash(movie.getKmidHash());
		this.setDetail(movie.getDetail());
		return true;
	}

	public long getPlayableSize() {
		// A downloaded local song returns size64k, a local song without it returns -1, and
		// anything else returns size128k; for example, type 2 with size128k 4000 returns 4000.
		if (isLocalSong()) {
			if (isLocalDownloaded()) {
				return getSize64k();
			}
			return -1L;
		}

		return getSize128k();
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl != null ? picUrl.trim() : picUrl;
	}

	public int getBitrateTier() {
		// While the tier is unknown, derives it from downloadFileType and stores it: 128 or 192
		// give 1, 320 gives 2, and 700, 800 or 900 give 3. Any other file type leaves -1, so the
		// derivation runs again on the next call.
		if (this.bitrateTier == -1) {
			int fileType = this.getDownloadFileType();
			if(fileType == 128 || fileType == 192) {
				this.bitrateTier = 1;
			}
			else if(fileType == 320) {
				this.bitrateTier = 2;
			}
			else if(fileType == 700 || fileType == 800 || fileType == 900){
				this.bitrateTier = 3;
			}
		}

		return this.bitrateTier;
	}

	public String getRcReason() {
		return this.rcReason;
	}

	public void setAlert(int alert) {
		this.alert = alert;
	}

	public void setSongTag(String songTag) {
		this.songTag = songTag;
	}

	public long getAlbumId() {
		return this.albumId;
	}

	public String getSearchId() {
		return searchId;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getTypeGroup() {
		// Goes through getType, so a stored 6 is grouped as 2.
		return SongUtils.getTypeGroup(getType());
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLyricId(String lyricId) {
		this.lyricId = lyricId;
	}

	public String getDetail() {
		return this.detail;
	}

	public String getArtistName() {
		// Returns only the text part that SongUtils.parseTag extracts from the ID3 artist.
		return SongUtils.parseTag(this.id3.getArtist()).text;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setTryBegin(int tryBegin) {
		this.tryBegin = tryBegin;
	}

	public String getAlbumUrl() {
		return this.albumUrl;
	}

	public void setExtraTag(String extraTag) {
		this.extraTag = extraTag;
	}

	public void setTryEnd(int tryEnd) {
		this.tryEnd = tryEnd;
	}

	public int getAlert() {
		return this.alert;
	}

	public long getSingerId() {
		return this.singerId;
	}

	public void setDownloadFileType(int downloadFileType) {
		this.downloadFileType = downloadFileType;
	}

	public void setTrySize(int trySize) {
		this.trySize = trySize;
	}

	public int getQuality() {
		return quality;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public String getVersion() {
		return this.version;
	}

	public String getKmidHash() {
		return this.kmidHash;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getDir() {
		// A null dir is returned as empty.
		String str = this.dir;
		if (str == null) {
			str = "";
		}
		return str;
	}

	public int getSingerType() {
		return this.singerType;
	}

	public void setEq(int eq) {
		this.eq = eq;
	}

	public String getExtraTag() {
		return this.extraTag;
	}

	public long getSingerUin() {
		return this.singerUin;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public int getDownloadFileType() {
		return this.downloadFileType;
	}

	public long getSize128k() {
		return this.size128k;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public long getDuration() {
		return this.duration;
	}

	public long getSize48k() {
		return this.size48k;
	}

	public void setSize64k(long size64k) {
		this.size64k = size64k;
	}

	public int getEq() {
		return this.eq;
	}

	public void setSizeLevel(int sizeLevel) {
		this.sizeLevel = sizeLevel;
	}

	public int getErr() {
		return this.err;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getSize64k() {
		return this.size64k;
	}

	public String getSongTag() {
		return this.songTag;
	}

	public void setSqSize(long sqSize) {
		this.sqSize = sqSize;
	}

	public int getSizeLevel() {
		return this.sizeLevel;
	}

	public int getSwitchFlag() {
		return this.switchFlag;
	}

	public void setMediaType(String mediaType) {
		// A null mediaType is stored as empty.
		if (mediaType == null) {
			mediaType = "";
		}
		this.mediaType = mediaType;
	}

	public String getFileHash() {
		return SongUtils.getFileHash(this.filePath);
	}

	public String getLyricId() {
		return this.lyricId;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getTryBegin() {
		return this.tryBegin;
	}

	public void setHqSize(long hqSize) {
		this.hqSize = hqSize;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public int getTryEnd() {
		return this.tryEnd;
	}

	public long getSqSize() {
		return this.sqSize;
	}

	public int getTrySize() {
		return this.trySize;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setKmid(String kmid) {
		// Null or empty input is stored as empty, and anything else is trimmed.
		this.kmid = TextUtils.isEmpty(kmid) ? "" : kmid.trim();
	}

	public String getMediaType() {
		return this.mediaType;
	}

	public String getUrl128() {
		return this.url128;
	}

	public void setSongRadio(int songRadio) {
		this.songRadio = songRadio;
	}

	public int getSourceType() {
		return this.sourceType;
	}

	/** Only a song with a server id, not a local file, can go into the liked songs. */
	public boolean canFavor() {
		// The id test excludes the default id 0 and any negative id.
		return !isLocalSong() && getId() > 0;
	}

	public boolean isLocalOnly() {
		// Returns false in this class, so hasPlayRight reduces to isSq.
		return false;
	}

	public void setLyricOffset(long lyricOffset) {
		this.lyricOffset = lyricOffset;
	}

	public long getHqSize() {
		return this.hqSize;
	}

	public void setMvId(String mvId) {
		this.mvId = mvId;
	}

	public long getId() {
		return this.id;
	}

	public boolean hasMvId() {
		String mvId = this.mvId;
		// mvId starts as null, and both null and empty count as absent.
		return (mvId != null) && (mvId.length() > 0);
	}

	public String getKmid() {
		return this.kmid;
	}

	public boolean hasRcType() {
		return this.rcType > 0;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public long getLyricOffset() {
		return lyricOffset;
	}

	public boolean isTypeLossless() {
		int type = this.type;
		// Also checks 6, which can still be stored after readFromParcel.
		return (type == 2) || (type == 6) || (type == 8);
	}

	public void setId3Title(String title) {
		this.id3.setTitle(title);
	}

	public String getMvId() {
		return this.mvId;
	}

	public boolean hasPlayRight() {
		// Gates canPlaySq, canDownloadSq and canTryPlaySq.
		return (isSq()) || (isLocalOnly());
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getAlias() {
		return this.alias;
	}

	public boolean hasUsableFilePath() {
		String filePath = this.filePath;
		// Needs a non-null path that SongUtils.isUsablePath accepts and that is at least 5
		// characters long.
		return filePath != null && SongUtils.isUsablePath(filePath) && this.filePath.length() >= 5;
	}

	public void setPpUrl(String url) {}

	public String getMid() {
		return this.mid;
	}

	public boolean isFromCache() {
		return this.fromCache;
	}

	public void setPayAlbum(int payAlbum) {
		this.payAlbum = payAlbum;
	}

	public int getMsgId() {
		return this.msgId;
	}

	public boolean isValidFile() {
		// A true result makes isPlayableFile also depend on its allowValidFile argument.
		return SongUtils.isValidFile(getFilePath());
	}

	public void setPayAlbumPrice(int payAlbumPrice) {
		this.payAlbumPrice = payAlbumPrice;
	}

	public boolean canBuyOrTrial() {
		return this.isPurchasable() || this.canTrial();
	}

	public String getTitleName() {
		return SongUtils.parseTag(this.id3.getTitle()).text;
	}

	public boolean isLocalDownloaded() {
		// Type 0 with a positive size64k; the quality and rights gates treat such a song like an
		// online one.
		return (this.type == 0) && (this.size64k > 0L);
	}

	public void setPayDownload(int payDownload) {
		this.payDownload = payDownload;
	}

	public boolean canDownloadHqOrSq() {
		return (canDownloadHq()) || (canDownloadSq());
	}

	public String getOrderName() {
		return this.orderName;
	}

	public boolean isLocalSong() {
		return this.type == 0;
	}

	public void setPayPlay(int payPlay) {
		this.payPlay = payPlay;
	}

	public boolean canDownloadOrTrySq() {
		return canDownloadSq() || canTryPlaySq();
	}

	public int getPayAlbum() {
		return this.payAlbum;
	}

	public boolean isAvailable() {
		return this.available;
	}

	public void setRcType(int rcType) {
		this.rcType = rcType;
	}

	public boolean isOnlineSong() {
		int type = this.type;
		// 6 is included because readFromParcel can leave it stored.
		return (type == 2) || (type == 6);
	}

	public void setPayTrackMonth(int payTrackMonth) {
		this.payTrackMonth = payTrackMonth;
	}

	public boolean isPayDownload() {
		// Only exactly 1 counts, so the default 0 and any other value mean not charged.
		return this.payDownload == 1;
	}

	public boolean isDisabled() {
		return this.type == 10;
	}

	public void setPayTrackPrice(int payTrackPrice) {
		this.payTrackPrice = payTrackPrice;
	}

	public boolean isPayPlay() {
		return this.payPlay == 1;
	}

	public int getPayAlbumPrice() {
		return this.payAlbumPrice;
	}

	public boolean isVideo() {
		return this.type == 4;
	}

	public void setPingpong(String pingpong) {
		this.pingpong = pingpong;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public int getPayDownload() {
		return this.payDownload;
	}

	public void setExtraId(long extraId) {
		this.extraId = extraId;
	}

	public int getPayPlay() {
		return this.payPlay;
	}

	public boolean isTrialOnly() {
		// True when no download right can be bought but some trial right exists.
		return !isPurchasable() && canTrial();
	}

	public void setRcReason(String rcReason) {
		this.rcReason = rcReason;
	}

	public boolean hasTryPeriod() {
		// Needs the switch's trial flag and a positive span; for example, tryBegin 30 and tryEnd
		// 60 give 30, so the result is true.
		return getSongSwitch().hasTrial() && getTryEnd() - getTryBegin() > 0;
	}

	public boolean needsTrial() {
		// Calls canPlay, which logs and may check the file system.
		return (!this.canPlay()) && (this.hasTryPeriod());
	}

	public void setRecommendId(long recommendId) {
		this.recommendId = recommendId;
	}

	public int getRcType() {
		return this.rcType;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public int getPayTrackMonth() {
		return this.payTrackMonth;
	}

	public void setId3Artist(String artist) {
		this.id3.setArtist(artist);
	}

	public int getPayTrackPrice() {
		return this.payTrackPrice;
	}

	public void setSingerId(long singerId) {
		this.singerId = singerId;
	}

	@Override
	public String toString() {
		// Reads fields directly, so it does not normalize type or build the cached rights objects;
		// canPlay logs this string.
		return "SongInfo{id=" + this.id + ", mid='" + this.mid + "', type=" + this.type + ", filePath='"
				+ this.filePath + "', err=" + this.err + ", duration=" + this.duration + ", filesize="
				+ this.fileSize + ", modifyDate=" + this.modifyDate + ", createDate=" + this.createDate
				+ ", mID3=" + this.id3 + ", dir='" + this.dir + "', mTmpSpeKey='" + this.tmpSpeKey
				+ "', id3ChangedByUser=" + this.id3ChangedByUser + ", ordername='" + this.orderName
				+ "', albumUrl='" + this.albumUrl + "', singerId=" + this.singerId + ", albumId="
				+ this.albumId + ", action=" + this.action + ", eq=" + this.eq + ", url128KMP3='"
				+ this.url128 + "', mQPlayUrl='" + this.qPlayUrl + "', hqSize=" + this.hqSize
				+ ", size48k=" + this.size48k + ", Size128k=" + this.size128k + ", donwload_file_type="
				+ this.downloadFileType + ", playtime=" + this.playTime + ", isExpired=" + this.expired
				+ ", lyricOffset=" + this.lyricOffset + ", key=" + this.key + ", mPlayHQ=, mMVId='"
				+ this.mvId + "', mLongradio=" + this.songRadio + ", needAddToRecentList="
				+ this.needAddToRecentList + ", songaciton=" + this.songAction + ", mSingerType="
				+ this.singerType + ", mSingerUIN=" + this.singerUin + ", mMsgId=" + this.msgId
				+ ", mKmid=" + this.kmid + ", mPingpong=" + this.pingpong + ",searchid=" + this.searchId
				+ ", mSwitch=" + this.switchFlag + ", mPayTrackMonth=" + this.payTrackMonth
				+ ", mPayTrackPrice=" + this.payTrackPrice + ", mPayAlbum=" + this.payAlbum
				+ ", mPayAlbumPrice=" + this.payAlbumPrice + ", mTrySize=" + this.trySize
				+ ", mTryBegin=" + this.tryBegin + ", mTryEnd=" + this.tryEnd + ", mAlert=" + this.alert
				+ ",mRCReasong='" + this.rcReason + "', mPayDownload=" + this.payDownload
				+ ", mPayPlay=" + this.payPlay + "}";
	}

	public String getPingpong() {
		return this.pingpong;
	}

	public void setId3Album(String album) {
		id3.setAlbum(album);
	}

	public boolean canTryPlay() {
		return getSongSwitch().canTryPlay();
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setKmidHash(String kmidHash) {
		this.kmidHash = kmidHash;
	}

	public long getExtraId() {
		return this.extraId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public void setSingerType(int singerType) {
		this.singerType = singerType;
	}

	public void setSingerUin(long singerUin) {
		this.singerUin = singerUin;
	}

	public int getAction() {
		return this.action;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setSize128k(long size128k) {
		this.size128k = size128k;
	}

	public String getAlbumName() {
		return SongUtils.parseTag(this.id3.getAlbum()).text;
	}

	public void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}

	public void setSize48k(long size48k){
		this.size48k = size48k;
	}

	// The names the pad's download menus use for the rights and sizes above.

	/** Same as {@link #isHq()}. */
	public boolean hasHQ() {
		return isHq();
	}

	/** Same as {@link #isSq()}. */
	public boolean hasSQ() {
		return isSq();
	}

	/** Same as {@link #canDownloadHq()}. */
	public boolean canDownloadHQ() {
		return canDownloadHq();
	}

	/** Same as {@link #canDownloadSq()}. */
	public boolean canDownloadSQ() {
		return canDownloadSq();
	}

	/** Same as {@link #getHqSize()}. */
	public long getHQSize() {
		return getHqSize();
	}

	/** Same as {@link #getSqSize()}. */
	public long getSQSize() {
		return getSqSize();
	}

	/** The normal-quality file's size, same as {@link #getSize128k()}. */
	public long getSize() {
		return getSize128k();
	}

	/** Same as {@link #getDownloadFileType()}. */
	public int getFileType() {
		return getDownloadFileType();
	}

	/** Same as {@link #getTitleName()}. */
	public String getName() {
		return getTitleName();
	}

	/** A soso song (found through search, type 4), same as {@link #isVideo()}. */
	public boolean isSoso() {
		return isVideo();
	}

	/** A disabled song (type 10) is never offered for download. */
	public boolean isDownloadBlocked() {
		return isDisabled();
	}

	/** The song has a usable file on this device, same as {@link #hasUsableFilePath()}. */
	public boolean isLocalFile() {
		return hasUsableFilePath();
	}

	/** A paid track: playing or downloading it is charged. */
	public boolean isPaid() {
		// Each flag counts only when it is exactly 1.
		return isPayPlay() || isPayDownload();
	}

	/** The song's rights grant normal play and download, so nothing is left to pay. */
	public boolean isPurchased() {
		// Whether the switch or the SongAction answers needPay depends on whether the switch is
		// enabled.
		return !isPayDownloadOrPlay();
	}

	/** HQ can be downloaded and the download is not charged, so no VIP is needed. */
	public boolean canDownloadHQFree() {
		// A payDownload value other than 1, including the default 0, counts as free here.
		return canDownloadHq() && !isPayDownload();
	}

	/** HQ can be downloaded by a VIP. */
	public boolean canDownloadHQForVip() {
		return canDownloadHq();
	}

	/** SQ can be downloaded and the download is not charged, so no VIP is needed. */
	public boolean canDownloadSQFree() {
		return canDownloadSq() && !isPayDownload();
	}

	/** SQ can be downloaded by a VIP. */
	public boolean canDownloadSQForVip() {
		return canDownloadSq();
	}

	/** Same as {@link #canDownloadSQFree()}. */
	public boolean isSQFree() {
		return canDownloadSQFree();
	}
}
