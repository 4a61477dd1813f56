/*
 * Finds lyrics for one song and reports progress through a numeric load state; every change goes
 * through setLoadState, which calls loadBack on each registered listener. startLoad tries these
 * sources in order: files at the current layout's paths, then old-layout files (only when the
 * caller allows it and there is no network), then up to three user lyric paths, and finally a
 * network search. The network reply arrives in resultListener and is handed to SaveFileThread,
 * which writes the lyric to disk or keeps it in memory. Each source fills the path or text fields
 * and the hasQrc/hasTrans/hasRoma flags before it sets the state, so a listener can read the
 * getters from loadBack. The cache key built from id, song, singer and album lets the cache helper
 * share one object per song.
 */
package com.tencent.qqmusiccar.business.lyricplayeractivity.load;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.innovation.common.util.XmlUtil;
import com.tencent.qqmusiccar.business.lyricplayeractivity.LyricConfig;
import com.tencent.qqmusiccar.business.lyricplayeractivity.LyricOldConfig;
import com.tencent.qqmusiccar.network.request.xmlbody.LyricXmlSearchRequest;
import com.tencent.qqmusiccar.network.response.model.body.LyricLoadXmlBody;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

import java.io.File;
import java.util.ArrayList;

public class LyricLoadObject {
	private static final String TAG = "CommonLyric#LyricLoadObject";

	/** 歌词加载状态 */
	private int loadState = 0;

	/** 歌曲ID */
	public final long musicId;
	/** 歌曲名字 */
	public final String songName;
	/** 歌手名字 */
	public final String singerName;
	/** 专辑名 */
	public final String albumName;
	/** 文件名 */
	public final String fileName;
	/** 歌曲文件目录 */
	public final String fileDir;
	/** 歌曲时长 单位毫秒 */
	public final long duration;

	/** 歌词文件路径 */
	private String lyricPath;
	/** 歌词内容 */
	private String lyricText;
	/** qrc歌词文件路径 */
	private String qrcPath;
	/** qrc歌词内容 */
	private String qrcText;
	/** 翻译文件路径 */
	private String songLyricPath;
	/** 翻译内容 */
	private String transText;
	/** 罗马音文件路径 */
	private String romaPath;
	/** 罗马音内容 */
	private String romaText;
	/**
	 * True when the found lyric is in QRC form, either at getQrcPath or held in qrcText; the
	 * old-layout and user-path loaders leave it false, even for an old QRC file.
	 */
	private boolean hasQrc = false;
	private boolean hasTrans = false;
	private boolean hasRoma = false;
	private SongInfo songInfo = null; 
	private long requestTime = 0L;
	/**
	 * True only when the object was built from a null SongInfo; startLoad then reports state 2 at
	 * once and does no search.
	 */
	private boolean songInfoMissing = false;

	/**
	 * These static helpers let the inner thread and the callback read and write the outer fields
	 * through an explicit instance.
	 */
	private static int peekRequestId(LyricLoadObject object) {
	    return object.requestId;
	}

	private static void setHasRoma(LyricLoadObject object, boolean v) {
	    object.hasRoma = v;
	}

	private static void setHasTrans(LyricLoadObject object, boolean v) {
	    object.hasTrans = v;
	}

	private static void setHasQrc(LyricLoadObject object, boolean v) {
	    object.hasQrc = v;
	}

	private static void setRomaText(LyricLoadObject object, String v) {
	    object.romaText = v;
	}

	private static void setTransText(LyricLoadObject object, String v) {
	    object.transText = v;
	}

	private static void setLyricText(LyricLoadObject object, String v) {
	    object.lyricText = v;
	}

	private static void setQrcText(LyricLoadObject object, String v) {
	    object.qrcText = v;
	}

	private static boolean peekHasQrc(LyricLoadObject object) {
	    return object.hasQrc;
	}

	private static boolean peekHasTrans(LyricLoadObject object) {
	    return object.hasTrans;
	}

	private static boolean peekHasRoma(LyricLoadObject object) {
	    return object.hasRoma;
	}

	/**
	 * Runs off the callback thread and stores the downloaded lyric, translation and romanization;
	 * when a file write fails, the text is kept in memory so the getters still return it.
	 */
	public class SaveFileThread extends Thread {
		private final String lyricText;
		private final String transText;
		private final String romaText;
		private final boolean hasQrc;

		public SaveFileThread(final String sLyricText, final boolean bQrcLyric,
				final String sTransText, final String sRomaText) {
			lyricText = sLyricText;
			hasQrc = bQrcLyric;
			transText = sTransText;
			romaText = sRomaText;
		}

		@Override
		public void run() {
			boolean saved = true;
			// 歌词内容处理完成后，后续异常仍视为保存成功
			boolean lyricHandled = false;
			try {
				if(hasQrc) {
					String filePath = getQrcPath();

					// If the write succeeds, readers load the lyric from getQrcPath; if it fails,
					// qrcText carries it. hasQrc is true either way.
					if (Util4File.saveToFile(filePath, lyricText)) {
						MLog.d(TAG, "---->2");
						setHasQrc(LyricLoadObject.this, true);
					} else {
						setHasQrc(LyricLoadObject.this, true);
						setQrcText(LyricLoadObject.this, lyricText);
					}
				} else {
					// A non-QRC lyric is never written to disk; it is only kept in lyricText.
					setLyricText(LyricLoadObject.this, lyricText);
				}
				lyricHandled = true;

				if (!TextUtils.isEmpty(transText)) {
					String transFilePath = getSongLyricPath();

					// hasTrans is set before the write, so the translation counts as present
					// whether it ends up on disk or in transText.
					setHasTrans(LyricLoadObject.this, true);

					if (!Util4File.saveToFile(transFilePath, transText)) {
						setTransText(LyricLoadObject.this, transText);
					}
				}

				if (!TextUtils.isEmpty(romaText)) {
					String romaFilePath = getRomaPath();

					setHasRoma(LyricLoadObject.this, true);

					if (!Util4File.saveToFile(romaFilePath, romaText)) {
						setRomaText(LyricLoadObject.this, romaText);
					}
				}
				MLog.d(TAG, "saveFileThread "
						+ " mHasQrc:" + peekHasQrc(LyricLoadObject.this)
						+ " mHasTrans:" + peekHasTrans(LyricLoadObject.this)
						+ " mHasRoma:" + peekHasRoma(LyricLoadObject.this)
						+ " saved:" + saved);
			} catch (Exception e) { // 意外
				MLog.e(TAG, e);
				// Example: if getQrcPath throws, lyricHandled is still false and the state becomes
				// 4; if writing the translation throws, the state becomes 5.
				saved = lyricHandled;
			}

			// 用保存状态控制
			if (saved) {
				// Because the state is set from this worker thread, each listener's loadBack runs
				// on this thread and not on the caller's.
				setLoadState(5);
			} else {
				setLoadState(4);
			}
		}
	}

	// 重试拦截未启用，始终返回false
	private boolean isRetryBlocked() {
	    return false;
	}

	/**
	 * Holds the rid of the latest request; the callback rejects any reply with a different rid as
	 * state 3, so an older reply that arrives after a retry is not used.
	 */
	private int requestId;
	/**
	 * Checks the response, parses the XML body under the root element, and passes the lyric,
	 * translation and romanization to a new SaveFileThread.
	 */
	private final OnResultListener resultListener
        = new OnResultListener.Stub() {

        @Override
        public void onResult(CommonResponse res) throws RemoteException {
            if (res == null) { // error
                setLoadState(3);
                return;
            }

            if (res.rid != peekRequestId(LyricLoadObject.this)) {
                setLoadState(3);
                return;
            }

            // Only 2xx codes go on to parsing; for example, 404 or 500 sets state 3, the same as a
            // missing response.
            if (res.statusCode < 200 || res.statusCode >= 300) {
                setLoadState(3);
                return;
            }

            try {
                byte[] data = res.getResponseData();
                if (data != null) {
                    new String(data);
                    LyricLoadXmlBody xmlInfo = XmlUtil
                            .parse(LyricLoadXmlBody.class, data, "root");

                    if (xmlInfo == null) { // no result
                        setLoadState(2);
                        return;
                    }

                    // A missing body or info element throws here, and the outer catch turns that
                    // into state 3.
                    String lyrContent = xmlInfo.getBody().getInfo1().getTxt();

                    // Blank content, for example only spaces, counts as no lyric: the state
                    // becomes 2 and nothing is saved.
                    if (lyrContent == null || lyrContent.trim().length() <= 0) {
                        MLog.e(TAG, "lyrContent == null");
                        if(!isRetryBlocked()) {
                            setLoadState(2);
                        }
                        return;
                    }

                    // Only a qrc field of exactly "1" takes the QRC path; any other value is
                    // treated as a plain lyric.
                    boolean isqrc = xmlInfo.getBody().getInfo1().getQrc().equals("1");
                    MLog.d(TAG, "lyrContent:" + lyrContent + " isqrc:" + isqrc);

                    // Plain lyrics arrive as Base64-encoded UTF-8 and are decoded here; if
                    // decoding fails, the raw text is passed on unchanged. QRC content is passed
                    // on as received.
                    if (!isqrc) {
                        try {
                            byte[] lyrraw = Base64.decode(lyrContent);
                            lyrContent = new String(lyrraw, "UTF-8");
                        } catch (Exception e) {
                        }
                    }

                    // The translation or romanization may be null or empty; SaveFileThread then
                    // skips it and leaves its flag as it was.
                    SaveFileThread thread = new SaveFileThread(lyrContent,
                            isqrc,
                            xmlInfo.getBody().getInfo1()
                                    .getTrans(),
                            xmlInfo.getBody().getInfo1()
                                    .getRoma());

                    thread.start();
                } else {
                    setLoadState(3);
                }
            } catch (Exception e) {
                setLoadState(3);
            }
        }
    };

	/** 监听器列表锁 */
	private final Object lock = new Object();
	/** 歌词相关监听器 */
	private final ArrayList<LyricLoadObjectListener> listeners;
	/** 缓存key */
	public final String cacheKey;
	/** 是否从旧版歌词文件读取到歌词 */
	private boolean loadedFromOldFile = false;

	/**
	 * A null SongInfo gives id -1, empty strings and zero duration, and marks the object so that
	 * startLoad ends at state 2.
	 */
	public LyricLoadObject(final SongInfo info) {
        this(info == null ? -1 : info.getId(),
                info == null ? "" : info.getName(),
                info == null ? "" : info.getSinger(),
                info == null ? "" : info.getAlbum(),
                info == null ? "" : SongInfoHelper.getFileName(info),
                info == null ? 0 : info.getDuration(),
                info == null ? "" : info.getFileDir());
        this.songInfo = info;
        this.songInfoMissing = info == null;
    }

	/**
	 * 
	 * @param nMusicId 歌曲ID
	 * @param sSongName 歌名字符
	 * @param sSingerName 歌手名字符
	 * @param sAlbumName 专辑名字符
	 * @param sFileName 文件名
	 * @param nDuration 歌曲长度
	 * @param sFolder 歌曲文件目录
	 */
	public LyricLoadObject(final long nMusicId, final String sSongName,
			final String sSingerName, final String sAlbumName,
			final String sFileName, final long nDuration,
			final String sFolder) {
		// Null text arguments become empty strings and a negative duration becomes 0, so later
		// code can use these fields without null checks.
		musicId = nMusicId;
		if(sSongName == null) {
			songName = "";
		} else {
			songName = sSongName;
		}
		if(sSingerName == null) {
			singerName = "";
		} else {
			singerName = sSingerName;
		}
		if(sAlbumName == null) {
			albumName = "";
		} else {
			albumName = sAlbumName;
		}

		if(sFileName == null) {
			fileName = "";
		} else {
			fileName = sFileName;
		}

		duration = (nDuration > 0 ? nDuration : 0);
		if (sFolder == null) {
			fileDir = "";
		} else {
			fileDir = sFolder;
		}

		// The key is computed once from the final identity fields, so objects for the same id,
		// song, singer and album match in isSameKey.
		cacheKey = cacheKeyOf(this);
		listeners = new ArrayList<LyricLoadObjectListener>();
	}

	/**
	 * 生成缓存key
	 * @param nMusicId 歌曲ID
	 * @param sSongName 歌名
	 * @param sSingerName 歌手名
	 * @param sAlbumName 专辑名
	 * @return 缓存key
	 */
	public static String buildCacheKey(final long nMusicId, final String sSongName,
			final String sSingerName, final String sAlbumName) {
	    // Joins the parts as l_, id, song, singer and album with underscores between them, leaving
	    // null parts blank; for example, id 42, song "A", null singer and album "B" give
	    // "l_42_A__B".
	    StringBuffer strBuilder = new StringBuffer();
        strBuilder.append("l_");
        strBuilder.append(nMusicId + "");
        strBuilder.append("_");
        if (sSongName != null) {
            strBuilder.append(sSongName);
        }
        strBuilder.append("_");
        if (sSingerName != null) {
            strBuilder.append(sSingerName);
        }
        strBuilder.append("_");
        if (sAlbumName != null) {
            strBuilder.append(sAlbumName);
        }
        return strBuilder.toString();
	}
	
	/**
	 * 
	 * @param object 歌词加载对象
	 * @return 缓存key
	 */
	public static String cacheKeyOf(LyricLoadObject object) {
	    if(object == null)
	        return "";
		return buildCacheKey(object.musicId, object.songName, object.singerName, object.albumName);
	}

	// 歌词请求xml
    private LyricXmlSearchRequest buildSearchRequest() {
        LyricXmlSearchRequest info = new LyricXmlSearchRequest();
        // An id above 0 searches by id alone; otherwise the file name, formatted folder and
        // duration in whole seconds are sent, for example 215900 ms becomes 215. Non-blank names
        // are added in both cases.
        if (musicId > 0) { // 有歌曲ID时用歌曲ID搜索歌词
            info.setMusicId(musicId);
        } else {
            if (!TextUtils.isEmpty(fileName)) {
                info.setFileName(fileName);
            }
            if (!TextUtils.isEmpty(fileDir)) {
                info.setFileDir(Util4File.formatDirPath(fileDir));
            }
            if (duration > 0) {
            	info.setDuration(duration / 1000);
            }
        }

        if (songName != null && songName.trim().length() > 0) {
            info.setMusicName(songName);
        }
        if (QQMusicUtil.isNotEmpty(singerName))
        {
            info.setSingerName(singerName);
        }

        if (QQMusicUtil.isNotEmpty(albumName))
        {
            info.setAlbumName(albumName);
        }
        
        MLog.d(TAG, "getRequestXml songinfo songname:" + songName + " singername:" + singerName
                + " albumname:" + albumName);
        return info;
    }

	/**
	 * 获取翻译歌词
	 * @return 翻译歌词内容(没有翻译歌词时返回null)
	 */
	public String getTransText() {
		return transText;
	}

	/**
	 * Returns the path recorded by a file loader if there is one, otherwise the default
	 * translation path, which is also where SaveFileThread writes.
	 */
	public String getSongLyricPath() {
		if (songLyricPath != null) {
			return songLyricPath;
		}
		 return LyricConfig.getTransPath(songName, singerName, albumName);
	}

	public boolean getHasQrc() {
		return hasQrc;
	}

	public boolean getHasRoma() {
		return hasRoma;
	}

	public boolean getHasTrans() {
		return hasTrans;
	}

	/**
	 * 判断歌词是否从旧版本文件结构获取到的
	 * @return true表示歌词是从旧版本文件结构获取<br />
	 * 		   false表示歌词不是从旧版本文件结构获取
	 */
	public boolean getLoadedFromOldFile() {
		return loadedFromOldFile;
	}

	/**
	 * 设置歌词状态并通知监听器
	 * @param loadState 歌词状态
	 */
	public void setLoadState(final int loadState) {
		// Listeners are called synchronously on the caller's thread, which may be the network
		// callback, the save thread, or the thread inside startLoad.
		this.loadState = loadState;
		// 通知监听器
		notifyListeners();
	}

	/**
	 * 通知监听器
	 */
	private void notifyListeners() {
	    // Loops by index while holding lock, so addListener, removeListener and clearListeners
	    // from other threads wait until every loadBack has returned.
	    synchronized(lock) {
	        for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).loadBack();
            }
	    }
	}

	/**
	 * 移除监听器
	 * @param listener 歌词相关监听器<br />
	 * 				   该值应与addListener方法中listener相同
	 * @return true表示移除成功<br />
	 * 		   false表示没有相同的元素
	 */
	public boolean removeListener(final LyricLoadObjectListener listener) {
	    synchronized(lock) {
	        // Returns false for null or for a listener not in the list; matching uses equals
	        // through contains and remove.
	        if(listener == null|| !listeners.contains(listener)) {
                return false;
            } else {
                listeners.remove(listener);
                return true;
            }
	    }
	}
		
	/**
	 * Records the new rid before sending so the callback can match it; any exception while
	 * building or sending sets state 3, which lets a later startLoad try again.
	 */
	private void requestFromNet() {
	    try {
            LyricXmlSearchRequest req = buildSearchRequest();
            requestTime = System.currentTimeMillis();
            RequestArgs arg = new RequestArgs(QQMusicCGIConfig.LYRIC_SEARCH_URL).closeWns();
            arg.setContent(req);
            arg.setPriority(3);
            requestId = arg.rid;
            Network.request(arg, resultListener);
        } catch (Exception e) {
            MLog.e(TAG, e);
            setLoadState(3);
        }
	}
	
	/**
     * 从本地歌词文件读取
     * 
     * @return 是否找到本地歌词文件
     */
	private boolean tryLoadFromFile() {
	    // 翻译
	    boolean hasTrans;
        // Looks up the translation and romanization first but commits their flags only once a main
        // lyric file exists, and prefers QRC. Example: if both a QRC file and a plain file exist,
        // hasQrc becomes true and lyricPath stays unset.
        String songLyricPath = getSongLyricPath();
        if (songLyricPath != null) {
            File f = new File(songLyricPath);
            if (f.exists()) {
                this.songLyricPath = songLyricPath;
                hasTrans = true;
            } else {
                hasTrans = false;
            }
        } else {
            hasTrans = false;
        }
        
        // 罗马音
        boolean hasRoma;
        String romaPath = getRomaPath();
        if (romaPath != null) {
            File f = new File(romaPath);
            if (f.exists()) {
                this.romaPath = romaPath;
                hasRoma = true;
            } else {
                hasRoma = false;
            }
        } else {
            hasRoma = false;
        }
        // qrc
        String qrcPath = getQrcPath();
        if (qrcPath != null) {
            File f = new File(qrcPath);
            if (f.exists()) {
                this.qrcPath = qrcPath;
                this.hasTrans = hasTrans;
                this.hasRoma = hasRoma;
                hasQrc = true;
                setLoadState(5);
                return true;
            }
        }
        // lrc
        String lyricPath = getLyricPath();
        if (lyricPath != null) {
            File f = new File(lyricPath);
            if (f.exists()) {
                this.lyricPath = lyricPath;
                this.hasTrans = hasTrans;
                this.hasRoma = hasRoma;
                hasQrc = false;
                setLoadState(5);
                return true;
            }
        }
        return false;
	}
	
    /**
     * 加载歌词，依次尝试本地文件、旧版歌词文件、用户本地歌词文件，最后从网络加载
     * 
     * @param loadlocal 是否尝试读取本地文件
     * @param bDeprecatedNetworkOfLyric 是否尝试读取旧版歌词文件
     */
    public void startLoad(final boolean loadlocal, final  boolean bDeprecatedNetworkOfLyric) {
        // Locking on this keeps two callers from both leaving state 0 and starting duplicate
        // searches; listeners notified by the local loaders run inside this lock.
        synchronized (this) {
            if(songInfoMissing) {
                MLog.d(TAG, "startLoad, songInfo is null, load none.");
                setLoadState(2);
                return;
            }

            // Only state 0 runs the whole chain and only state 3 retries the network; a call in
            // any other state, such as 1 while a request is pending or 5 after success, does
            // nothing. The change to 1 is written directly, so listeners are not told that loading
            // started.
            if (loadState == 0) {
                loadState = 1;
                if (loadlocal && tryLoadFromFile()) {
                    MLog.d(TAG, "startLoad loadFromFile");
                    return;
                } 
                // When an old-layout file is used, loadedFromOldFile is set, and the cache helper
                // will not hand this object out again.
                if (loadlocal && bDeprecatedNetworkOfLyric && !ApnManager.isNetworkAvailable() && tryLoadFromOldFile()) { // 读取旧版歌词文件
                    MLog.d(TAG, "startLoad loadFromOldFile");
                    loadedFromOldFile = true;
                    return;
                }
                // When loadlocal is false, every local step is skipped and the network is the only
                // source.
                if (loadlocal && tryLoadFromUserLocalFile()) {
                    MLog.d(TAG, "startLoad loadFromUserLocalLyricFile");
                    return;
                }
                MLog.d(TAG, "startLoad state_none loadFromNet");
                requestFromNet();
            } else if (loadState == 3) {
                loadState = 1;
                MLog.d(TAG, "startLoad state_loaderror loadFromNet");
                requestFromNet();
            }
        }
    }
    
	/**
	 * Tries three user lyric paths derived from the song's file name, in order, and stops at the
	 * first file that exists.
	 */
	private boolean tryLoadFromUserLocalFile() {
	    if (tryLoadFromPath(LyricConfig.getPreferredUserLyricPath(this.fileName))) {
	        return true;
	    }
	    if (tryLoadFromPath(LyricConfig.getSecondaryUserLyricPath(this.fileName))) {
	        return true;
	    }
	    if (tryLoadFromPath(LyricConfig.getLastUserLyricPath(this.fileName))) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * 读取指定文件路径作为歌词文件
	 * @param filePath 文件路径
	 * @return 是否成功读取
	 */
	private boolean tryLoadFromPath(String filePath) {
	    // Treats any existing file as a plain lyric: hasTrans and hasQrc are cleared, and hasRoma
	    // keeps its previous value.
	    try {
            if (filePath != null) {
                File f = new File(filePath);
                if (f.exists()) {
                    this.lyricPath = filePath;
                    hasTrans = false;
                    hasQrc = false;
                    setLoadState(5);
                    return true;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
	    return false;
	}
	 
	// 尝试读旧版歌词文件，返回结果用于判断是否成功
	private boolean tryLoadFromOldFile() {
	    // Works like tryLoadFromFile but with old-layout paths; each lookup has its own try block,
	    // so a failure in one still lets the next be checked. An old QRC file is stored in
	    // lyricPath with hasQrc false, the same as a plain lyric.
	    boolean hasTrans = false;
	    boolean hasRoma = false;
	    // 翻译
        try {
            String transPath = LyricOldConfig.getTransPath(songName, singerName,
                    albumName);
            if (transPath != null) {
                File f = new File(transPath);
                if (f.exists()) {
                    this.songLyricPath = transPath;
                    hasTrans = true;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // 罗马音
        try {
            String p = LyricOldConfig.getRomaPath(songName, singerName,
                    albumName);
            if (p != null) {
                File file = new File(p);
                if (file.exists()) {
                    this.romaPath = p;
                    hasRoma = true;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        
        // qrc
        try {
            String qrcPath = LyricOldConfig.getQrcPath(songName, singerName,
                    albumName);
            if ( qrcPath != null) {
                File f = new File(qrcPath);
                if (f.exists()) {
                    this.lyricPath = qrcPath;
                    this.hasTrans = hasTrans;
                    this.hasRoma = hasRoma;
                    hasQrc = false;
                    setLoadState(5);
                    return true;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // lrc 
        try {
            // The old plain-lyric path is looked up by song and singer only, without the album.
            String lrcPath = LyricOldConfig.getLrcPath(songName, singerName);
            if (lrcPath != null) {
                File f = new File(lrcPath);
                if (f.exists()) {
                    this.lyricPath = lrcPath;
                    this.hasTrans = hasTrans;
                    this.hasRoma = hasRoma;
                    hasQrc = false;
                    setLoadState(5);
                    return true;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
	}
	
	/**
	 * Ignores null and duplicates and returns false for them, so a cached object handed out twice
	 * with the same listener notifies it only once per change.
	 */
	public boolean addListener(final LyricLoadObjectListener listener) {
	    synchronized(lock) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
                return true;
            } else {
                return false;
            }
        }
	}

	/**
	 * Only removes listeners; found paths and text stay, and a pending request or save thread can
	 * still set the state afterwards with no one notified.
	 */
	public void release() {
		clearListeners();
	}

	public void clearListeners() {
	    synchronized(lock) {
            listeners.clear();
            return;
        }
	}

	/**
	 * Compares only the cache key, so objects that differ in file name, folder or duration still
	 * match.
	 */
	public boolean isSameKey(final LyricLoadObject object) {
		if(object != null) {
			return cacheKey.equals(object.cacheKey);
		} else {
			return false;
		}
	}

	/**
	 * 获取歌词内容
	 * @return 歌词内容(如果没有歌词返回null)
	 */
	public String getLyricText() {
		// Set only when a downloaded non-QRC lyric arrives; file-based loads leave it null and
		// supply getLyricPath instead.
		return lyricText;
	}

	/**
	 * 获取歌词文件路径
	 * @return 歌词文件路径
	 */
	public String getLyricPath() {
		if(lyricPath != null) {
			return lyricPath;
		}
		return LyricConfig.getLyricPath(songName, singerName, albumName, false);
	}

	/**
	 * 获取QRC歌词内容
	 * @return 歌词内容(如果没有歌词返回null)
	 */
	public String getQrcText() {
		// Non-null only when a downloaded QRC lyric could not be written to getQrcPath.
		return qrcText;
	}

	/**
	 * 获取QRC歌词文件路径
	 * @return 歌词文件路径
	 */
	public String getQrcPath() {
		if(qrcPath != null) {
			return qrcPath;
		}
		return LyricConfig.getLyricPath(songName, singerName, albumName, true);
	}

	/**
	 * 获取罗马音内容
	 * @return 罗马音内容(如果没有歌词返回null)
	 */
	public String getRomaText() {
		return romaText;
	}

	/**
	 * 获取罗马音文件路径
	 * @return 罗马音文件路径
	 */
	public String getRomaPath() {
		if(romaPath != null) {
			return romaPath;
		}
		return LyricConfig.getRomaPath(songName, singerName, albumName);
	}

	/**
	 * 获取歌词加载状态
	 * @return 歌词加载状态
	 */
	public int getLoadState() {
		// Read without locking, so the value can change on the network or save thread right after
		// it is returned.
		return loadState;
	}
}
