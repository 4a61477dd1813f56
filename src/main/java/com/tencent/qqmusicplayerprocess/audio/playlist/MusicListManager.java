/*
 * Keeps the play queue, the current song and index, and decides whether each song goes to the
 * local audio player or to an attached DLNA/QPlay renderer. Play requests (playAtIndex, the
 * playFromList variants, gotoNextSong, playHighQuality) first pass the safeAnchor gate, then pick
 * a song from the single shared MusicPlayList under playListLock and reach playLogic. playLogic
 * checks the network and bit rate before playAndCheck hands the song to the renderer or to
 * LocalAudioPlayer. Player events come back through onPlayerEvent and notifyEventChanged, which
 * drive automatic advance in playNextAuto. Renderer broadcasts enter handleDlnaIntent and run as
 * serial task queues that keep playStartTime and lastSeekPosition up to date for position
 * estimates, while registered listeners are told of state, song and list changes.
 */
package com.tencent.qqmusicplayerprocess.audio.playlist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccar.business.userdata.LastFolderInfo;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.appConfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.ShuffleUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.parser.XmlResponse;
import com.tencent.qqmusiccommon.util.player.PlayerStateUtil;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.unicom.UnicomManager;
import com.tencent.qqmusicplayerprocess.audio.BitRateHelper;
import com.tencent.qqmusicplayerprocess.audio.PlayerEventCallback;
import com.tencent.qqmusicplayerprocess.audio.PlayerListener;
import com.tencent.qqmusicplayerprocess.audio.playermanager.AudioFileUtil;
import com.tencent.qqmusicplayerprocess.audio.playermanager.LocalAudioPlayer;
import com.tencent.qqmusicplayerprocess.audio.statistics.PlayStateStatistics;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.OnResultListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.DLNAManager;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.IQPlayService;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.QPlayServiceHelper;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.QuerySongDuration;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.Utils;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.servicenew.PlaybackStateHolder;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Implements PlayerEventCallback so that the LocalAudioPlayer built in the constructor reports its
 * events back here. Several Handler fields are created with the no-argument constructor, so an
 * instance must be built on a thread that has a Looper.
 */
public class MusicListManager implements PlayerEventCallback
{
	/**
	 * Static, so it is shared by every instance and replaced by each constructor call; used for
	 * broadcasts, string resources and the main looper handed to list loaders.
	 */
	private static Context appContext;
	/**
	 * Updated by the transport-state task when the renderer reports PLAYING for a song whose id
	 * differs from the last one seen.
	 */
	public static long lastSongId = 0L;
	/**
	 * Counts replays of the current index after the 30 s renderer watchdog finds it neither
	 * playing nor paused; after two retries the watchdog advances instead and the count returns to
	 * 0.
	 */
	private static int nextRetryCount = 0;
	/**
	 * A list whose songs are still being fetched by its AsyncLoadList; onRadioListLoaded and
	 * onRadioLoadStopped act only when their loader equals this list's loader.
	 */
	private MusicPlayList pendingPlayList;
	/**
	 * Play mode. Values 104 and 105 move through the list's shuffle order, 103 steps by position,
	 * and 101 and 100 stop or repeat instead of advancing on several paths.
	 */
	private int playState;
	/**
	 * Can veto a play result in playAndCheck through interceptPlayResult, which turns the play
	 * into a skip.
	 */
	private PlayerListener playerListener;
	/**
	 * Normally the song at currentIndex; several methods rebuild currentIndex from this value with
	 * indexOfSong after the list changes.
	 */
	private SongInfo currentSong;
	private Thread playThread;
	private SafeAnchorResetTask safeAnchorResetTask;
	/**
	 * -1 means nothing is selected; every position-based lookup must be ready for -1 or an index
	 * past the end.
	 */
	private int currentIndex = -1;
	/**
	 * Set when a song is pulled back from the radio history so the next updateCurrentSong skips
	 * adding the outgoing song to that history once, then clears it.
	 */
	private boolean radioNextPending = false;
	private final ArrayList<IPlayerCallback> listeners = new ArrayList<IPlayerCallback>();
	/**
	 * When 1003, getDisplayPlayState defers to the local player; any other value (set to 1001,
	 * 1002 or 6 in this class) is reported as the display state itself.
	 */
	private int playSource = 1003;
	/**
	 * Set while initPlayList starts its first song; onRadioListLoaded plays the requested position
	 * only if it is still set when the asynchronous list arrives.
	 */
	private boolean pendingRadioPlay = false;
	// Blocks overlapping play requests; set back to true 500 ms after each request.
	private boolean safeAnchor = true;
	/**
	 * Keeps event 14 to one notice per instance, however many plays happen on a free-flow
	 * connection.
	 */
	private boolean unicomPrompted = false;
	/**
	 * Once true, mobile-network plays proceed without asking again; playLogic sets it after a
	 * source 5 or 2 request or an automatic play.
	 */
	private boolean mobileDataAllowed = false;
	/**
	 * Indexes finished or failed in the current pass; when its size equals the list size every
	 * entry has been tried and playback stops instead of cycling forever.
	 */
	private Set<Integer> playedIndexes = new HashSet<Integer>();
	private final Object listenersLock = new Object();
	private final Object playListLock = new Object();
	/**
	 * True while the background thread of initPlayList runs initLoadSecondary; a new initPlayList
	 * call during that time is refused.
	 */
	private boolean initLoading = false;
	/**
	 * Last known renderer position in ms, or -1 when unknown; read by computeDlnaPosition while
	 * the renderer is paused.
	 */
	private long lastSeekPosition = -1L;
	/**
	 * Wall-clock ms at which renderer playback would have started from position 0, so the position
	 * is now minus this value; -1 while paused or stopped.
	 */
	private long playStartTime = -1L;
	/**
	 * Set once a synthesized STOPPED broadcast has been sent for the current track, so
	 * computeDlnaPosition sends it at most once.
	 */
	private boolean stopNotified = false;
	/**
	 * State reported by getDisplayPlayState while a renderer is attached; changed only through
	 * setTransportState, which also notifies listeners.
	 */
	private int transportState = 6;
	/**
	 * Daemon timer, so pending gate resets never keep the process alive.
	 */
	private Timer timer = new Timer(true);
	/**
	 * Plays whatever song currentIndex points at; tryPlayNextOnError moves the index first and
	 * then posts here with a 100 ms delay so the failing call returns before the next play begins.
	 */
	private Handler autoNextHandler = new Handler()
	{
		@Override
		public void handleMessage(Message paramMessage) {
			try {
				synchronized (MusicListManager.this.playListLock) {
					SongInfo localSongInfo = MusicListManager.this.playList.getSongAt(MusicListManager.this.currentIndex);
					// Automatic flag true and next flag 1, so a refused mobile play skips onward
					// through tryPlayNextOnError rather than stopping.
					MusicListManager.this.playLogic(localSongInfo, 0, true, 1);
				}
			}
			catch (Exception localException) {
				MLog.e("MusicListManager", localException);
			}
		}
	};
	/**
	 * Fallback list supplied by setBackupPlayList for callers that pass null; initPlayList clears
	 * it in its finally block on every call.
	 */
	private MusicPlayList pendingList = null;
	/**
	 * Receives the bundles posted by playWithDelay one second later and applies them with
	 * updatePlayListAndPlay while holding playListLock.
	 */
	private Handler playHandler = new Handler()
	{
		@Override
		public void handleMessage(Message paramMessage) {
			try {
				synchronized (MusicListManager.this.playListLock) {
					Bundle localBundle = (Bundle)paramMessage.obj;
					SongInfo localSongInfo = (SongInfo)localBundle.getParcelable("songinfo");
					int i = localBundle.getInt("index");
					int j = localBundle.getInt("form");
					MusicListManager.this.updatePlayListAndPlay(localSongInfo, i, j);
				}
			}
			catch (Exception localException) {
				MLog.e("MusicListManager", localException);
			}
		}
	};
	private final Object savedIndexLock = new Object();
	/**
	 * Index to return to after inserted songs finish playing in playInsertedSongs; -1 when none is
	 * saved.
	 */
	private int savedIndex = -1;
	/**
	 * Source of insert keys for songs inserted while already present; each duplicate takes the
	 * next number as a string.
	 */
	private int titleCounter = 0;

	/**
	 * Handles renderer transport-state intents one at a time. Each intent becomes an entry; a task
	 * starts only when its entry is the only one, and each finishing task removes the head and
	 * starts the next, so renderer queries never overlap.
	 */
	private Handler dlnaStateHandler = new Handler() {
		private ArrayList<DlnaTransportStateEntry> entries = new ArrayList<DlnaTransportStateEntry>();

		@Override
		public void handleMessage(Message paramMessage) {
			// Message 49 is the delayed end-of-track check posted by the STOPPED branch;
			// computeDlnaPosition may then broadcast a synthesized STOPPED.
			if (paramMessage.what == 49) {
				MusicListManager.this.computeDlnaPosition();
			}
			else {
				Intent localIntent = (Intent)paramMessage.obj;
				DlnaTransportStateTask localDlnaTransportStateTask = new DlnaTransportStateTask();
				DlnaTransportStateEntry localDlnaTransportStateEntry = new DlnaTransportStateEntry();
				localDlnaTransportStateEntry.intent = localIntent;
				localDlnaTransportStateEntry.task = localDlnaTransportStateTask;
				this.entries.add(localDlnaTransportStateEntry);
				MLog.w("MusicListManager", "mDlnaAsyncTaskInfos " + this.entries.size());
				// A size above one means a task is already running and its onPostExecute will
				// start this entry later.
				if (this.entries.size() == 1) {
					DlnaTransportStateEntry localFirstEntry = this.entries.get(0);
					localFirstEntry.task.execute(new Intent[] { localFirstEntry.intent });
				}
			}
		}

		// Maps the renderer state string in the intent to transportState, playStartTime and
		// lastSeekPosition, then advances or replays when a track has truly ended.
		class DlnaTransportStateTask extends AsyncTask<Intent, Void, Void>
		{
			@Override
			protected Void doInBackground(Intent... paramArrayOfIntent)
			{
				Intent localIntent = paramArrayOfIntent[0];
				String str1 = localIntent.getStringExtra("TRANSPORTSTATE_FROM_DMR");
				try {
					if (QPlayServiceHelper.sService != null) {
						// For PLAYING, the renderer's RelTime is used to back-date playStartTime;
						// for example RelTime 0:01:30 gives 90000 ms, so playStartTime becomes 90
						// s before now.
						if ("PLAYING".equals(str1)) {
							HashMap localHashMap = (HashMap)QPlayServiceHelper.sService.getPositionInfo(null);
							// A null position reply is treated as a lost device, and the rest of
							// this run is skipped.
							if (localHashMap == null) {
								MLog.w("MusicListManager", "getPositionInfo()");
								QPlayServiceHelper.sService.handleCurrentDeviceLostUnexpectively();
								return null;
							}
							// Forwarded track metadata reaches handleDlnaIntent, which uses it to
							// move currentIndex to the renderer's actual track.
							if ((MusicListManager.appContext != null) && (MusicListManager.this.isQPlayOrSonosQueue())) {
								String str2 = (String)localHashMap.get("TrackMetaData");
								Intent localIntent1 = new Intent("ACTION_FILTER_DLNA_CURRENTTRACKINFO_CHANGED");
								localIntent1.putExtra("CurrentTrackMetaData", str2);
								MusicListManager.appContext.sendBroadcast(localIntent1);
							}
							long l = parseRelTime((String)localHashMap.get("RelTime"));
							MusicListManager.this.playStartTime = (System.currentTimeMillis() - l);
							MusicListManager.this.setTransportState(4);
						} else if ("PAUSED_PLAYBACK".equals(str1)) {
							MusicListManager.this.playStartTime = -1L;
							String str3 = localIntent.getStringExtra("RelTime");
							// The RelTime carried by the intent is preferred; without it the
							// renderer is queried, and a null reply leaves the old position in
							// place.
							if (str3 != null) {
								long l = parseRelTime(str3);
								if (l != -1L) {
									MusicListManager.this.lastSeekPosition = l;
								}
							} else {
								HashMap localHashMap = (HashMap)QPlayServiceHelper.sService.getPositionInfo(null);
								if (localHashMap != null) {
									MusicListManager.this.lastSeekPosition = parseRelTime((String)localHashMap.get("RelTime"));
								}
							}
							MusicListManager.this.setTransportState(5);
						} else if ("STOPPED".equals(str1)) {
							SongInfo localSongInfo = MusicListManager.this.currentSong;
							if (localSongInfo != null) {
								// Treat the track as finished once 98% of its duration has been reached.
								long l = (long)(localSongInfo.getDuration() * 0.98D);
								// An early stop (not yet notified and position below the
								// threshold), or any stop on a queue renderer, schedules a check
								// for the remaining time instead; for a 200000 ms song the
								// threshold is 196000, and with 150000 ms elapsed the check runs
								// in 46000 ms.
								if ((!MusicListManager.this.stopNotified && MusicListManager.this.lastSeekPosition < l)
										|| MusicListManager.this.isQPlayOrSonosQueue()) {
									removeMessages(49);
									// With playStartTime at -1 the elapsed value is huge, the
									// remainder is negative and the check runs at once.
									long l1 = l - (System.currentTimeMillis() - MusicListManager.this.playStartTime);
									if (l1 > 0L) {
										sendEmptyMessageDelayed(49, l1);
									} else {
										sendEmptyMessage(49);
									}
								} else {
									// The track really ended: the flag and clock are reset, mode
									// 101 replays the song through requestSongDuration, any other
									// mode advances forward.
									MusicListManager.this.stopNotified = false;
									MusicListManager.this.playStartTime = -1L;
									if (101 == MusicListManager.this.getPlayState())
										MusicListManager.this.requestSongDuration(MusicListManager.this.currentSong);
									else
										MusicListManager.this.gotoNextSong(true, 0);
									removeMessages(49);
								}
							}
						} else if ("TRANSITIONING".equals(str1)) {
							// 101 marks a transition while the renderer changes tracks or seeks.
							MusicListManager.this.setTransportState(101);
						}
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}

				// The logging, song-id update and listener refresh below run for every state,
				// including after an exception.
				if (str1 != null) {
					MLog.d("StatisticManager", "QPlay PLAY STATE: " + str1);
				}
				if ((str1 != null) && (str1.equals("PLAYING")) && (MusicListManager.this.currentSong != null) && (MusicListManager.lastSongId != MusicListManager.this.currentSong.getId())) {
					MLog.d("StatisticManager", "SONG CHANGED!");
					MusicListManager.lastSongId = MusicListManager.this.currentSong.getId();
				}
				MusicListManager.this.notifyPlaySongChanged();
				return null;
			}

			@Override
			protected void onPostExecute(Void paramVoid) {
				// Runs after doInBackground; removes this task's entry at the head of the queue
				// and starts the next waiting intent, if any.
				if (entries.size() > 0)
					entries.remove(0);
				if (!entries.isEmpty()) {
					DlnaTransportStateEntry localDlnaTransportStateEntry = entries.get(0);
					localDlnaTransportStateEntry.task.execute(new Intent[] { localDlnaTransportStateEntry.intent });
				}
			}

			/**
			 * Converts H:MM:SS text to ms; a missing or non-numeric field counts as 0 and null
			 * gives -1. Example: 1:02:03 gives (3600 + 120 + 3) × 1000 = 3723000.
			 */
			private long parseRelTime(String paramString) {
				long l = -1L;
				if (paramString != null) {
					String[] arrayOfString = paramString.split(":");
					int i = 0;
					int j = 0;
					int k = 0;
					try {
						i = Integer.parseInt(arrayOfString[0]);
					}
					catch (Exception localException1)
					{
					}
					try {
						j = Integer.parseInt(arrayOfString[1]);
					}
					catch (Exception localException2)
					{
					}
					try {
						k = Integer.parseInt(arrayOfString[2]);
					}
					catch (Exception localException3)
					{
					}
					l = (i * 3600 + j * 60 + k) * 1000;
				}
				return l;
			}
		}

		class DlnaTransportStateEntry {
			DlnaTransportStateTask task;
			Intent intent;
		}
	};

	/**
	 * Handles the server reply to a duration query: play times are paired with song ids, written
	 * into matching playlist entries in ms, and then the list is pushed to a queue renderer or
	 * playback is requested again.
	 */
	private OnResultListener durationCallback = new OnResultListener.Stub() {
		@Override
		public void handleState(int paramAnonymousInt)
		{
		}

		@Override
		public void onResult(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, ResponseMsg paramAnonymousResponseMsg) throws RemoteException {
			boolean bool = true;
			byte[] arrayOfByte = paramAnonymousResponseMsg.getData();

			PlayTimeParser localPlayTimeParser = new PlayTimeParser();
			localPlayTimeParser.parse(arrayOfByte);

			VelocityStatistics localVelocityStatistics = paramAnonymousResponseMsg.getStatistics();
			if (localVelocityStatistics != null) {
				int code = localPlayTimeParser.getCode();
				// Only codes other than 100 are recorded; the error flag is set for every such
				// code except 0, so the parser's default of -100 counts as an error.
				if (code != 100) {
					boolean bool1 = code == 0 ? false : bool;
					localVelocityStatistics.setErrorCode(code);
					localVelocityStatistics.setError(Boolean.valueOf(bool1));
				}
			}
			Vector<String> localVector1 = localPlayTimeParser.getPlayTimes();
			Vector<String> localVector2 = localPlayTimeParser.getSongIds();
			HashMap<Long, Long> localHashMap = new HashMap<Long, Long>();
			// Relies on both vectors being parallel: the i-th play time belongs to the i-th song
			// id.
			for (int i = 0; i < localVector1.size(); i++) {
				localHashMap.put(Long.valueOf(localVector2.get(i)), Long.valueOf(localVector1.get(i)));
			}
			synchronized (MusicListManager.this.playListLock) {
				for (int i = 0; i < MusicListManager.this.playList.getSize(); i++) {
					if (MusicListManager.this.playList.getPlayList().get(i) != null) {
						long l1 = MusicListManager.this.playList.getPlayList().get(i).getId();
						if (localHashMap.containsKey(l1)) {
							long l2 = localHashMap.get(l1);
							// Play times arrive in seconds; 245 becomes 245000 ms.
							MusicListManager.this.playList.getPlayList().get(i).setDuration(l2 * 1000L);
						}
					}
				}
			}
			// A queue renderer takes the whole track list with durations, then starts the queue
			// (Sonos) or selects the current track number, and repeat-all mode is set.
			if (MusicListManager.this.isQPlayOrSonosQueue()) {
				synchronized (MusicListManager.this.playListLock) {
					QPlayServiceHelper.sService.sendMsgSetTracksInfo(MusicListManager.this.playList.getSongArray(), MusicListManager.this.currentIndex, MusicListManager.this.getPlayState(), true);
				}
				if (QPlayServiceHelper.sService.isSonosQueue())
					QPlayServiceHelper.sService.sendMsgPlay();
				else {
					SongInfo localSongInfo = MusicListManager.this.currentSong;
					if (localSongInfo != null) {
						QPlayServiceHelper.sService.sendMsgSetTrackNum(localSongInfo.getId());
					}
				}
				QPlayServiceHelper.sService.sendMsgSetPlayMode("REPEAT_ALL");
			} else {
				// Other renderers go through requestSongDuration again; once the current song has
				// a duration that call queues the play task instead of another query.
				MusicListManager.this.requestSongDuration(MusicListManager.this.currentSong);
			}
			localHashMap.clear();
			// Each updated song is handed to the main process separately; a failure is printed and
			// the loop moves on to the next song.
			if (MusicListManager.appContext != null)
				synchronized (MusicListManager.this.playListLock) {
					for (int i = 0; i < MusicListManager.this.playList.getSize(); ++i)
						try {
							QQPlayerServiceNew.getMainProcessInterface().updateSongInfo(MusicListManager.this.playList.getPlayList().get(i));
						}
						catch (Exception localException) {
							localException.printStackTrace();
						}
				}
		}
	};

	/**
	 * Serial queue of renderer play and seek tasks; see PlayMessageHandler.
	 */
	private PlayMessageHandler dlnaHandler = new PlayMessageHandler();
	private LocalAudioPlayer player;
	/**
	 * The one list object for the instance's lifetime; other lists are copied into it (copyFrom,
	 * setPlayList), so the object returned by getPlayList never changes identity.
	 */
	private final MusicPlayList playList;

	/**
	 * Takes the application context before creating the player, which needs it; the list starts
	 * with id -1 and key -1 until a real list is copied in.
	 */
	public MusicListManager()
	{
		setAppContext(MusicApplication.getContext());
		this.player = new LocalAudioPlayer(appContext, this);
		synchronized (this.playListLock) {
			this.playList = new MusicPlayList(-1, -1L);
		}
	}

	/**
	 * Each call schedules a new task that reopens the gate 500 ms later; the field keeps only the
	 * newest task.
	 */
	private void scheduleSafeAnchorReset()
	{
		this.safeAnchorResetTask = new SafeAnchorResetTask();
		this.timer.schedule(this.safeAnchorResetTask, 500L);
	}

	public void setPlayerListener(PlayerListener paramPlayerListener) {
		this.playerListener = paramPlayerListener;
	}

	public boolean isPlayListEmpty()
	{
		synchronized (this.playListLock) {
			// The null check cannot trigger for the final field but keeps the test total; a size
			// of 0 or less counts as empty.
			return (this.playList == null) || (this.playList.getSize() <= 0);
		}
	}

	public static void setAppContext(Context paramContext) {
		appContext = paramContext;
	}

	/**
	 * Null listeners, listeners without a binder, and listeners already present (by equals) are
	 * not added.
	 */
	public void registerListener(IPlayerCallback paramListener) {
		synchronized (this.listenersLock) {
			if ((paramListener == null) || (paramListener.asBinder() == null) || (this.listeners == null)) {
				MLog.e("MusicListManager", "[registerListener] listener==null?" + (paramListener == null));
			}
			else if (!this.listeners.contains(paramListener)) {
				this.listeners.add(paramListener);
			}
		}
	}

	public void unregisterListener(IPlayerCallback paramListener) {
		synchronized (this.listenersLock) {
			if ((paramListener != null) && (this.listeners != null) && (this.listeners.contains(paramListener))) {
				this.listeners.remove(paramListener);
			}
		}
	}

	public int getPlayState() {
		return this.playState;
	}

	/**
	 * Stores the new mode and, when it changes to a nonzero value, rebuilds the shuffle order if
	 * needed, recomputes currentIndex, tells listeners and resends the queue to a renderer.
	 * Returns the mode now in force.
	 */
	public int changePlayState(int paramInt1, int paramInt2, boolean paramBoolean)
	{
		// The flag only adds an immediate setPlayMode; savePlayMode runs in every case, even when
		// the mode is unchanged or 0.
		if (paramBoolean) {
			PlaybackStateHolder.getInstance().setPlayMode(paramInt1);
		}
		PlaybackStateHolder.getInstance().savePlayMode(paramInt1);
		if ((this.playState != paramInt1) && (paramInt1 != 0)) {
			// Shuffle is rebuilt around the current song only when moving from a non-shuffle mode
			// into 104 or 105; switching between 104 and 105 keeps the existing order.
			if ((this.playState != 104) && (this.playState != 105) && ((paramInt1 == 104) || (paramInt1 == 105)))
				synchronized (this.playListLock) {
					this.playList.rebuildShuffleList(this.currentSong);
				}
			this.playState = paramInt1;
			PlaybackStateHolder.getInstance().setPlayMode(this.playState);
			notifyPlayModeChanged();
			synchronized (this.playListLock) {
				// The index is recomputed from the song because a new shuffle order may place it
				// differently.
				this.currentIndex = this.playList.indexOfSong(this.currentSong);
			}
			syncTracksInfo();
		}

		return this.playState;
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	public void resumeCurrent() {
		this.player.start();
	}

	/**
	 * Wi-Fi always plays; on a mobile network it plays when the tip mode is 0 and the user is
	 * free-flow or mobile data was allowed, otherwise event 23 or 24 is sent. With no connection,
	 * or a disabled player, nothing happens.
	 */
	public void checkNetworkAndPlay() {
		if (isLocalPlayerAvailable()) {
			if (NetworkUtil.isWifi())
				this.player.start();
			else if (NetworkUtil.isConnected())
				if (PlaybackStateHolder.getInstance().getNetworkTipMode() == 0) {
					boolean bool = false;
					try {
						bool = UnicomManager.isFreeFlowUser();
					}
					catch (Exception localException) {
						localException.printStackTrace();
					}

					if (bool) {
						// Free-flow users still hear the notice (event 14) once, then playback
						// starts.
						if (!this.unicomPrompted) {
							this.unicomPrompted = true;
							notifyBackEvent(14, "unicom");
						}
						this.player.start();
					}
					else if (this.mobileDataAllowed)
						this.player.start();
					else {
						notifyBackEvent(23, "2g3g");
					}
				}
				else
					notifyBackEvent(24, "2g3g");
		}
	}

	public SongInfo getCurrentSong()
	{
		return this.currentSong;
	}

	public String getPlayListName() {
		return this.playList.getListName();
	}

	public long getPlayListDuration()
	{
		return this.playList.getListDuration();
	}

	/**
	 * Moves to the next (flag true) or previous song and plays it; the int is only a tag echoed in
	 * back events. Returns 0 on success or a code that was also sent to listeners, such as 10 when
	 * the gate is closed or 29 when a radio list runs out.
	 */
	public int gotoNextSong(boolean paramBoolean, int paramInt)
	{
		int i = 10;
		int j = 0;
		try {
			// The gate rejects calls within 500 ms of the last accepted request and answers with
			// code 10.
			if (!this.safeAnchor) {
				notifyBackEvent(10, "切换歌曲(" + paramInt + ")");
				return i;
			}
			this.safeAnchor = false;
			MLog.e("MusicListManager", "gotoNextSong-->safeAnchor = false");
			scheduleSafeAnchorReset();
			// Both helpers receive the inverted flag because true means backward for them; a
			// renderer that cannot play any song in that direction is stopped here.
			syncQPlayNext(!paramBoolean);
			handleDlnaNext(!paramBoolean);
			// List types 5 and 21 take the radio path through fetchNextRadioSong; all others step
			// through the list itself.
			if ((getPlayListType() != 5) && (getPlayListType() != 21)) {
				// Modes 104 and 105 follow the shuffle order; every other mode steps by position
				// with wrap-around.
				switch (this.playState) {
				case 104:
				case 105:
					moveIndex(true, paramBoolean);
					break;
				default:
					moveIndex(false, paramBoolean);
					break;
				}
			}
			else if (!fetchNextRadioSong(paramBoolean)) {
				// No further radio song: playback stops, event 7 goes to listeners and back event
				// 29 is returned.
				stopAndReset();
				i = 29;
				notifyBackEvent(29, "切换歌曲(" + paramInt + ")");
				return i;
			}
			SongInfo localSongInfo;
			synchronized (this.playListLock) {
				try {
					// An index left out of range throws here and is reported as code 10.
					localSongInfo = this.playList.getSongAt(this.currentIndex);
				}
				catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
					localArrayIndexOutOfBoundsException.printStackTrace();
					localSongInfo = null;
					j = 10;
				}
			}
			if (localSongInfo == null) {
				notifyBackEvent(10, "切换歌曲(" + paramInt + ")");
				return i;
			}
			// Automatic flag false and next flag 1: a mobile-network refusal stops playback rather
			// than skipping on.
			i = playLogic(localSongInfo, paramInt, false, 1);
		}
		catch (Exception localException) {
			// Only the range error sets j, so other exceptions return the current code without a
			// back event.
			localException.printStackTrace();
			if (j != 0)
				notifyBackEvent(j, "切换歌曲(" + paramInt + ")");
			return i;
		}
		// A nonzero playLogic result is reported here, so callers receive the same code twice,
		// once as return value and once as event.
		if (i != 0)
			notifyBackEvent(i, "切换歌曲(" + paramInt + ")");
		return i;
	}

	/**
	 * Stops the player, sets playSource to 6 and sends event 7; what 7 does not trigger automatic
	 * advance in notifyEventChanged.
	 */
	private void stopAndReset()
	{
		stopPlayback(0);
		notifyEventChanged(7, 0, 0);
	}

	/**
	 * Advances after a song ends. The flag is true for a completion reported through
	 * notifyEventChanged and false for player event 1 from onPlayerEvent; only the false path can
	 * reach the replay branch for mode 101.
	 */
	private void playNextAuto(boolean paramBoolean) {
		// On a reported completion, modes 101 and 100 stop instead of moving on.
		if (paramBoolean) {
			if ((this.playState == 101) || (this.playState == 100)) {
				stopPlayback(0);
				return;
			}
			// The finished index counts toward the all-played check below.
			this.playedIndexes.add(Integer.valueOf(this.currentIndex));
		}
		// At the end of a pass (shuffle end in 104 or 105, or the last index in 103) playback
		// stops when every index was played; otherwise a new pass begins. Example: a three-song
		// list with {0, 1, 2} played stops.
		if (((this.playState == 104) || (this.playState == 105)) && (this.playList.isAtShuffleEnd()) || ((this.playState == 103) && (this.currentIndex == this.playList.getSize() - 1))) {
			if (this.playedIndexes.size() == this.playList.getSize()) {
				this.playedIndexes.clear();
				stopAndReset();
				return;
			}

			this.playedIndexes.clear();
		}

		if ((getPlayListType() != 5) && (getPlayListType() != 21)) {
			switch (this.playState) {
			// Mode 101 replays the same song with its quality reset to -1.
			case 101:
				if (this.currentSong != null) {
					this.currentSong.setQuality(-1);
				}
				playLogic(this.currentSong, 0, true, 1);
				return;
			case 103:
				moveIndex(false, true);
				break;
			// Mode 104 stops at the last position of the list, while 105 keeps following the
			// shuffle order.
			case 104:
				synchronized (this.playListLock) {
					if (this.currentIndex == this.playList.getSize() - 1) {
						stopAndReset();
						return;
					}
				}
				moveIndex(true, true);
				break;
			case 105:
				moveIndex(true, true);
				break;
			// Any other mode plays one song and stops.
			default:
				if (this.currentSong != null) {
					this.currentSong.setQuality(-1);
				}
				stopAndReset();
				return;
			}
		}
		else if (!fetchNextRadioSong(true)) {
			stopAndReset();
			notifyBackEvent(29, "自动切换歌曲");
			return;
		}
		// The automatic flag is true, so a refused mobile play skips onward instead of stopping.
		synchronized (this.playListLock) {
			playLogic(this.playList.getSongAt(this.currentIndex), 0, true, 1);
		}
	}

	/**
	 * Called when a song cannot be played; moves past it and posts the next play to
	 * autoNextHandler. Returns true when a play was scheduled and false when playback stopped;
	 * callers turn these into codes 12 and 13.
	 */
	private boolean tryPlayNextOnError() {
		boolean bool = false;
		if ((getPlayListType() != 5) && (getPlayListType() != 21)) {
			// Modes 101 and 100 stop instead of skipping, since skipping would land on the same
			// song.
			if ((this.playState != 101) && (this.playState != 100)) {
				this.playedIndexes.add(Integer.valueOf(this.currentIndex));
				synchronized (this.playListLock) {
					// When every index has failed (for example four distinct failures in a
					// four-song list) playback stops rather than cycling through failures.
					if (this.playedIndexes.size() == this.playList.getSize()) {
						stopAndReset();
						return bool;
					}
				}
				switch (this.playState) {
				case 103:
					moveIndex(false, true);
					break;
				case 104:
				case 105:
					moveIndex(true, true);
					break;
				default:
					stopAndReset();
					return bool;
				}
				// The delay lets the current call unwind before the next play begins.
				this.autoNextHandler.sendEmptyMessageDelayed(0, 100L);
				bool = true;
			} else {
				stopPlayback(0);
			}
		}
		else if (!fetchNextRadioSong(true)) {
			// A radio list with nothing further stops and sends back event 29.
			stopAndReset();
			notifyBackEvent(29, "自动切换歌曲");
		}
		else {
			this.autoNextHandler.sendEmptyMessageDelayed(0, 100L);
			bool = true;
		}
		return bool;
	}

	/**
	 * Moves currentIndex within a radio list and returns whether a song is available there.
	 * Forward simply adds one; backward pulls the newest song from the loader's history back into
	 * the list at currentIndex so it becomes the current song.
	 */
	private boolean fetchNextRadioSong(boolean paramBoolean) {
		int i;
		boolean bool;
		synchronized (this.playListLock) {
			// The size is read once before any change; every later comparison uses this snapshot.
			i = this.playList.getSize();
		}
		AsyncLoadList localAsyncLoadList;
		if (paramBoolean)
			++this.currentIndex;
		else {
			// Backward with an empty history leaves the index and list unchanged.
			synchronized (this.playListLock) {
				localAsyncLoadList = this.playList.getLoadList();
			}
			if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
				ArrayList<SongInfo> localArrayList = ((AbstractRadioList)localAsyncLoadList).getSongs();
				if (localArrayList.size() > 0) {
					// Tells updateCurrentSong not to add the outgoing song to the history again.
					this.radioNextPending = true;
					SongInfo localSongInfo = localArrayList.get(0);
					((AbstractRadioList)localAsyncLoadList).removeSong(localSongInfo);
					synchronized (this.playListLock) {
						// Removing the song from the list shifts later entries down, so the index
						// is stepped back one to keep pointing at the same slot.
						if (this.playList.removeAt(this.playList.indexOfSong(localSongInfo)))
							--this.currentIndex;
						// When the list reaches the loader's getErrorCode() value in size, the
						// head entry is dropped to make room.
						if (this.playList.getSize() >= localAsyncLoadList.getErrorCode()) {
							this.playList.removeAt(0);
						}
					}
					ArrayList<SongInfo> localArrayList2 = new ArrayList<SongInfo>();
					localArrayList2.add(localSongInfo);
					synchronized (this.playListLock) {
						// Inserted at currentIndex, so the song pulled from history is now the one
						// at that position.
						this.playList.addToPlayList(localArrayList2, this.currentIndex, false);
					}
					notifyPlaylistChanged(false);
				}
			}
		}
		// An index inside the old list means a song is ready.
		if (this.currentIndex < i - 1) {
			bool = true;
		}
		else {
			synchronized (this.playListLock) {
				localAsyncLoadList = this.playList.getLoadList();
			}
			// Past the end: pending favorites replace everything but the head entry and play from
			// index 1; without them the index is held at the last entry, a new load starts and
			// false tells the caller to stop.
			if (this.currentIndex > i - 1) {
				if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
					ArrayList<SongInfo> localArrayList = ((AbstractRadioList)localAsyncLoadList).getFavorites();
					if ((localArrayList != null) && (localArrayList.size() > 0)) {
						synchronized (this.playListLock) {
							while (this.playList.getSize() > 1) {
								this.playList.removeAt(0);
							}
							this.playList.addToPlayList(localArrayList, 1, false);
						}
						notifyPlaylistChanged(true);
						this.currentIndex = 1;
						return true;
					}
				}

				this.currentIndex = (i - 1);
				if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList)))
					((AbstractRadioList)localAsyncLoadList).initLoad(appContext.getMainLooper());
				bool = false;
			} else {
				// Exactly at the last entry: pending favorites are appended after a single head
				// entry and the index is set to 0; the result is true either way.
				if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
					ArrayList<SongInfo> localArrayList = ((AbstractRadioList)localAsyncLoadList).getFavorites();
					if ((localArrayList != null) && (localArrayList.size() > 0)) {
						synchronized (this.playListLock) {
							while (this.playList.getSize() > 1) {
								this.playList.removeAt(0);
							}
							this.playList.addToPlayList(localArrayList, 1, false);
						}
						notifyPlaylistChanged(true);
						this.currentIndex = 0;
					}
				}
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Sequential moves wrap around: with five songs, forward from index 4 gives 0 and backward
	 * from 0 gives 4. The shuffle branch asks the list for the next index around currentSong. For
	 * an empty list a backward move gives -1.
	 */
	private void moveIndex(boolean paramBoolean1, boolean paramBoolean2) {
		synchronized (this.playListLock) {
			if (paramBoolean1) {
				this.currentIndex = this.playList.getNextIndex(this.currentSong, paramBoolean2);
			} else if (paramBoolean2) {
				++this.currentIndex;
				if ((this.currentIndex >= this.playList.getSize()) || (this.currentIndex < 0))
					this.currentIndex = 0;
			} else {
				--this.currentIndex;
				if ((this.currentIndex >= this.playList.getSize()) || (this.currentIndex < 0))
					this.currentIndex = (this.playList.getSize() - 1);
			}
		}
	}

	public MusicPlayList getPlayList() {
		synchronized (this.playListLock) {
			return this.playList;
		}
	}

	/**
	 * Returns a view of the list, not a copy; the lock covers only its creation, and out-of-range
	 * bounds throw IndexOutOfBoundsException.
	 */
	public List<SongInfo> getSongList(int paramInt1, int paramInt2)
	{
		synchronized (this.playListLock) {
			return this.playList.getPlayList().subList(paramInt1, paramInt2);
		}
	}

	public int getPlayListSize() {
		synchronized (this.playListLock) {
			return this.playList.getSize();
		}
	}

	public int getPlayListType() {
		return this.playList.getListId();
	}

	public long getPlayListId()
	{
		return this.playList.getListKey();
	}

	private boolean isRadioMode() {
		return (getPlayListType() == 5) || (getPlayListType() == 21);
	}

	/**
	 * Peeks at the previous song without moving. Shuffle modes outside radio lists ask the shuffle
	 * order; index 0 wraps to the last entry, except that radio lists return the newest history
	 * song, or the current song when the history is empty.
	 */
	public SongInfo getPreviousSong() {
		if ((!(isRadioMode())) && ((this.playState == 104) || (this.playState == 105)))
			return peekAdjacentSong(false);
		synchronized (this.playListLock) {
			if (this.currentIndex == 0) {
				if ((getPlayListType() == 5) || (getPlayListType() == 21)) {
					AsyncLoadList localAsyncLoadList;
					synchronized (this.playListLock) {
						localAsyncLoadList = this.playList.getLoadList();
					}
					if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
						ArrayList<SongInfo> localArrayList = ((AbstractRadioList)localAsyncLoadList).getSongs();
						if (localArrayList.size() > 0)
							return localArrayList.get(0);
						return this.currentSong;
					}
				}

				return this.playList.getSongAt(this.playList.getSize() - 1);
			}
			return this.playList.getSongAt(this.currentIndex - 1);
		}
	}

	/**
	 * Peeks at the next song without moving; in sequential modes the last entry wraps to the
	 * first.
	 */
	public SongInfo getNextSong()
	{
		if ((!(isRadioMode())) && ((this.playState == 104) || (this.playState == 105))) {
			return peekAdjacentSong(true);
		}
		synchronized (this.playListLock) {
			if (this.currentIndex == this.playList.getSize() - 1) {
				return this.playList.getSongAt(0);
			}
			return this.playList.getSongAt(this.currentIndex + 1);
		}
	}

	private SongInfo peekAdjacentSong(boolean paramBoolean) {
		synchronized (this.playListLock) {
			return this.playList.getNextSong(this.currentSong, paramBoolean);
		}
	}

	/**
	 * Loads a list into the queue through initLoadSecondary without starting playback. Returns 9
	 * when the same list with the same songs is already loaded. With the flag set, it goes on only
	 * when the list is the same one and the new contents include every current song.
	 */
	public int playMusicList(MusicPlayList paramMusicPlayList, SongInfo paramSongInfo, int paramInt, boolean paramBoolean)
	{
		if (!(this.safeAnchor)) {
			notifyBackEvent(10, "播放(" + paramInt + ")");
			return 10;
		}
		// A null argument falls back to the backup list from setBackupPlayList.
		if (paramMusicPlayList == null)
			paramMusicPlayList = this.pendingList;
		if (paramMusicPlayList == null) {
			notifyBackEvent(7, "播放(" + paramInt + ")");
			return 7;
		}
		synchronized (this.playListLock) {
			if ((this.playList.equals(paramMusicPlayList)) && (isSameList(this.playList.getPlayList(), paramMusicPlayList.getPlayList(), false))) {
				notifyBackEvent(9, "播放(" + paramInt + ")");
				return 9;
			}
		}

		if (paramBoolean)
			synchronized (this.playListLock) {
				if (!(this.playList.equals(paramMusicPlayList)) || (!(isSameList(paramMusicPlayList.getPlayList(), this.playList.getPlayList(), true)))) {
					return 9;
				}
			}
		return initLoadSecondary(paramMusicPlayList, paramSongInfo, paramInt);
	}

	/**
	 * Deletes the current song of a radio list and moves to the next one, playing it only if
	 * playback was running. At the last entry with no favorites pending, nothing is removed; a
	 * reload starts and event 31 is sent.
	 */
	public void deleteCurrentRadioSong(SongInfo paramSongInfo) {
		if ((!(this.safeAnchor)) || (paramSongInfo == null) || (!(paramSongInfo.equals(this.currentSong)))) {
			return;
		}
		int i;
		synchronized (this.playListLock) {
			i = this.playList.getSize();
		}
		if (i == 0)
			return;
		if (this.currentIndex == i - 1) {
			AsyncLoadList localAsyncLoadList;
			synchronized (this.playListLock) {
				localAsyncLoadList = this.playList.getLoadList();
			}
			if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
				ArrayList<SongInfo> localArrayList = ((AbstractRadioList)localAsyncLoadList).getFavorites();
				if ((localArrayList == null) || (localArrayList.size() <= 0)) {
					((AbstractRadioList)localAsyncLoadList).initLoad(appContext.getMainLooper());
					notifyBackEvent(31, "删除单曲电台");
					return;
				}
			}
		}
		boolean bool;
		synchronized (this.playListLock) {
			bool = this.playList.removeAt(this.currentIndex);
		}
		if (bool) {
			notifyDeleteSingleRadioSuccess();
			// The index steps back so the forward fetch lands on the song that moved into the
			// deleted slot; removing index 2 sets it to 1 and the fetch returns it to 2.
			--this.currentIndex;
			// While playing, the next song starts at once; otherwise it is only selected, the
			// player is stopped and the gate is closed for 500 ms.
			if (PlayerStateUtil.isPlaying(getDisplayPlayState())) {
				if (!(fetchNextRadioSong(true))) {
					stopAndReset();
					notifyBackEvent(29, "自动切换歌曲");
					this.currentSong = null;
					this.currentIndex = -1;
					notifyPlaySongChanged();
				} else {
					this.radioNextPending = true;
					// The argument is only a message tag; playAtIndex plays the song at
					// currentIndex.
					playAtIndex(0);
				}
			}
			else if (!(fetchNextRadioSong(true))) {
				notifyBackEvent(29, "自动切换歌曲");
				this.currentSong = null;
				this.currentIndex = -1;
				notifyPlaySongChanged();
			} else {
				stopPlayback(0);
				this.safeAnchor = false;
				scheduleSafeAnchorReset();
				AsyncLoadList localAsyncLoadList;
				synchronized (this.playListLock) {
					this.currentSong = this.playList.getSongAt(this.currentIndex);
					localAsyncLoadList = this.playList.getLoadList();
				}
				if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
					((AbstractRadioList)localAsyncLoadList).initLoad(appContext.getMainLooper());
				}
				notifyPlaySongChanged();
			}
		}
	}

	/**
	 * Moves the given song from the radio history into the list at currentIndex and plays it, the
	 * same reinsertion that fetchNextRadioSong performs for a backward step.
	 */
	public void removeRadioSong(SongInfo paramSongInfo)
	{
		if ((!(this.safeAnchor)) || (paramSongInfo == null)) {
			return;
		}
		AsyncLoadList localAsyncLoadList;
		synchronized (this.playListLock) {
			localAsyncLoadList = this.playList.getLoadList();
		}
		if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
			((AbstractRadioList)localAsyncLoadList).removeSong(paramSongInfo);
			synchronized (this.playListLock) {
				// If the song is not in the list, indexOfSong is expected to return -1 and nothing
				// is removed.
				this.playList.removeAt(this.playList.indexOfSong(paramSongInfo));
				if (this.playList.getSize() >= localAsyncLoadList.getErrorCode()) {
					this.playList.removeAt(0);
				}
			}
			ArrayList<SongInfo> localArrayList = new ArrayList<SongInfo>();
			localArrayList.add(paramSongInfo);
			synchronized (this.playListLock) {
				this.playList.addToPlayList(localArrayList, this.currentIndex, false);
			}
			playAtIndex(0);
		}
	}

	/**
	 * Builds the radio history with pending favorites at the front in their own order; a favorite
	 * already present is moved to the front rather than listed twice. Non-radio lists give null.
	 */
	public ArrayList<SongInfo> getRadioNextList() {
		AsyncLoadList localAsyncLoadList;
		synchronized (this.playListLock) {
			localAsyncLoadList = this.playList.getLoadList();
		}
		ArrayList<SongInfo> localObject;
		if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList)))
		{
			localObject = ((AbstractRadioList)localAsyncLoadList).getSongs();
			// Walking favorites from last to first while inserting at 0 keeps their order:
			// favorites [A, B] end up as A, B, then the history.
			for (int i = this.playList.getFavoriteCount() - 1; i >= 0; --i) {
				SongInfo localSongInfo = this.playList.getFavorite(i);
				if (localObject.contains(localSongInfo)) {
					localObject.remove(localSongInfo);
				}
				localObject.add(0, localSongInfo);
			}
		}
		else {
			localObject = null;
		}

		return localObject;
	}

	public SongInfo getRadioTopSong() {
		AsyncLoadList localAsyncLoadList;
		synchronized (this.playListLock) {
			localAsyncLoadList = this.playList.getLoadList();
		}
		if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList)))
		{
			return ((AbstractRadioList)localAsyncLoadList).getLastSong();
		}
		return null;
	}

	public String getRadioName() {
		AsyncLoadList localAsyncLoadList;
		synchronized (this.playListLock) {
			localAsyncLoadList = this.playList.getLoadList();
		}
		if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList)))
		{
			return ((AbstractRadioList)localAsyncLoadList).getTag();
		}
		return "";
	}

	public String getRadioSubtitle() {
		AsyncLoadList localAsyncLoadList;
		synchronized (this.playListLock) {
			localAsyncLoadList = this.playList.getLoadList();
		}
		if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList)))
		{
			return ((AbstractRadioList)localAsyncLoadList).getName();
		}
		return null;
	}

	public long getRadioId() {
		AsyncLoadList localAsyncLoadList;
		synchronized (this.playListLock) {
			localAsyncLoadList = this.playList.getLoadList();
		}
		if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList)))
		{
			return ((AbstractRadioList)localAsyncLoadList).getLastTime();
		}
		return -1L;
	}

	/**
	 * The first call stores the list; later calls append into the stored list until initPlayList
	 * clears it.
	 */
	public void setBackupPlayList(MusicPlayList paramMusicPlayList) {
		if (this.pendingList == null)
			this.pendingList = paramMusicPlayList;
		else
			this.pendingList.appendList(paramMusicPlayList);
	}

	/**
	 * Applies fresh song data only when the given list equals the live list and both are
	 * non-empty.
	 */
	public void updateSongInfoIfSame(MusicPlayList paramMusicPlayList)
	{
		if (paramMusicPlayList == null) {
			paramMusicPlayList = this.pendingList;
		}
		if ((paramMusicPlayList == null) || (this.playList == null) || (!(paramMusicPlayList.equals(this.playList))) || (paramMusicPlayList.getSize() <= 0) || (this.playList.getSize() <= 0))
			return;
		updateSongInfoInternal(paramMusicPlayList);
	}

	/**
	 * Replaces live entries whose key matches a song in the given list; with duplicate keys in the
	 * given list, the last one wins. The current song is swapped, and the player refreshed, only
	 * when one of the checked rights or flags differs.
	 */
	private void updateSongInfoInternal(MusicPlayList paramMusicPlayList) {
		MLog.w("MusicListManager", "updateSongInfoIfSamePlayListInternal");
		HashMap<Object, SongInfo> localHashMap = new HashMap<Object, SongInfo>();

		for (SongInfo localSongInfo1 : paramMusicPlayList.getPlayList()) {
			if (localSongInfo1 != null)
				localHashMap.put(localSongInfo1.getKey(), localSongInfo1);
		}

		synchronized (this.playListLock) {
			for (SongInfo localSongInfo2 : this.playList.getPlayList()) {
				if (localSongInfo2 == null)
					continue;
				SongInfo localSongInfo3 = localHashMap.get(localSongInfo2.getKey());
				if (localSongInfo3 != null)
					this.playList.replaceSong(localSongInfo2, localSongInfo3);
			}

			if (this.currentSong != null) {
				SongInfo localSongInfo4 = localHashMap.get(this.currentSong.getKey());
				if ((localSongInfo4 != null) && ((this.currentSong.getSwitch1() != localSongInfo4.getSwitch1())
						|| (this.currentSong.getPayStatus() != localSongInfo4.getPayStatus())
						|| (this.currentSong.getAlert() != localSongInfo4.getAlert())
						|| (this.currentSong.getPayPlayFlag() != localSongInfo4.getPayPlayFlag())
						|| (this.currentSong.getPayDownloadFlag() != localSongInfo4.getPayDownloadFlag())
						|| (this.currentSong.canTryPart() != localSongInfo4.canTryPart()))) {
					this.currentSong = localSongInfo4;
					this.player.updateSongInfo(this.currentSong);
					notifyPlaySongChanged();
				}
			}

			// Listeners hear about the list even when nothing matched.
			notifyPlaylistChanged(false);
		}
	}

	/**
	 * Replaces songs pairwise by position: the i-th old song becomes the i-th new song. Old songs
	 * not in the list are skipped, and listeners are told once at the end if anything changed.
	 */
	public void replaceSongs(List<SongInfo> paramList1, List<SongInfo> paramList2) {
		if ((paramList1 == null) || (paramList2 == null) || (paramList1.size() != paramList2.size()))
		{
			MLog.i("MusicListManager", "updateSongList wrong param");
			return;
		}
		ArrayList<SongInfo> localArrayList = this.playList.getPlayList();

		boolean bool = false;
		for (int i = 0; i < paramList1.size(); ++i) {
			SongInfo localSongInfo = paramList1.get(i);
			if (!(localArrayList.contains(localSongInfo)))
				continue;
			this.playList.replaceSong(localSongInfo, paramList2.get(i));

			// The player is refreshed so the song being played carries the new data.
			if ((this.currentSong != null) && (this.currentSong.equals(localSongInfo))) {
				this.currentSong = paramList2.get(i);
				this.player.updateSongInfo(this.currentSong);
				notifyPlaySongChanged();
			}

			bool = true;
		}
		if (bool)
			notifyPlaylistChanged(false);
	}

	/**
	 * Schedules updatePlayListAndPlay one second later and returns true once the message is
	 * queued, not whether the update matched. The ints are the list index and a form value carried
	 * in the bundle.
	 */
	public boolean playWithDelay(SongInfo paramSongInfo, int paramInt1, int paramInt2)
	{
		if (paramSongInfo == null) {
			return false;
		}
		Bundle localBundle = new Bundle();
		localBundle.putParcelable("songinfo", paramSongInfo);
		localBundle.putInt("index", paramInt1);
		localBundle.putInt("form", paramInt2);
		Message localMessage = new Message();
		localMessage.obj = localBundle;
		this.playHandler.sendMessageDelayed(localMessage, 1000L);
		return true;
	}

	/**
	 * Refreshes a song's data without starting playback. The song is matched by id and type
	 * against the current song first, then against the entry at the given index; returns true when
	 * a replacement was made. An out-of-range index throws.
	 */
	public boolean updatePlayListAndPlay(SongInfo paramSongInfo, int paramInt1, int paramInt2)
	{
		if (paramSongInfo == null) {
			return false;
		}
		boolean bool = false;
		MLog.w("MusicListManager", "updatePlayListAndPlay:" + paramSongInfo.getName());
		indexOfSong(this.currentSong);
		if ((this.currentSong != null) && (paramSongInfo.getId() == this.currentSong.getId()) && (paramSongInfo.getType() == this.currentSong.getType()))
		{
			this.currentSong = paramSongInfo;
			this.player.updateSongInfo(paramSongInfo);
			this.playList.replaceSong(this.currentSong, paramSongInfo);
			notifyPlaySongChanged();
			notifyPlaylistChanged(false);
			bool = true;
		} else {
			SongInfo localSongInfo1;
			if (this.playList.getPlayList() == null)
				localSongInfo1 = null;
			else
				localSongInfo1 = this.playList.getPlayList().get(paramInt1);
			if ((localSongInfo1 != null) && (paramSongInfo.getId() == localSongInfo1.getId()) && (paramSongInfo.getType() == localSongInfo1.getType()))
			{
				this.playList.replaceSong(localSongInfo1, paramSongInfo);
				notifyPlaylistChanged(false);
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Plays a list starting from the given song; the start index 0 is used only when the song is
	 * null.
	 */
	public int playFromList(MusicPlayList paramMusicPlayList, SongInfo paramSongInfo, int paramInt) {
		return initPlayList(paramSongInfo, 0, paramMusicPlayList != null ? paramMusicPlayList : this.pendingList, paramInt, 0);
	}

	/**
	 * Plays a list starting at an index, with the last argument as the play mode to set.
	 */
	public int playFromListAt(MusicPlayList paramMusicPlayList, int paramInt1, int paramInt2, int paramInt3) {
		return initPlayList(null, paramInt1, paramMusicPlayList != null ? paramMusicPlayList : this.pendingList, paramInt2, paramInt3);
	}

	/**
	 * Index -1 is out of range, so the first song is chosen, and mode 103 is set.
	 */
	public int playFromListIndex(MusicPlayList paramMusicPlayList, int paramInt)
	{
		return initPlayList(null, -1, paramMusicPlayList, paramInt, 103);
	}

	/**
	 * Starts the chosen song at once and loads the full list on a background thread. If the live
	 * list already holds the song, it plays by position; otherwise the live list is reduced to
	 * just that song so playback need not wait for the copy.
	 */
	private int initPlayList(SongInfo paramSongInfo, int paramInt1, final MusicPlayList paramMusicPlayList, final int paramInt2, int paramInt3) {
		int i = 10;
		int j = 0;
		MLog.w("MusicListManager", "initList------------------>1");
		try {
			// Returns 10 within 500 ms of the last accepted request.
			if (!(this.safeAnchor)) {
				notifyBackEvent(10, "播放(" + paramInt2 + ")");
				return i;
			}
			this.safeAnchor = false;
			MLog.e("MusicListManager", "initList-->safeAnchor = false");
			scheduleSafeAnchorReset();
			MLog.w("MusicListManager", "initList------------------>2");

			if (paramMusicPlayList == null) {
				notifyBackEvent(7, "播放(" + paramInt2 + ")");
				return 7;
			}
			// While the previous background load is running, the request is refused: code 28 for
			// lists over 500 songs, otherwise 10.
			if (this.initLoading) {
				if (paramMusicPlayList.getSize() > 500) {
					i = 28;
				}
				if (i != 0) {
					notifyBackEvent(i, "播放(" + paramInt2 + ")");
				}
				return i;
			}
			MLog.w("MusicListManager", "initList------------------>3");
			// The start song is the given one, else the song at a valid index, else the first
			// song, else null.
			if ((paramSongInfo == null) && (paramInt1 >= 0) && (paramInt1 < paramMusicPlayList.getSize()))
				paramSongInfo = paramMusicPlayList.getSongAt(paramInt1);
			else if (paramSongInfo == null)
				paramSongInfo = paramMusicPlayList.getSize() > 0 ? paramMusicPlayList.getSongAt(0) : null;
			MLog.w("MusicListManager", "initList------------------>4");
			boolean bool2;
			synchronized (this.playListLock) {
				// The live list is reused only when it equals the source, holds the song, and that
				// entry has the same actions value as the requested song.
				bool2 = (this.playList.equals(paramMusicPlayList)) && (this.playList.containsSong(paramSongInfo));
				if (bool2) {
					int k = this.playList.indexOfSong(paramSongInfo);
					SongInfo localSongInfo = this.playList.getSongAt(k);
					bool2 = (localSongInfo != null) && (paramSongInfo != null) && (localSongInfo.getActions() == paramSongInfo.getActions());
				}
				if (bool2) {
					paramInt1 = this.playList.indexOfSong(paramSongInfo);
					changePlayState(paramInt3, paramInt2, false);
				} else if ((paramMusicPlayList.getSize() > 0) && (paramSongInfo != null)) {
					// currentSong is cleared so the following play is treated as a song change.
					this.currentSong = null;
					changePlayState(paramInt3, paramInt2, false);
					// Size is fixed to the source size until the background thread turns this off
					// after the full copy.
					this.playList.setFixedSizeEnabled(true);
					this.playList.setFixedSize(paramMusicPlayList.getSize());
					this.playList.setSong(paramSongInfo);

					this.playList.setListId(paramMusicPlayList.getListId());
					this.playList.setListKey(paramMusicPlayList.getListKey());
					this.playList.setListName(paramMusicPlayList.getListName());
					this.playList.setListDuration(paramMusicPlayList.getListDuration());

					// Public radio loaders forward changes of their upcoming songs to listeners.
					AsyncLoadList localAsyncLoadList = paramMusicPlayList.getLoadList();
					if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof PublicRadioList))) {
						((PublicRadioList)localAsyncLoadList).setOnNextListChangedListener(new PublicRadioList.OnNextListChangedListener()
						{
							@Override
							public void onNextListChanged() {
								MusicListManager.this.notifyRadioNextListChanged();
							}
						});
					}
					this.playList.setLoadList(paramMusicPlayList.getLoadList());
				}
			}
			// Raised while the first song starts; onRadioListLoaded plays the requested position
			// only if this is still set.
			this.pendingRadioPlay = true;
			if (bool2) {
				// The flag true skips the gate inside playPosSafe, which this method has already
				// closed.
				j = playPosSafe(paramInt1, paramInt2, true);
				this.pendingRadioPlay = false;
				i = j;
			}
			else if ((paramMusicPlayList.getSize() > 0) && (paramSongInfo != null)) {
				j = playSong(paramSongInfo, paramInt2, false);
				// The index is read after playSong because the live list now holds only the start
				// song.
				this.currentIndex = this.playList.indexOfSong(paramSongInfo);
				this.pendingRadioPlay = false;
				i = j;
			} else {
				// 25 means the source is empty or no start song could be chosen.
				i = 25;
			}

			j = i;
			MLog.w("MusicListManager", "initList------------------>5");
			final SongInfo songInfo = paramSongInfo;
			// The full list is loaded in the background while the chosen song starts.
			this.playThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Copies the full source into the live list and sets the current song; no
					// playback starts from this thread.
					MusicListManager.this.initLoading = true;
					MusicListManager.this.initLoadSecondary(paramMusicPlayList, songInfo, paramInt2);
					MusicListManager.this.initLoading = false;
					MusicListManager.this.playList.setFixedSizeEnabled(false);
				}
			});
			this.playThread.start();
		} catch (Throwable localThrowable) {
			// Throwable is rethrown unchanged after reporting any code already set.
			if (j != 0)
				notifyBackEvent(j, "播放(" + paramInt2 + ")");
			throw localThrowable;
		} finally {
			// Runs on every exit, including early returns, so the backup list is used for one
			// request only.
			this.pendingList = null;
		}

		if (i != 0)
			notifyBackEvent(i, "播放(" + paramInt2 + ")");
		return i;
	}

	/**
	 * Copies a list into the queue and chooses the current song without starting playback. Returns
	 * 0 on success, 7 on failure, 9 when the contents are already loaded, 8 when an asynchronous
	 * load began and 27 when that same list is already loading.
	 */
	private int initLoadSecondary(MusicPlayList paramMusicPlayList, SongInfo paramSongInfo, int paramInt) {
		int i = 7;
		int j = 0;
		MLog.w("MusicListManager", "initList load2------------------>1");
		try {
			MLog.w("MusicListManager", "initList load2------------------>2");
			// An empty list with a loader is filled asynchronously; the songs later arrive in
			// onRadioListLoaded.
			if (paramMusicPlayList.getSize() == 0) {
				if (paramMusicPlayList.getLoadList() != null) {
					MLog.w("MusicListManager", "initList load2------------------>3");
					synchronized (this.savedIndexLock) {
						// Source 1001 with a pending list means a load is running: the same list
						// gives 27, and a different pending loader is reloaded before this load
						// replaces it.
						if ((this.playSource == 1001) && (this.pendingPlayList != null)) {
							if (this.pendingPlayList.equals(paramMusicPlayList)) {
								j = 27;
								i = 27;
							} else if (this.pendingPlayList.getLoadList() != null) {
								this.pendingPlayList.getLoadList().reload();
							}
						}
						if (i != 27) {
							synchronized (this.playListLock) {
								// The queue and selection are cleared and listeners told before
								// loading, so the screen shows an empty queue while songs arrive.
								this.playList.clearPlayList();
							}
							this.playSource = 1001;
							this.currentIndex = -1;
							this.currentSong = null;
							notifyPlaySongChanged();
							this.pendingPlayList = paramMusicPlayList;
							// Give the connection up to two seconds to come up before loading.
							int k = 0;
							// Example: four waits of 500 ms, after which loading starts whether or
							// not the service is up.
							while ((ConnectionManager.service == null) && (k < 4)) {
								++k;
								try {
									Thread.sleep(500L);
								}
								catch (InterruptedException localInterruptedException)
								{
									localInterruptedException.printStackTrace();
								}
							}
							paramMusicPlayList.getLoadList().startLoading(appContext.getMainLooper());
							synchronized (this.playListLock) {
								this.playList.setListId(paramMusicPlayList.getListId());
								this.playList.setListKey(paramMusicPlayList.getListKey());
							}
							// A song still playing from the old queue is stopped.
							if (PlayerStateUtil.isPlaying())
								stopPlayback(0);
							notifyStateChanged();
							notifyPlaylistChanged(true);
							notifyPlaySongChanged();
							j = 8;
							i = 8;
						}
					}
					notifyBackEvent(i, "播放(" + paramInt + ")");
					return i;
				}
				MLog.w("MusicListManager", "initList load2------------------>4");
				notifyBackEvent(7, "播放(" + paramInt + ")");
				return i;
			}
			// A full list arriving while an asynchronous load is pending reloads that loader and
			// drops the pending list.
			if ((this.pendingPlayList != null) && (this.pendingPlayList.getLoadList() != null)) {
				MLog.w("MusicListManager", "initList load2------------------>5");
				this.pendingPlayList.getLoadList().reload();
				this.pendingPlayList = null;
			}
			boolean bool;
			synchronized (this.playListLock) {
				// A different list is copied in; a copy that fails or throws NullPointerException
				// ends with 7.
				if (!(paramMusicPlayList.equals(this.playList))) {
					MLog.w("MusicListManager", "initList load2------------------>7");
					boolean bool2;
					try {
						bool2 = this.playList.copyFrom(paramMusicPlayList);
					} catch (NullPointerException localNullPointerException) {
						bool2 = false;
					}
					if (!bool2) {
						notifyBackEvent(7, "播放(" + paramInt + ")");
						return i;
					}
					bool = false;
				}
				else {
					// The same list with identical songs returns 9 without notifying anyone.
					if (isSameList(this.playList.getPlayList(), paramMusicPlayList.getPlayList(), false)) {
						return 9;
					}
					MLog.w("MusicListManager", "initList load2------------------>6");
					// Same list, changed songs: bool records this so the current song can be kept
					// if it is still present.
					this.playList.copyFrom(paramMusicPlayList);
					bool = true;
				}
			}
			notifyPlaylistChanged(true);
			// Played-index history starts over with the new contents.
			this.playedIndexes.clear();
			synchronized (this.playListLock) {
				MLog.w("MusicListManager", "initList load2------------------>8");
				// A requested song that is present becomes current (or stays current), and shuffle
				// modes rebuild their order around it.
				if ((paramSongInfo != null) && (this.playList.containsSong(paramSongInfo))) {
					if ((bool) && (paramSongInfo != null) && (paramSongInfo.equals(this.currentSong))) {
						if ((this.playState == 104) || (this.playState == 105))
							this.playList.rebuildShuffleList(paramSongInfo);
						this.currentIndex = this.playList.indexOfSong(this.currentSong);
					} else {
						if ((this.playState == 104) || (this.playState == 105)) {
							this.playList.rebuildShuffleList(paramSongInfo);
						}
						this.currentSong = paramSongInfo;
						this.currentIndex = this.playList.indexOfSong(this.currentSong);
					}
				} else {
					// A missing song falls back to index 0 and event 6 tells listeners that the
					// requested song was not found.
					if ((this.playState == 104) || (this.playState == 105))
						this.playList.rebuildShuffleList(null);
					if (paramSongInfo != null) {
						notifyEventChanged(6, 0, 0);
					}
					this.currentIndex = 0;
					this.currentSong = this.playList.getSongAt(this.currentIndex);
				}

				notifyPlaySongChanged();
				return 0;
			}
		} catch (Throwable localThrowable) {
			if (j != 0)
				notifyBackEvent(j, "播放(" + paramInt + ")");
			throw localThrowable;
		}
	}

	/**
	 * Plays the song at currentIndex; the argument is only a source tag passed to later checks and
	 * messages. Returns 10 when the gate is closed, otherwise the play result, which listeners
	 * also receive when nonzero.
	 */
	public int playAtIndex(int paramInt) {
		int i;
		if (!(this.safeAnchor)) {
			MLog.e("MusicListManager", "play failed:safeAnchor = false");
			i = 10;
			notifyBackEvent(10, "播放(" + paramInt + ")");
			return i;
		}
		this.safeAnchor = false;
		MLog.e("MusicListManager", "play-->safeAnchor = false");
		scheduleSafeAnchorReset();
		i = safePlay(paramInt);
		if (i != 0)
			notifyBackEvent(i, "播放(" + paramInt + ")");
		return i;
	}

	/**
	 * Falls back to the main process's default song list, starting at a random index; returns 7
	 * when that list cannot be fetched.
	 */
	private int playFromService(int paramInt, boolean paramBoolean) {
		List<SongInfo> localList;
		try {
			localList = QQPlayerServiceNew.getMainProcessInterface().getDefaultSongList();
		}
		catch (Exception localException) {
			localException.printStackTrace();
			localList = null;
		}
		if (localList != null)
			return playListFromService(localList, ShuffleUtil.randomInt(0, localList.size() - 1), paramInt, paramBoolean);
		return 7;
	}

	/**
	 * Installs a song list from the main process. With the flag, it reopens the gate and plays
	 * from the given index; without it, it only loads the list and selects that index. Returns 7
	 * when no songs are available.
	 */
	private int playListFromService(List<SongInfo> paramList, int paramInt1, int paramInt2, boolean paramBoolean)
	{
		try {
			if ((paramList == null) || (paramList.size() == 0)) {
				paramList = QQPlayerServiceNew.getMainProcessInterface().getDefaultSongList();
			}
			if (paramList.size() == 0) {
				return 7;
			}
			if (paramBoolean) {
				// The callers reach here from playAtIndex, which has just closed the gate; without
				// reopening it, initPlayList would refuse with 10.
				this.safeAnchor = true;
				MusicPlayList localMusicPlayList = new MusicPlayList(1, 0L);
				localMusicPlayList.setPlayList(paramList);
				playFromListAt(localMusicPlayList, paramInt1, paramInt2, 0);
				return 0;
			}
			synchronized (this.playListLock) {
				this.playList.setListId(1);
				this.playList.setListKey(0L);
				this.playList.setPlayList(paramList);
				this.currentIndex = paramInt1;
				this.currentSong = this.playList.getSongAt(this.currentIndex);
				notifyPlaySongChanged();
				notifyPlaylistChanged(false);
				return 0;
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return 7;
	}

	/**
	 * Plays the song at currentIndex, or the default list when the queue is empty. A 7 from the
	 * default list sends event 2 with subWhat 10, which notifyEventChanged answers by setting
	 * playSource to 6.
	 */
	private int safePlay(int paramInt) {
		int i;
		SongInfo localSongInfo;
		MLog.w("MusicListManager", "safePlay------------------>1");
		synchronized (this.playListLock) {
			if (this.playList.getSize() == 0) {
				i = playFromService(paramInt, true);
				if (i == 7)
					notifyEventChanged(2, 10, 0);
				return i;
			}

			MLog.w("MusicListManager", "safePlay------------------>2");
			localSongInfo = this.playList.getSongAt(this.currentIndex);
		}
		i = playSong(localSongInfo, paramInt, false);
		MLog.w("MusicListManager", "safePlay ret = " + i);
		return i;
	}

	/**
	 * Direct plays pass automatic flag false and next flag 0.
	 */
	private int playSong(SongInfo paramSongInfo, int paramInt, boolean paramBoolean) {
		return playLogic(paramSongInfo, paramInt, paramBoolean, 0);
	}

	/**
	 * A local file counts only if it exists, is not a temporary file and the song asks for no
	 * particular quality (-1).
	 */
	private boolean isLocalSongReady(String paramString, SongInfo paramSongInfo)
	{
		return (paramString != null) && (Util4File.exists(paramString)) && (!(AudioFileUtil.isTempFile(paramString))) && (paramSongInfo.getQuality() == -1);
	}

	/**
	 * Plays a song after network checks. Wi-Fi or no connection plays directly. On mobile, a local
	 * file of suitable bit rate plays; otherwise the mobile-data settings decide between playing,
	 * stopping or skipping. The first int is a source tag (5 and 2 are treated as user-confirmed),
	 * the flag marks automatic advance, and the last int goes to the player.
	 */
	private int playLogic(SongInfo paramSongInfo, int paramInt1, boolean paramBoolean, int paramInt2) {
		int i = 0;
		// A null song returns 0, the success code, without playing anything.
		if (paramSongInfo == null) {
			return i;
		}
		MLog.w("MusicListManager", "playLogic------------------>1, song name = " + (paramSongInfo != null ? paramSongInfo.getName() : "null"));

		// Reset to 1003 so the display state follows the local player again.
		this.playSource = 1003;
		if ((!(NetworkUtil.isWifi())) && (NetworkUtil.isConnected())) {
			int j = paramSongInfo.getBitrate();
			int k = paramSongInfo.getQuality();
			int m = 24;
			int n = 0;
			boolean bool = false;
			try {
				bool = QQPlayerServiceNew.getMainProcessInterface().isHighQuality();
				n = getPlayListType();
			} catch (Exception localException2) {
				localException2.printStackTrace();
			}
			// Target bit rate by quality: 1 and 4 keep 128 only when a 128 file exists and
			// otherwise use the helper; -1 and 0 use the helper; 3 and 5 use 192, or 320 when such
			// a file exists; 6 and 10 use 800 for FLAC, 700 for APE, else 24; anything else stays
			// 24.
			switch (k) {
			case 1:
			case 4:
				if ((j == 128) && (Util4File.exists(paramSongInfo.getFilePath()))) {
					m = 128;
					break;
				}
				// otherwise use the default bit rate below
			case -1:
			case 0:
				m = BitRateHelper.getBitRate(paramSongInfo, NetworkUtil.isWifi(), bool);
				break;
			case 3:
			case 5:
				m = 192;
				if ((j == 320) && (Util4File.exists(paramSongInfo.getFilePath()))) {
					m = 320;
				}
				break;
			case 6:
			case 10:
				if (paramSongInfo.isFlac()) {
					m = 800;
					break;
				}
				if (paramSongInfo.isApe()) {
					m = 700;
				}
				break;
			default:
				break;
			}
			String str = null;
			try {
				str = QQPlayerServiceNew.getMainProcessInterface().getLocalFilePath(paramSongInfo, true);
				// Without a main-process path the song's own file path is used.
				if (str == null) {
					str = paramSongInfo.getFilePath();
				}
			}
			catch (Exception localException3) {
				localException3.printStackTrace();
			}
			// The local file is dropped when it is not ready, its bit rate differs from the
			// target, and the target is higher or a quality was requested. Example: a 128 file
			// with target 320 and quality -1 is kept only when isLocalSongReady holds.
			if (j > 0) {
				MLog.w("MusicListManager", "bit type is " + m + " and download type is " + j + " and list type is " + n);

				if ((!(isLocalSongReady(str, paramSongInfo))) && (m != j) && ((m > j) || (k != -1)))
					str = null;
			} else if (k != -1) {
				// With no known download bit rate, any requested quality drops the local file.
				str = null;
			}
			try {
				// The path is looked up again so a kept file is the one the main process reports.
				if (str != null)
					str = QQPlayerServiceNew.getMainProcessInterface().getLocalFilePath(paramSongInfo, true);
			}
			catch (Exception localException5) {
				localException5.printStackTrace();
			}
			// A usable local file plays without any mobile-data check.
			if (str != null) {
				MLog.w("MusicListManager", "playLogic------------------>3");
				i = playAndCheck(paramSongInfo, paramInt1, paramInt2);
			} else if (PlaybackStateHolder.getInstance().isMobileNetworkAllowed()) {
				boolean bool2 = false;
				try {
					bool2 = UnicomManager.isFreeFlowUser();
				}
				catch (Exception localException6)
				{
					localException6.printStackTrace();
				}
				try {
					// Free-flow users play after the one-time notice.
					if (bool2) {
						if (!this.unicomPrompted) {
							this.unicomPrompted = true;
							notifyBackEvent(14, "unicom(" + paramInt1 + ")");
						}
						MLog.w("MusicListManager", "playLogic------------------>4");
						return playAndCheck(paramSongInfo, paramInt1, paramInt2);
					}
					// With mobile data not yet allowed, a direct request from a source other than
					// 5 or 2 stops and returns 34 for paid songs or 16 otherwise; source 5 or 2,
					// or an automatic play, sends event 15, allows mobile data from now on and
					// plays.
					if (!this.mobileDataAllowed) {
						if ((paramInt1 != 5) && (paramInt1 != 2) && (!paramBoolean)) {
							stopPlayback(paramInt1);
							try {
								synchronized (this.playListLock) {
									this.currentSong = this.playList.getSongAt(this.currentIndex);
								}
								notifyPlaySongChanged();
							}
							catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
							{
							}
							return paramSongInfo.isPaySong() ? 34 : 16;
						}
						notifyBackEvent(15, "2g3g(" + paramInt1 + ")");
						this.mobileDataAllowed = true;
						MLog.w("MusicListManager", "playLogic------------------>5");
						return playAndCheck(paramSongInfo, paramInt1, paramInt2);
					}
					MLog.w("MusicListManager", "playLogic------------------>6");
					return playAndCheck(paramSongInfo, paramInt1, paramInt2);
				} catch (Exception localException7) {
					localException7.printStackTrace();
					i = 10;
				}
			}
			else if (paramBoolean) {
				// Mobile playback not permitted by the settings during automatic advance: skip to
				// the next song (12) or stop (13).
				MLog.w("MusicListManager", "playLogic------------------>7");
				synchronized (this.playListLock) {
					this.currentSong = this.playList.getSongAt(this.currentIndex);
				}
				notifyPlaySongChanged();
				i = tryPlayNextOnError() ? 12 : 13;
			}
			else
			{
				// Direct request with mobile playback not permitted: stop, returning 17 for
				// sources 5 and 2 (which also allow mobile data afterwards) and 18 otherwise.
				MLog.w("MusicListManager", "playLogic------------------>8");
				stopPlayback(paramInt1);
				synchronized (this.playListLock) {
					this.currentSong = this.playList.getSongAt(this.currentIndex);
				}
				notifyPlaySongChanged();
				if ((paramInt1 != 5) && (paramInt1 != 2)) {
					i = 18;
				} else {
					this.mobileDataAllowed = true;
					i = 17;
				}
			}
		} else {
			// Wi-Fi or no connection at all goes straight to the player.
			MLog.w("MusicListManager", "playLogic------------------>2");
			i = playAndCheck(paramSongInfo, paramInt1, paramInt2);
		}
		return i;
	}

	/**
	 * Makes the given song current and always notifies listeners. On a real change the outgoing
	 * song's quality returns to -1, the radio loader refreshes, and for list types 5 and 21 the
	 * outgoing song joins the history unless radioNextPending asks to skip it once.
	 */
	private void updateCurrentSong(SongInfo paramSongInfo) {
		if ((this.currentSong == null) || (!(this.currentSong.equals(paramSongInfo)))) {
			if (this.currentSong != null) {
				this.currentSong.setQuality(-1);
			}
			AsyncLoadList localAsyncLoadList;
			synchronized (this.playListLock) {
				localAsyncLoadList = this.playList.getLoadList();
			}
			if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList))) {
				((AbstractRadioList)localAsyncLoadList).initLoad(appContext.getMainLooper());
				boolean bool = ((getPlayListType() == 5) || (getPlayListType() == 21));
				if ((this.currentSong != null) && (bool)) {
					if (!(this.radioNextPending)) {
						((AbstractRadioList)localAsyncLoadList).addSong(this.currentSong);
						notifyPlayHistoryChanged();
					}
					else {
						this.radioNextPending = false;
					}
				}
			}
			this.currentSong = paramSongInfo;
		}
		notifyPlaySongChanged();
	}

	/**
	 * Sends the song to the renderer if one is attached (20), else checks that it can be played
	 * and starts the local player. Returns 6 for null, 12 or 13 after a skip, or the player's
	 * result.
	 */
	private int playAndCheck(SongInfo paramSongInfo, int paramInt1, int paramInt2) {
		int i = 0;
		if (paramSongInfo == null) {
			i = 6;
		} else if (playOnDlna(paramSongInfo)) {
			// The renderer path makes the song current without waiting for the device.
			MLog.w("MusicListManager", "playLogic QPlay");
			updateCurrentSong(paramSongInfo);
			i = 20;
		} else {
			MLog.d("MusicListManager", "playLogic song Action = " + paramSongInfo.getActions() + ",type = " + paramSongInfo.getType());

			boolean bool;
			// A non-blank path from the main process means a local copy exists; if that call
			// fails, the song's own file path is checked instead.
			try {
				String str = QQPlayerServiceNew.getMainProcessInterface().getLocalFilePath(paramSongInfo, true);
				bool = (str != null) && (str.trim().length() > 0);
			}
			catch (Exception localException) {
				MLog.e("MusicListManager", localException);
				bool = Util4File.exists(paramSongInfo.getFilePath());
			}

			// A song without a local copy that is not a try segment is skipped when it can neither
			// play nor be tried, or when it cannot fully play and the request came from the
			// next-song path (1).
			if ((!(bool)) && (!(paramSongInfo.isTrySegment())) && ((!(paramSongInfo.canPlayOrTry())) || ((!(paramSongInfo.canPlay())) && (paramInt2 == 1)))) {
				MLog.w("MusicListManager", "playLogic 歌曲不能播放 canPlayOrTry=" + paramSongInfo.canPlayOrTry() + ", song.canPlay()=" + paramSongInfo.canPlayOrTry() + ", isFromNext=" + paramInt2);
				i = tryPlayNextOnError() ? 12 : 13;
			} else {
				int j = this.player.play(paramSongInfo, paramInt2);
				MLog.w("MusicListManager", "playLogic playState = " + j);
				// Inserted songs are dropped once neither this song nor the one after it is one of
				// them.
				if ((!(this.playList.isFavorite(paramSongInfo))) && (!(this.playList.isFavorite(this.playList.getSongAt(this.currentIndex + 1)))))
					this.playList.clearFavorites();
				// Result 22 leaves currentSong unchanged.
				if (j == 22) {
					MLog.e("MusicListManager", "stop fail");
				} else {
					updateCurrentSong(paramSongInfo);
					int m;
					synchronized (this.playListLock) {
						m = this.playList.getListId();
					}
					// A listener veto becomes code 12 only when a skip was actually scheduled;
					// otherwise the play result is returned.
					if ((this.playerListener != null) && (this.playerListener.interceptPlayResult(j, m)) && (tryPlayNextOnError())) {
						i = 12;
					} else {
						// A failed start sets playSource to 6 so the display stops reporting the
						// local player's state.
						if (j != 0) {
							resetPlaySource();
						}

						// When the app is in the background the main process is asked to show the
						// play notification.
						if (!(DeviceIdUtil.isAppForeground(appContext))) {
							try {
								QQPlayerServiceNew.getMainProcessInterface().showPlayNotification(true);
							} catch (Exception localException2) {
								MLog.e("MusicListManager", localException2);
							}
						}
						i = j;
					}
				}
			}
		}
		return i;
	}

	/**
	 * Resumes playback: an attached renderer is told to play on a new thread (20). The local
	 * player resumes only from display states 5 or 501 (otherwise 21), with a non-empty list (else
	 * 7) and a current song (else 6). Source 5 passes false to resume.
	 */
	public int resumePlayback(int paramInt) {
		if (playDlnaRenderer()) {
			notifyBackEvent(20, "恢复播放(" + paramInt + ")");
			return 20;
		}
		if ((getDisplayPlayState() != 5) && (getDisplayPlayState() != 501)) {
			notifyBackEvent(21, "恢复播放(" + paramInt + ")");
			return 21;
		}
		boolean bool;
		synchronized (this.playListLock) {
			bool = this.playList.getSize() == 0;
		}
		if (bool) {
			notifyBackEvent(7, "恢复播放(" + paramInt + ")");
			return 7;
		}
		if (this.currentSong == null) {
			notifyBackEvent(6, "恢复播放(" + paramInt + ")");
			return 6;
		}
		if (paramInt == 5) {
			this.player.resume(false);
			return 0;
		}
		this.player.resume(true);
		return 0;
	}

	/**
	 * Player callback. Event 4 preloads the next song unless mode 101 repeats, event 1 advances
	 * unless inserted songs take over, event 11 removes an inserted song, and every other event is
	 * forwarded with its extra read as an Integer.
	 */
	@Override
	public void onPlayerEvent(int paramInt1, int paramInt2, Object paramObject) {
		MLog.w("MusicListManager", "notifyEvent what = " + paramInt1 + ",subWhat = " + paramInt2 + ",ex = " + paramObject);
		if ((paramInt1 == 4) && (this.playState != 101)) {
			this.player.setNextSong(getNextSong());
		}
		// This advance passes false, so in mode 101 playNextAuto replays the song.
		if ((paramInt1 == 1) && (!playInsertedSongs())) {
			playNextAuto(false);
		}
		if (paramInt1 == 11) {
			SongInfo localSongInfo = (SongInfo)paramObject;
			this.playList.removeFavorite(localSongInfo);
		} else {
			notifyEventChanged(paramInt1, paramInt2, ((Integer)paramObject).intValue());
		}
	}

	// In single-loop mode, plays the inserted songs first and then returns to the saved position.
	private boolean playInsertedSongs() {
		// Returns true when it has chosen the next song itself. In mode 101 with inserted songs:
		// off an inserted song, the index is saved and playback advances; on the last inserted
		// song, playback returns to the saved index; with more than one left, it advances.
		if ((this.playState == 101) && (this.playList.getFavoriteCount() > 0)) {
			if (!this.playList.isFavorite(this.currentSong)) {
				if (this.savedIndex == -1) {
					this.savedIndex = this.currentIndex;
				}
				gotoNextSong(true, 0);
				return true;
			}
			if (this.playList.getFavoriteCount() == 1) {
				if (this.savedIndex != -1) {
					playPosition(this.savedIndex, 0);
					this.savedIndex = -1;
					return true;
				}
			} else {
				gotoNextSong(true, 0);
			}
		}
		return false;
	}

	/**
	 * Only real changes are applied; each one notifies listeners and is recorded in the play
	 * statistics with its old and new value.
	 */
	private synchronized void setTransportState(int paramInt) {
		if (this.transportState != paramInt) {
			// Entering 4 posts message 20 to dlnaHandler after 5 s to look up the renderer again.
			if (4 == paramInt) {
				this.dlnaHandler.sendEmptyMessageDelayed(20, 5000L);
			}
			int i = this.transportState;
			this.transportState = paramInt;
			notifyStateChangedWith(paramInt);
			PlayStateStatistics.getInstance().onStateChanged(i, paramInt);
		}
	}

	/**
	 * The value is not passed on; listeners read the state back through getDisplayPlayState.
	 */
	@Override
	public void notifyStateChangedWith(int paramInt) {
		notifyStateChanged();
	}

	public int getBufferPercent() {
		return this.player.getBufferPercent();
	}

	@Override
	public void onPlayerInfo(int paramInt) {
	}

	/**
	 * Each listener's exception is caught so one failing listener does not stop the rest. The lock
	 * is held while calling out, so a callback must not add or remove listeners.
	 */
	private void notifyStateChanged() {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyStateChanged();
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyStateChanged] " + localException.toString());
					}
				}
			}
		}
	}

	/**
	 * Interprets event 2 before forwarding every event to listeners: subWhat 4 with extra 4, or
	 * subWhat 3 with extra -4, advances automatically; subWhat 4 with another extra, or any
	 * subWhat other than 1 to 3, sets playSource to 6. Listeners hear the event after any advance
	 * has started.
	 */
	private void notifyEventChanged(int paramInt1, int paramInt2, int paramInt3) {
		MLog.w("MusicListManager", "notifyEventChanged what = " + paramInt1 + ",subWhat = " + paramInt2 + ",ex = " + paramInt3);
		if (paramInt1 == 2) {
			if (paramInt2 == 4) {
				if (paramInt3 == 4) {
					playNextAuto(true);
				} else {
					resetPlaySource();
				}
			} else if ((paramInt2 != 3) && (paramInt2 != 1) && (paramInt2 != 2)) {
				resetPlaySource();
			} else if ((paramInt2 == 3) && (paramInt3 == -4)) {
				playNextAuto(true);
			}
		}
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyEvent(paramInt1, paramInt2, paramInt3);
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyEventChanged] " + localException.toString());
					}
				}
			}
		}
	}

	/**
	 * Sends a numbered outcome and a tag to listeners; the middle argument is always 0.
	 */
	private void notifyBackEvent(int paramInt, String paramString) {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyBackEvent(paramInt, 0, paramString);
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyBackEventChanged] " + localException.toString());
					}
				}
			}
		}
	}

	/**
	 * Besides telling listeners, it stops an attached renderer when the list is now empty and
	 * broadcasts the third-party change intent; the flag also clears inserted songs. appContext
	 * must already be set.
	 */
	private void notifyPlaylistChanged(boolean paramBoolean) {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyPlaylistChanged();
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyPlaylistChanged] " + localException.toString());
					}
				}
			}
		}
		stopIfEmpty();
		appContext.sendBroadcast(new Intent(BroadcastAction.ACTION_PLAYLIST_CHANGED_FOR_3RD_INTERFACE));
		if (paramBoolean) {
			this.playList.clearFavorites();
		}
	}

	private void notifyPlaySongChanged() {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyPlaySongChanged();
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyPlaySongChanged] " + localException.toString());
					}
				}
			}
		}
	}

	private void notifyRadioNextListChanged() {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyRadioNextListChanged();
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyRadioNextListChanged] " + localException.toString());
					}
				}
			}
		}
	}

	private void notifyDeleteSingleRadioSuccess() {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyDeleteSingleRadioSuccess();
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyDeleteSingleRadioSuccess] " + localException.toString());
					}
				}
			}
		}
	}

	private void notifyPlayHistoryChanged() {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyPlayHistoryChanged();
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyPlayHistoryChanged] " + localException.toString());
					}
				}
			}
		}
	}

	private void notifyPlayModeChanged() {
		synchronized (this.listenersLock) {
			if (this.listeners != null) {
				for (IPlayerCallback localListener : this.listeners) {
					try {
						localListener.notifyPlayModeChanged();
					} catch (Exception localException) {
						localException.printStackTrace();
						MLog.e("MusicListManager", "[notifyPlayModeChanged] " + localException.toString());
					}
				}
			}
		}
	}

	/**
	 * Stops the local player and sets playSource to 6, so getDisplayPlayState reports 6 until the
	 * next play; always returns 0.
	 */
	public int stopPlayback(int paramInt)
	{
		int i = stopPlayer(paramInt);
		resetPlaySource();
		return i;
	}

	private void resetPlaySource() {
		this.playSource = 6;
		notifyStateChangedWith(this.playSource);
	}

	private int stopPlayer(int paramInt) {
		// Source 8 also resets the player before stopping.
		if (paramInt == 8) {
			this.player.reset();
		}
		this.player.stop(false);
		return 0;
	}

	/**
	 * Pauses the renderer when attached (20); otherwise pauses the local player if it is playing,
	 * with false for sources 5 and 7, and returns 21 when nothing is playing.
	 */
	public int pausePlayback(int paramInt) {
		int i = 0;
		MLog.e("MusicListManager", "pause who call me :" + QQMusicUEConfig.callStack());
		if (!(pauseDlnaRenderer())) {
			if (PlayerStateUtil.isPlaying()) {
				if ((paramInt == 5) || (paramInt == 7))
					this.player.pause(false);
				else
					this.player.pause(true);
			} else {
				i = 21;
				notifyBackEvent(21, "暂停(" + paramInt + ")");
			}
		}
		else
		{
			i = 20;
			notifyBackEvent(20, "暂停(" + paramInt + ")");
		}
		return i;
	}

	public void setMobileDataAllowed(boolean paramBoolean)
	{
		this.mobileDataAllowed = paramBoolean;
	}

	/**
	 * Tries a renderer seek first; -1 means no renderer, and the local player seeks only when the
	 * gate is open. With the gate closed, no seek happens and the current estimated position is
	 * returned.
	 */
	public long seekWithFallback(long paramLong, int paramInt) {
		long l = seekTo(paramLong);
		if (l == -1L)
			if (this.safeAnchor) {
				this.safeAnchor = false;
				scheduleSafeAnchorReset();
				l = this.player.seek((int)paramLong);
			} else {
				MLog.e("MusicListManager", "play-->safeAnchor = false when seek");
				l = getDlnaPosition();
			}

		return l;
	}

	/**
	 * Public form of playPosSafe with the gate check enabled.
	 */
	public int playPosition(int paramInt1, int paramInt2) {
		return playPosSafe(paramInt1, paramInt2, false);
	}

	/**
	 * Plays the song at a position. Out-of-range positions give 11. The current position resumes
	 * when paused and then replays unless the player is busy (19). Another position becomes
	 * current and plays directly when the flag is set, or through the gated playAtIndex otherwise.
	 */
	private int playPosSafe(int paramInt1, int paramInt2, boolean paramBoolean) {
		int i = 11;
		MLog.w("MusicListManager", "playPosSafe------------------>1");
		synchronized (this.playListLock) {
			if ((paramInt1 < 0) || (paramInt1 >= this.playList.getSize())) {
				notifyBackEvent(11, "播放pos(" + paramInt2 + ")");
				return i;
			}
		}
		MLog.w("MusicListManager", "playPosSafe------------------>2");
		if (paramInt1 == this.currentIndex) {
			if ((getDisplayPlayState() == 5) || (getDisplayPlayState() == 501))
				resumePlayback(paramInt2);
			if (!(this.player.isBusy()))
				i = safePlay(paramInt2);
			else
				i = 19;
		}
		else {
			MLog.w("MusicListManager", "playPosSafe------------------>3");
			// Shuffle modes move the shuffle focus so the next steps continue from the chosen
			// song.
			if ((this.playState == 104) || (this.playState == 105))
				this.playList.setPlayFocus(paramInt1);
			this.currentIndex = paramInt1;
			// The flag is set by callers that have already closed the gate themselves.
			if (paramBoolean) {
				MLog.w("MusicListManager", "playPosSafe------------------>4");
				i = safePlay(paramInt2);
			} else {
				MLog.w("MusicListManager", "playPosSafe------------------>5");
				i = playAtIndex(paramInt2);
			}
		}
		return i;
	}

	/**
	 * An attached renderer reports transportState; otherwise source 1003 reports the local
	 * player's state and any other source is reported as is.
	 */
	public int getDisplayPlayState() {
		if (QPlayServiceHelper.sService != null)
			try {
				if (QPlayServiceHelper.sService.hasCurrentRenderer()) {
					return this.transportState;
				}
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		return (this.playSource == 1003) ? this.player.getPlayState() : this.playSource;
	}

	public long getTotalTime() {
		if (PlayerStateUtil.isStopped(getDisplayPlayState()))
			return 0L;
		return this.player.getTotalLength();
	}

	/**
	 * Stopped gives 0; with a renderer attached getRendererPosition returns 0, otherwise the local
	 * player's time is used.
	 */
	public long getCurrentPosition() {
		if (PlayerStateUtil.isStopped(getDisplayPlayState())) {
			return 0L;
		}
		long l = getRendererPosition();
		if (l == -1L) {
			l = this.player.getCurrentTime();
		}
		return l;
	}

	public int getZero() {
		return 0;
	}

	public boolean isPlayingLocally() {
		return this.player.isPlaying();
	}

	/**
	 * Uses the renderer estimate from computeDlnaPosition, falling back to the local played time
	 * when it gives -1.
	 */
	public long getDlnaPosition() {
		long l = computeDlnaPosition();
		if (l == -1L)
			l = this.player.getPlayedTime();
		return l;
	}

	/**
	 * Stopped gives 0; a renderer gives the song or try-segment length, otherwise the local
	 * player's duration.
	 */
	public long getDlnaDuration() {
		if (PlayerStateUtil.isStopped(getDisplayPlayState())) {
			return 0L;
		}
		long l = getRendererDuration();
		if (l == -1L) {
			l = this.player.getDuration();
		}
		return l;
	}

	/**
	 * Ends a pending asynchronous load only when the stopped loader belongs to the pending list;
	 * playSource then becomes 1002.
	 */
	public void onRadioLoadStopped(AsyncLoadList paramAsyncLoadList) {
		synchronized (this.playListLock) {
			if ((paramAsyncLoadList != null) && (this.pendingPlayList != null) && (this.pendingPlayList.getLoadList() != null) && (paramAsyncLoadList.equals(this.pendingPlayList.getLoadList()))) {
				this.pendingPlayList = null;
				this.playSource = 1002;
				notifyStateChanged();
			}
		}
	}

	/**
	 * Receives the songs of a pending asynchronous load: the pending list is filled, copied into
	 * the cleared live list, and the requested index plays if initPlayList is still waiting; an
	 * out-of-range index plays position 0.
	 */
	public void onRadioListLoaded(AsyncLoadList paramAsyncLoadList, ArrayList<SongInfo> paramArrayList, int paramInt) {
		MLog.w("MusicListManager", "loadRadioListSuc");
		synchronized (this.playListLock) {
			if ((paramAsyncLoadList != null) && (this.pendingPlayList != null) && (this.pendingPlayList.getLoadList() != null) && (paramAsyncLoadList.equals(this.pendingPlayList.getLoadList()))) {
				this.pendingPlayList.clearPlayList();
				this.pendingPlayList.setPlayList(paramArrayList);
				MLog.w("MusicListManager", "loadRadioListSuc-->2 mPlayList.size() is:" + this.playList.getSize());

				// The live list is cleared first so the copy always replaces its contents.
				if (this.playList.getSize() != 0) {
					this.playList.clearPlayList();
				}
				if (this.playList.getSize() == 0) {
					this.playList.copyFrom(this.pendingPlayList);
					if (this.pendingRadioPlay) {
						MLog.e("MusicListManager", "play:" + paramArrayList.size());
						// The flag true skips the gate, since the request that began this load was
						// already accepted.
						int i = playPosSafe((paramInt < 0) || (paramInt >= this.playList.getSize()) ? 0 : paramInt, 0, true);
						if (i > 0) {
							MLog.d("MusicListManager", "play h5 ret:" + i);
							// Codes 12 and 13 mean a skip already took over, so they are not
							// reported again.
							if ((i != 13) && (i != 12)) {
								notifyBackEvent(i, "");
							}
						}
						this.pendingRadioPlay = false;
					}
					// Source 1003 makes the display state follow the local player again.
					this.playSource = 1003;
					notifyStateChanged();
				}
				this.pendingPlayList = null;
				if ((this.playList != null) && (this.playList.getSize() > 0) && (this.playList.getListId() == 15)) {
					SongInfo[] arrayOfSongInfo = this.playList.getSongArray();
					if ((arrayOfSongInfo != null) && (arrayOfSongInfo.length > 0)) {
					}
				}
			}
		}
	}

	/**
	 * Computes where an inserted song goes, or -1 for no insertion. Mode 101 takes the next
	 * position; 103 the next position, wrapping to 0 only beyond the list size; 104 appends after
	 * the last entry or takes the next shuffle slot; 105 the next shuffle slot; other modes -1.
	 */
	private int getInsertIndex() {
		int i = this.currentIndex;
		if ((getPlayListType() != 5) && (getPlayListType() != 21)) {
			switch (this.playState) {
			case 101:
				++i;
				break;
			case 103:
				++i;
				// A value equal to the size is allowed and appends at the end.
				if ((i > this.playList.getSize()) || (i < 0))
					i = 0;
				break;
			case 104:
				synchronized (this.playListLock) {
					if (this.currentIndex == this.playList.getSize() - 1) {
						i = this.playList.getSize();
						break;
					}
					i = this.playList.peekNextIndex(this.currentSong);
					break;
				}
			case 105:
				synchronized (this.playListLock) {
					i = this.playList.peekNextIndex(this.currentSong);
					break;
				}
			default:
				i = -1;
				break;
			}
		} else {
			// Radio lists insert after the current song, capped at the last index: size 10 with
			// current index 9 gives 9.
			synchronized (this.playListLock) {
				int j = this.playList.getSize();
				++i;
				if (i >= j - 1)
					i = j - 1;
			}
		}
		return i;
	}

	/**
	 * Inserts songs to play after the current one, marking each as inserted (favorite). With an
	 * empty queue, the songs become a new list that starts playing; otherwise each goes to
	 * getInsertIndex().
	 */
	public void insertPlayList(MusicPlayList paramMusicPlayList) {
		// An empty or null argument falls back to the backup list.
		if ((paramMusicPlayList == null) || (paramMusicPlayList.getSize() <= 0))
			paramMusicPlayList = this.pendingList;
		if ((paramMusicPlayList == null) || (paramMusicPlayList.getSize() <= 0)) {
			return;
		}
		synchronized (this.playListLock) {
			ArrayList<SongInfo> localArrayList1 = paramMusicPlayList.getPlayList();
			if (isPlayListEmpty()) {
				MusicPlayList localMusicPlayList = new MusicPlayList(0, 0L);
				localMusicPlayList.copyFrom(paramMusicPlayList);
				for (SongInfo localSongInfo1 : localArrayList1) {
					localMusicPlayList.addFavorite(localSongInfo1);
				}
				playFromListAt(localMusicPlayList, 0, 0, 0);
			} else {
				// Songs are inserted in reverse at the same position so they end up in their
				// original order: [A, B] inserted at 5 becomes B then A at 5, giving A, B.
				Collections.reverse(localArrayList1);
				for (SongInfo localSongInfo2 : localArrayList1) {
					if (localSongInfo2 == null)
						continue;
					if (this.playList.containsSong(localSongInfo2)) {
						// A song already in the list is inserted again as a copy with a distinct key.
						SongInfo localSongInfo3 = new SongInfo(localSongInfo2.getId(), localSongInfo2.getType());
						localSongInfo3.copyFrom(localSongInfo2);
						// The key makes the copy distinct from the entry already in the list; the
						// first duplicate receives 0, the next 1.
						localSongInfo3.setInsertKey(this.titleCounter + "");
						this.titleCounter += 1;
						localSongInfo2 = localSongInfo3;
					}

					int i = getInsertIndex();
					// Modes without an insert position skip the song, and the song is not marked
					// as inserted.
					if (i == -1)
						continue;
					this.playList.addFavorite(localSongInfo2);

					// Sequential modes and radio lists insert at the position; shuffle modes
					// append the song to the list and place it in the shuffle order at that slot.
					if (((this.playState != 104) && (this.playState != 105)) || (getPlayListType() == 5) || (getPlayListType() == 21)) {
						this.playList.insertSong(i, localSongInfo2);
						continue;
					}
					int j = this.playList.getSize();
					this.playList.insertSong(j, localSongInfo2);
					this.playList.addShuffleItem(i, j);
				}
			}
			notifyPlaylistChanged(false);
		}
	}

	/**
	 * True only for songs marked as inserted.
	 */
	public boolean hasSong(SongInfo paramSongInfo) {
		return this.playList.isFavorite(paramSongInfo);
	}

	/**
	 * Counts inserted songs other than the current one.
	 */
	public int getNonCurrentCount() {
		if (this.playList.isFavorite(this.currentSong)) {
			return this.playList.getFavoriteCount() - 1;
		}
		return this.playList.getFavoriteCount();
	}

	/**
	 * Stops an attached renderer when no playable song is found forward from the current index;
	 * the search itself may move currentIndex to a playable song.
	 */
	private void stopDlnaIfNeeded() {
		if (QPlayServiceHelper.sService != null)
			try {
				if ((QPlayServiceHelper.sService.hasCurrentRenderer()) && (!(findPlayableDlnaSong(false)))) {
					QPlayServiceHelper.sService.stop(null);
					this.playStartTime = -1L;
					this.lastSeekPosition = 0L;
					setTransportState(6);
				}
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
	}

	/**
	 * Only in mode 105: asks the renderer which song follows the current one and moves
	 * currentIndex to that song's position, if the list holds it. Requires a current song.
	 */
	private void syncQPlayNext(boolean paramBoolean) {
		if (QPlayServiceHelper.sService != null)
			try {
				if (getPlayState() == 105) {
					long l = QPlayServiceHelper.sService.getNextSongId(this.currentSong.getId());
					SongInfo[] arrayOfSongInfo;
					synchronized (this.playListLock) {
						arrayOfSongInfo = this.playList.getSongArray();
					}
					for (int i = 0; i < arrayOfSongInfo.length; ++i) {
						SongInfo localSongInfo = arrayOfSongInfo[i];
						if ((localSongInfo != null) && (l == localSongInfo.getId())) {
							this.currentIndex = i;
							synchronized (this.playListLock) {
								this.currentSong = this.playList.getSongAt(this.currentIndex);
							}
							notifyPlaySongChanged();
							return;
						}
					}
					return;
				}
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
	}

	/**
	 * Returns 0 when an attached renderer handled the seek and -1 otherwise. Seeking to or past
	 * the song's end advances, or in modes 101 and 100 replays: requestSongDuration(null) queues a
	 * play task without a new URI, so the renderer restarts the track it already has.
	 */
	public long seekTo(long paramLong) {
		long l = -1L;
		IQPlayService localIQPlayService = QPlayServiceHelper.sService;
		try {
			if ((localIQPlayService != null) && (QPlayServiceHelper.sService.hasCurrentRenderer())) {
				this.playStartTime = -1L;
				this.lastSeekPosition = paramLong;
				SongInfo localSongInfo = this.currentSong;
				if (localSongInfo != null) {
					if (paramLong >= localSongInfo.getDuration()) {
						if ((this.playState != 101) && (this.playState != 100))
							gotoNextSong(true, 0);
						else
							requestSongDuration(null);
					}
					else {
						// A playing renderer shows 101 while the seek runs; the seek itself is
						// queued on dlnaHandler.
						if (this.transportState == 4) {
							setTransportState(101);
						}
						Message localMessage = Message.obtain(this.dlnaHandler, 18);
						localMessage.obj = Long.valueOf(paramLong);
						localMessage.sendToTarget();
					}
				}
				l = 0L;
			}
		}
		catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}

		return l;
	}

	/**
	 * Returns 0 with a renderer attached and -1 otherwise; callers take -1 to mean the local
	 * player applies.
	 */
	private long getRendererPosition() {
		if (QPlayServiceHelper.sService != null)
			try {
				if (QPlayServiceHelper.sService.hasCurrentRenderer()) {
					return 0L;
				}
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		return -1L;
	}

	/**
	 * With a renderer and a current song, a try segment's length is tryEnd minus tryBegin,
	 * otherwise the full duration; -1 in all other cases.
	 */
	private long getRendererDuration() {
		long l = -1L;
		if (QPlayServiceHelper.sService != null)
			try {
				if (QPlayServiceHelper.sService.hasCurrentRenderer()) {
					SongInfo localSongInfo = this.currentSong;
					if (localSongInfo != null)
						l = localSongInfo.isTrySegment() ? localSongInfo.getTryEnd() - localSongInfo.getTryBegin() : localSongInfo.getDuration();
				}
			}
			catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		return l;
	}

	/**
	 * Estimates the renderer position. While running it is now minus playStartTime; the first time
	 * that reaches the duration, a synthesized STOPPED broadcast is sent once. Paused, the stored
	 * position is used if it lies within 0 to the duration, else 0. Returns -1 without a renderer
	 * or a known position.
	 */
	private long computeDlnaPosition() {
		if (QPlayServiceHelper.sService != null) {
			try {
				if ((QPlayServiceHelper.sService.hasCurrentRenderer()) && (this.lastSeekPosition != -1L)) {
					long l1 = getRendererDuration();
					if (this.playStartTime != -1L) {
						this.lastSeekPosition = (System.currentTimeMillis() - this.playStartTime);
						// Example: an elapsed 200000 ms against a 200000 ms duration sends STOPPED
						// and sets stopNotified.
						if ((l1 > 0L) && (this.lastSeekPosition >= l1) && (!(this.stopNotified))) {
							this.stopNotified = true;
							if (appContext != null) {
								Intent localIntent1 = new Intent("ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED");
								localIntent1.putExtra("TRANSPORTSTATE_FROM_DMR", "STOPPED");
								appContext.sendBroadcast(localIntent1);
							}
						}
						return this.lastSeekPosition;
					}
					long l2 = 0L;
					if ((this.lastSeekPosition >= 0L) && (this.lastSeekPosition <= l1))
						l2 = this.lastSeekPosition;
					return l2;
				}
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			} catch (NullPointerException localNullPointerException) {
				localNullPointerException.printStackTrace();
			}
		}

		return -1L;
	}

	/**
	 * Returns true as soon as the play command thread starts, without waiting for the device's
	 * answer.
	 */
	private boolean playDlnaRenderer() {
		if (QPlayServiceHelper.sService != null)
			try {
				if (QPlayServiceHelper.sService.hasCurrentRenderer()) {
					new Thread(new Runnable()
					{
						@Override
						public void run() {
							try {
								QPlayServiceHelper.sService.play(null);
							} catch (Exception localException) {
								MLog.e("MusicListManager", localException);
							}
						}
					}).start();
					return true;
				}
			} catch (Exception localException) {
				MLog.e("MusicListManager", localException);
			}

		return false;
	}

	/**
	 * Shows 501 at once and 5 when the device confirms the pause; a refused pause is handled as a
	 * lost device.
	 */
	private boolean pauseDlnaRenderer() {
		if (QPlayServiceHelper.sService != null)
			try {
				if ((QPlayServiceHelper.sService != null) && (QPlayServiceHelper.sService.hasCurrentRenderer())) {
					setTransportState(501);
					this.playStartTime = -1L;
					new Thread(new Runnable()
					{
						@Override
						public void run() {
							if (QPlayServiceHelper.sService != null)
								try {
									if (!QPlayServiceHelper.sService.pause(null)) {
										MLog.w("MusicListManager", "pause()");
										QPlayServiceHelper.sService.handleCurrentDeviceLostUnexpectively();
									} else {
										MusicListManager.this.setTransportState(5);
									}
								}
								catch (RemoteException localRemoteException)
								{
									localRemoteException.printStackTrace();
								}
						}
					}).start();
					return true;
				}
			} catch (Exception localException) {
				MLog.e("MusicListManager", localException);
			}

		return false;
	}

	/**
	 * With a renderer and more than one song, searches in the given direction (true for backward)
	 * for a playable song; if none is found, an alert is broadcast and the renderer is stopped.
	 */
	private void handleDlnaNext(boolean paramBoolean) {
		synchronized (this.playListLock) {
			if (QPlayServiceHelper.sService != null)
				try {
					if ((QPlayServiceHelper.sService.hasCurrentRenderer()) && (this.playList.getSize() > 1) && (!(findPlayableDlnaSong(paramBoolean)))) {
						if (appContext != null) {
							Intent localIntent = new Intent("ACTION_FILTER_DLNA_SHOW_ALERT");
							localIntent.putExtra("SHOW_ALERT_CONTENT", appContext.getResources().getString(R.string.qplay_not_supported));
							appContext.sendBroadcast(localIntent);
						}
						setTransportState(6);
						this.lastSeekPosition = 0L;
						this.playStartTime = -1L;
						QPlayServiceHelper.sService.stop(null);
					}
				} catch (RemoteException localRemoteException) {
					localRemoteException.printStackTrace();
				}
				catch (Resources.NotFoundException localNotFoundException) {
					localNotFoundException.printStackTrace();
				}
		}
	}

	/**
	 * False without a service or when the query fails.
	 */
	private boolean isQPlayOrSonosQueue() {
		boolean bool = false;
		if (QPlayServiceHelper.sService != null)
			try {
				bool = (QPlayServiceHelper.sService.isQPlayQueue()) || (QPlayServiceHelper.sService.isSonosQueue());
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		return bool;
	}

	/**
	 * Returns false only when no service or renderer is available; whenever a renderer is attached
	 * the song is treated as handled, even if it cannot be played or an error occurs.
	 */
	private boolean playOnDlna(SongInfo paramSongInfo) {
		boolean bool = true;
		if (QPlayServiceHelper.sService == null) {
			return false;
		}
		boolean hasRenderer;
		try {
			hasRenderer = QPlayServiceHelper.sService.hasCurrentRenderer();
		} catch (Exception localException1) {
			MLog.e("MusicListManager", localException1);
			return false;
		}
		if (!hasRenderer)
			return false;
		try
		{
			if (paramSongInfo.isDlnaPlayable()) {
				// A queue renderer receives the track list and is then told which track to play by
				// song id.
				if (isQPlayOrSonosQueue()) {
					this.playStartTime = -1L;
					this.lastSeekPosition = 0L;
					long l = paramSongInfo.getId();
					synchronized (this.playListLock) {
						// The list is sent unconditionally when the isSameSongList check fails;
						// otherwise only when the renderer reports an empty or STOPPED state.
						if (!ShuffleUtil.isSameSongList(this.playList.getPlayList(), null)) {
							QPlayServiceHelper.sService.sendMsgSetTracksInfo(this.playList.getSongArray(), this.currentIndex, getPlayState(), false);
						}
						else {
							String str = QPlayServiceHelper.sService.getTransportInfo(null);
							if ((TextUtils.isEmpty(str)) || ("STOPPED".equals(str)))
								QPlayServiceHelper.sService.sendMsgSetTracksInfo(this.playList.getSongArray(), this.currentIndex, getPlayState(), true);
						}
						QPlayServiceHelper.sService.sendMsgSetTrackNum(l);
						return bool;
					}
				}
				// Other renderers go through requestSongDuration, which fetches durations first
				// when the song's duration is unknown.
				requestSongDuration(paramSongInfo);
				return bool;
			}
			// A song the renderer cannot play raises an alert and stops the renderer with state 6.
			if (appContext != null) {
				Intent localIntent = new Intent("ACTION_FILTER_DLNA_SHOW_ALERT");
				localIntent.putExtra("SHOW_ALERT_CONTENT", appContext.getString(R.string.qplay_not_supported));
				appContext.sendBroadcast(localIntent);
			}

			this.playStartTime = -1L;
			this.lastSeekPosition = 0L;
			QPlayServiceHelper.sService.stop(null);
			setTransportState(6);
			return bool;
		} catch (Exception localException2) {
			MLog.e("MusicListManager", localException2);
		}
		return bool;
	}

	/**
	 * Called after every list change: an empty list with an attached renderer stops the renderer,
	 * clears a queue renderer's tracks and stops the local player.
	 */
	private void stopIfEmpty() {
		if (QPlayServiceHelper.sService != null)
			try {
				synchronized (this.playListLock) {
					if ((this.playList.getSize() == 0) && (QPlayServiceHelper.sService.hasCurrentRenderer())) {
						setTransportState(6);
						QPlayServiceHelper.sService.stop(null);
						if (isQPlayOrSonosQueue()) {
							QPlayServiceHelper.sService.sendMsgRemoveTracks();
						}
						stopPlayback(0);
					}
				}
			} catch (Exception localException) {
				MLog.e("MusicListManager", localException);
			}
	}

	/**
	 * Looks for a renderer-playable song from currentIndex (0 if negative) and makes it current.
	 * It scans at most length minus one entries: with four songs starting at 3, forward checks 3,
	 * 0, 1 and backward checks 3, 2, 1; a one-song list is not scanned and gives false.
	 */
	private boolean findPlayableDlnaSong(boolean paramBoolean) {
		boolean bool = false;
		SongInfo[] arrayOfSongInfo;
		synchronized (this.playListLock) {
			arrayOfSongInfo = this.playList.getSongArray();
		}
		if (arrayOfSongInfo != null) {
			int i = this.currentIndex;
			if (i < 0) {
				i = 0;
			}
			int j = arrayOfSongInfo.length;
			if (j > 0) {
				for (int k = 0; k < j - 1; ++k) {
					// The modulo at the top of each pass wraps forward steps past the end back to
					// 0.
					i %= j;
					SongInfo localSongInfo = arrayOfSongInfo[i];
					if ((localSongInfo != null) && (localSongInfo.isDlnaPlayable())) {
						synchronized (this.playListLock) {
							this.currentIndex = i;
							this.currentSong = this.playList.getSongAt(this.currentIndex);
							bool = true;
						}
						break;
					}
					if (paramBoolean) {
						--i;
						if (i < 0)
							i += j;
					} else {
						++i;
					}
				}
			}

			// Listeners are told even when nothing was found.
			notifyPlaySongChanged();
		}
		return bool;
	}

	/**
	 * A known duration queues the play task on dlnaHandler; an unknown one (0 or less) fetches
	 * durations for the whole list, and durationCallback continues from there. Listeners are
	 * refreshed first in both cases.
	 */
	private void requestSongDuration(SongInfo paramSongInfo) {
		notifyPlaySongChanged();
		if ((paramSongInfo != null) && (paramSongInfo.getDuration() <= 0L)) {
			synchronized (this.playListLock) {
				QuerySongDuration.getSongDurationFromServer(this.playList.getSongArray(), this.durationCallback, appContext);
			}
		} else {
			Message localMessage = Message.obtain(this.dlnaHandler, 17);
			localMessage.obj = paramSongInfo;
			localMessage.sendToTarget();
		}
	}

	/**
	 * Sends the current list, index and mode to a queue renderer; does nothing for other
	 * renderers.
	 */
	private void syncTracksInfo()
	{
		if (QPlayServiceHelper.sService != null)
			try {
				if (isQPlayOrSonosQueue()) {
					synchronized (this.playListLock) {
						QPlayServiceHelper.sService.sendMsgSetTracksInfo(this.playList.getSongArray(), this.currentIndex, this.playState, false);
					}
				}
			}
			catch (RemoteException localRemoteException)
			{
				localRemoteException.printStackTrace();
			}
	}

	/**
	 * Shows state 6 when a renderer is attached, then stops the local player with a reset.
	 */
	public void stopDlnaPlayback()
	{
		if (QPlayServiceHelper.sService != null)
			try {
				if (QPlayServiceHelper.sService.hasCurrentRenderer())
					setTransportState(6);
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		stopPlayback(8);
	}

	/**
	 * Only saves the current mode; playback is not touched.
	 */
	public void pauseSonosQueue() {
		PlaybackStateHolder.getInstance().savePlayMode(this.playState);
	}

	/**
	 * Handles renderer broadcasts and returns true for the actions it handles; null intents, null
	 * actions or a missing service give false.
	 */
	public boolean handleDlnaIntent(Intent paramIntent) {
		boolean bool = false;
		if (paramIntent == null) {
			return bool;
		}
		String str = paramIntent.getAction();
		if ((str == null) || (QPlayServiceHelper.sService == null)) {
			return bool;
		}
		// A new renderer session stops the local player, resets the clock and selects the first
		// playable song from the current one.
		if ("ACTION_FILTER_DLNA_START".equalsIgnoreCase(str))
		{
			stopPlayback(0);
			this.stopNotified = false;
			this.lastSeekPosition = 0L;
			this.playStartTime = -1L;
			findPlayableDlnaSong(false);
			SongInfo localSongInfo = this.currentSong;
			if ((localSongInfo != null) && (localSongInfo.isDlnaPlayable())) {
				try {
					if (isQPlayOrSonosQueue()) {
						// An attach request skips the track push. Otherwise, known durations send
						// the list and start or select the track at once; unknown durations are
						// fetched and durationCallback pushes the list.
						if (!(paramIntent.getBooleanExtra("KEY_ATTACH", false))) {
							if (localSongInfo.getDuration() > 0L) {
								synchronized (this.playListLock) {
									QPlayServiceHelper.sService.sendMsgSetTracksInfo(this.playList.getSongArray(), this.currentIndex, getPlayState(), true);
								}
								if (QPlayServiceHelper.sService.isSonosQueue()) {
									QPlayServiceHelper.sService.sendMsgPlay();
								} else {
									SongInfo localSongInfo1 = this.currentSong;
									if (localSongInfo1 != null) {
										QPlayServiceHelper.sService.sendMsgSetTrackNum(localSongInfo1.getId());
									}
								}
								QPlayServiceHelper.sService.sendMsgSetPlayMode("REPEAT_ALL");
							} else {
								synchronized (this.playListLock) {
									QuerySongDuration.getSongDurationFromServer(this.playList.getSongArray(), this.durationCallback, appContext);
								}
							}
						}
					}
					else requestSongDuration(localSongInfo);
				}
				catch (RemoteException localRemoteException1) {
					localRemoteException1.printStackTrace();
				}
			} else {
				// No playable song: the renderer shows stopped (6).
				setTransportState(6);
			}
			bool = true;
		} else if ("ACTION_FILTER_DLNA_CURRENTTRACKINFO_CHANGED".equals(str)) {
			String str2 = paramIntent.getStringExtra("CurrentTrackMetaData");
			HashMap<String, String> localMap = null;
			try {
				// Sonos reports XML metadata and QPlay reports JSON; other renderers yield no map.
				if (QPlayServiceHelper.sService.isSonosQueue())
					localMap = Utils.getStateVariablesFromXML(str2);
				else if (QPlayServiceHelper.sService.isQPlayQueue())
					localMap = Utils.getVariableFromJSonString(str2);
			}
			catch (RemoteException localRemoteException2) {
				localRemoteException2.printStackTrace();
			}
			if (localMap != null) {
				String str3 = localMap.get("qq:songID");
				if (str3 != null) {
					long l = Long.valueOf(str3);
					synchronized (this.playListLock) {
						SongInfo[] arrayOfSongInfo = this.playList.getSongArray();
						if (arrayOfSongInfo != null) {
							// Scans every entry circularly from the current index: with five songs
							// and index 3, positions 3, 4, 0, 1, 2.
							int i = this.currentIndex;
							for (int j = arrayOfSongInfo.length + i; i < j; ++i) {
								int k = i % arrayOfSongInfo.length;
								SongInfo localSongInfo = arrayOfSongInfo[k];
								if ((localSongInfo == null) || (localSongInfo.getId() != l))
									continue;

								updateCurrentSong(localSongInfo);
								this.currentIndex = k;
								this.currentSong = this.playList.getSongAt(this.currentIndex);
								notifyPlaySongChanged();
								appContext.sendBroadcast(new Intent(BroadcastAction.ACTION_BIT_RATE_CHANGED));
								try {
									PlayerServiceConnector.playerService.showNotification();
								} catch (Exception localException1) {
									MLog.e("MusicListManager", localException1);
								}
								break;
							}
							try {
								// When the renderer's queue holds fewer tracks than the list and
								// it has reached its last song, the list is resent around the new
								// index.
								if ((QPlayServiceHelper.sService.isBeyondQueueSize()) && (QPlayServiceHelper.sService.getLastSongId() == l)) {
									QPlayServiceHelper.sService.sendMsgSetTracksInfo(this.playList.getSongArray(), this.currentIndex, getPlayState(), false);
								}
							}
							catch (RemoteException localRemoteException3)
							{
								localRemoteException3.printStackTrace();
							}
							MLog.w("MusicListManager", "refresh UI QPlay2");
						}
					}
				}
			}
			bool = true;
		} else if ("ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED".equals(str)) {
			// State changes run through dlnaStateHandler so their renderer queries happen one at a
			// time.
			Message localMessage = Message.obtain(this.dlnaStateHandler);
			localMessage.obj = paramIntent;
			localMessage.sendToTarget();
			bool = true;
		} else if ((!(str.equals("ACTION_FITLER_DLNA_LOST_CONTROL"))) && (!(str.equals("ACTION_FILTER_DLNA_START_STOP"))) && (!("ACTION_FILTER_DLNA_STOP_TIMER".equals(str)))) {
			// Closing while the renderer was playing (4) resumes on the local player; otherwise
			// playback stops.
			if ("ACTION_FILTER_DLNA_CLOSE".equals(str)) {
				this.stopNotified = false;
				if (this.transportState == 4)
					playAtIndex(0);
				else
					stopPlayback(0);
				notifyPlaySongChanged();
				bool = true;
			}
		} else {
			// Lost control, start-stop and stop-timer actions all reset the clock and show stopped
			// (6).
			this.stopNotified = false;
			this.lastSeekPosition = 0L;
			this.playStartTime = -1L;
			setTransportState(6);
			bool = true;
		}
		return bool;
	}

	/**
	 * Stops playback, empties the list and clears the selection; always returns 0.
	 */
	public int clearPlayList()
	{
		stopAndReset();
		synchronized (this.playListLock) {
			this.playList.clearPlayList();
		}
		this.currentIndex = -1;
		this.currentSong = null;
		notifyPlaylistChanged(true);
		return 0;
	}

	/**
	 * Removes songs from the last to the first, checking after each removal whether the renderer
	 * still has something to play.
	 */
	public void removeSongsFromList(ArrayList<SongInfo> paramArrayList) {
		if ((paramArrayList != null) && (paramArrayList.size() > 0))
			for (int i = paramArrayList.size(); i > 0; --i) {
				removeSongFromList(paramArrayList.get(i - 1), false);
				stopDlnaIfNeeded();
			}
	}

	/**
	 * With a renderer and a current song, reports the bit rate the helper would choose over Wi-Fi;
	 * otherwise the local player's bit rate.
	 */
	public int getPlayFormat() {
		if (QPlayServiceHelper.sService != null)
			try {
				if (QPlayServiceHelper.sService.hasCurrentRenderer()) {
					SongInfo localSongInfo = this.currentSong;
					if (localSongInfo != null) {
						boolean bool;
						try {
							bool = QQPlayerServiceNew.getMainProcessInterface().isHighQuality();
						} catch (Exception localException) {
							localException.printStackTrace();
							bool = false;
						}
						return BitRateHelper.getBitRate(localSongInfo, true, bool);
					}
				}
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
		return this.player.getBitRate();
	}

	/**
	 * Removes every occurrence of a song, using findSongIndex when the flag is set and indexOfSong
	 * otherwise; the lookup is repeated after each removal until it gives a negative index.
	 */
	public void removeSongFromList(SongInfo paramSongInfo, boolean paramBoolean) {
		this.playedIndexes.clear();
		int i;
		if (paramBoolean)
			i = findSongIndex(paramSongInfo);
		else {
			i = indexOfSong(paramSongInfo);
		}
		while (i >= 0) {
			// Removing the current song: while playing, modes 103 and 101 continue at the same
			// slot and other modes advance (unless a queue renderer is attached); when not
			// playing, the song in that slot is only selected.
			if ((paramSongInfo != null) && (paramSongInfo.equals(this.currentSong))) {
				boolean bool;
				synchronized (this.playListLock) {
					bool = this.playList.removeAt(i);
				}
				if (bool) {
					if (PlayerStateUtil.isPlaying(getDisplayPlayState())) {
						stopPlayback(0);
						int k;
						synchronized (this.playListLock) {
							k = this.playList.getSize();
						}
						if (k <= 0) {
							this.currentIndex = -1;
							this.currentSong = null;
							notifyPlaySongChanged();
							return;
						}
						int j;
						synchronized (this.playListLock) {
							// The slot wraps when the last entry was removed: with five songs
							// left, position 5 becomes 0.
							j = i % this.playList.getSize();
						}
						if ((getPlayState() != 103) && (getPlayState() != 101)) {
							if ((QPlayServiceHelper.sService == null) || (!(isQPlayOrSonosQueue()))) {
								gotoNextSong(true, 0);
							}
						} else {
							playPosition(j, 0);
						}
					}
					else {
						int k;
						synchronized (this.playListLock) {
							k = this.playList.getSize();
						}
						int j;
						if (k > 0) {
							synchronized (this.playListLock) {
								j = i % this.playList.getSize();
							}
						} else {
							j = -1;
						}
						this.currentIndex = j;
						if (this.currentIndex != -1) {
							synchronized (this.playListLock) {
								this.currentSong = this.playList.getSongAt(this.currentIndex);
							}
						} else {
							this.currentSong = null;
						}
						stopPlayback(0);
						notifyPlaySongChanged();
						if (QPlayServiceHelper.sService != null)
							try {
								QPlayServiceHelper.sService.stop(null);
							} catch (RemoteException localRemoteException) {
								localRemoteException.printStackTrace();
							}
					}
				}
			}
			else {
				// Removing another song only shifts positions, so the current index is looked up
				// again.
				synchronized (this.playListLock) {
					this.playList.removeAt(i);
					this.currentIndex = indexOfSong(this.currentSong);
				}
			}
			notifyPlaylistChanged(false);
			// The removed song also stops counting as an inserted song.
			this.playList.removeFavorite(paramSongInfo);

			if (paramBoolean)
				i = findSongIndex(paramSongInfo);
			else
				i = indexOfSong(paramSongInfo);
		}
	}

	/**
	 * Removes every occurrence of the song, then stops an attached renderer if nothing playable
	 * remains.
	 */
	public void removeSong(SongInfo paramSongInfo) {
		if (paramSongInfo != null) {
			removeSongFromList(paramSongInfo, false);
		}
		stopDlnaIfNeeded();
	}

	/**
	 * Replays the current song at the requested quality, which playLogic reads when choosing the
	 * bit rate; returns 10 when the gate is closed. A current song is required.
	 */
	public int playHighQuality(int paramInt)
	{
		int i;
		if (!(this.safeAnchor)) {
			i = 10;
			notifyBackEvent(10, "播放HQ");
			return i;
		}
		MLog.e("MusicListManager", "playHQ-->safeAnchor = false");
		this.safeAnchor = false;
		scheduleSafeAnchorReset();
		this.currentSong.setQuality(paramInt);
		i = playSong(this.currentSong, 0, false);
		if (i != 0)
			notifyBackEvent(i, "播放HQ");
		return i;
	}

	public int indexOfSong(SongInfo paramSongInfo) {
		synchronized (this.playListLock) {
			return this.playList.indexOfSong(paramSongInfo);
		}
	}

	public int findSongIndex(SongInfo paramSongInfo) {
		synchronized (this.playListLock) {
			return this.playList.findSongIndex(paramSongInfo);
		}
	}

	/**
	 * Appends songs when the given list is the live one, passing a shuffle flag in modes 104 and
	 * 105; a different list of type 3 only updates its first song in place. Listeners are told
	 * only in the append case.
	 */
	public void appendToPlayList(MusicPlayList paramMusicPlayList) {
		if ((paramMusicPlayList == null) || (paramMusicPlayList.getSize() <= 0)) {
			return;
		}
		boolean bool;
		synchronized (this.playListLock) {
			bool = paramMusicPlayList.equals(this.playList);
			if (bool) {
				this.playList.addToPlayList(paramMusicPlayList.getPlayList(), this.playList.getSize(), (this.playState == 104) || (this.playState == 105));
			}
			else if (paramMusicPlayList.getListId() == 3) {
				this.playList.updateSong(paramMusicPlayList.getPlayList().get(0));
			}
		}
		if (bool)
			notifyPlaylistChanged(true);
	}

	/**
	 * Compares by MusicPlayList equality, not by contents.
	 */
	public boolean isSamePlayList(MusicPlayList paramMusicPlayList)
	{
		if (paramMusicPlayList == null) {
			return false;
		}
		synchronized (this.playListLock) {
			return paramMusicPlayList.equals(this.playList);
		}
	}

	/**
	 * Compares song contents. The first songs must match unless either list is empty or the first
	 * list starts with null. With the flag, the first list must contain every song of the second;
	 * without it, both must contain each other, ignoring order and repeats. Example: [A, B] and
	 * [A, B, C] differ without the flag, while ([A, B, C], [A, B]) with the flag passes.
	 */
	private boolean isSameList(ArrayList<SongInfo> paramArrayList1, ArrayList<SongInfo> paramArrayList2, boolean paramBoolean) {
		boolean bool = true;
		if ((paramArrayList1 == null) || (paramArrayList2 == null)) {
			bool = false;
			return bool;
		}

		if ((paramArrayList1.size() <= 0) || (paramArrayList2.size() <= 0) || (paramArrayList1.get(0) == null) || (paramArrayList1.get(0).equals(paramArrayList2.get(0)))) {
			// An empty second list is always contained, so an empty argument counts as included.
			if (paramBoolean)
				bool = paramArrayList1.containsAll(paramArrayList2);
			else
				bool = (paramArrayList1.containsAll(paramArrayList2)) && (paramArrayList2.containsAll(paramArrayList1));
		}
		else {
			bool = false;
		}
		return bool;
	}

	public boolean isLocalPlayerAvailable()
	{
		return !(this.player.isDisabled());
	}

	public void setPlayerSource(String paramString, boolean paramBoolean) {
		this.player.setPlayerSource(paramString, paramBoolean);
	}

	/**
	 * Installs a radio loader into the live list and forwards its upcoming-song changes to
	 * listeners.
	 */
	public void setRadioList(PublicRadioList paramPublicRadioList) {
		paramPublicRadioList.setOnNextListChangedListener(new PublicRadioList.OnNextListChangedListener()
		{
			@Override
			public void onNextListChanged() {
				MusicListManager.this.notifyRadioNextListChanged();
			}
		});
		this.playList.setLoadList(paramPublicRadioList);
	}

	/**
	 * Reacts to logout by list type: 2 clears the list, 5 with key 99 clears it and resets the
	 * loader, 100 switches to the default list (played if something was playing, otherwise only
	 * loaded), and other types are kept.
	 */
	public void onLogout() {
		MLog.i("MusicListManager", "onLogout");
		int i;
		synchronized (this.playListLock) {
			i = this.playList.getListId();
		}
		switch (i) {
		case 2:
			clearPlayList();
			break;
		case 5:
			if (this.playList.getListKey() == 99L) {
				clearPlayList();
				AsyncLoadList localAsyncLoadList;
				synchronized (this.playListLock) {
					localAsyncLoadList = this.playList.getLoadList();
				}
				if ((localAsyncLoadList != null) && ((localAsyncLoadList instanceof AbstractRadioList)))
				{
					((PublicRadioList)localAsyncLoadList).reset();
				}
			}
			break;
		case 100:
			List<SongInfo> localList;
			try {
				localList = QQPlayerServiceNew.getMainProcessInterface().getDefaultSongList();
			} catch (Exception localException) {
				localException.printStackTrace();
				localList = null;
			}
			MusicPlayList localMusicPlayList = new MusicPlayList(1, 0L);
			localMusicPlayList.setPlayList(localList);
			if (PlayerStateUtil.isPlaying(getDisplayPlayState())) {
				playFromListAt(localMusicPlayList, 0, 0, 0);
				break;
			}
			playMusicList(localMusicPlayList, null, 0, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the previous session's list and position from the main process on a background
	 * thread without starting playback. An empty saved list loads the default list instead.
	 */
	public void loadLastList()
	{
		new Thread()
		{
			@Override
			public void run() {
				List<SongInfo> localList2 = null;
				int i = 0;
				MLog.w("MusicListManager", "loadLastList");
				try {
					LastFolderInfo localLastFolderInfo = QQPlayerServiceNew.getMainProcessInterface().getLastFolderInfo();
					int j;
					// The saved position is ignored when the app was started from a third party.
					if ((localLastFolderInfo != null) && (!(ProgramState.from3rdParty))) {
						j = localLastFolderInfo.getPlayFocus();
					} else {
						j = 0;
					}
					int k = QQPlayerServiceNew.getMainProcessInterface().getLastPlayListSize();
					MLog.w("MusicListManager", "lastPlayListSize = " + k);

					// Lists of up to 1000 songs come in one call.
					if (k <= 1000 && k > 0) {
						localList2 = QQPlayerServiceNew.getMainProcessInterface().getLastPlayList();
					} else if (k > 1000) {
						// Large lists are fetched in chunks of 1000.
						localList2 = new ArrayList<SongInfo>();
						for (int m = 0; m < k; m += 1000) {
							// Example for 2500 songs: calls with (0, 1000), (1000, 2000) and
							// (2000, 2499).
							int n = m + 1000 < k ? m + 1000 : k - 1;
							localList2.addAll(QQPlayerServiceNew.getMainProcessInterface().getLastPlayList(m, n));
						}
					} else if (k == 0) {
						// The saved mode is restored, with 103 as its default, before the default
						// list loads.
						MusicListManager.this.changePlayState(PlaybackStateHolder.getInstance().getPlayMode(103), 0, true);
						MusicListManager.this.playListFromService(null, j >= 0 ? j : i, 0, false);
						return;
					}
					if ((localLastFolderInfo != null) && (!(ProgramState.from3rdParty))) {
						j = localLastFolderInfo.getPlayFocus();
						// A saved position outside the loaded list restarts at 0.
						if ((j < 0) || ((localList2 != null) && (j >= localList2.size())))
							j = 0;
						MLog.w("MusicListManager", "plauFocus  = " + j);
						long l = localLastFolderInfo.getFolderId();
						int m = localLastFolderInfo.getFolderType();
						synchronized (MusicListManager.this.playListLock) {
							MusicListManager.this.playList.setListId(m);
							MusicListManager.this.playList.setListKey(l);
						}
					}
					if ((localList2 != null) && (!(ProgramState.from3rdParty)))
					{
						synchronized (MusicListManager.this.playListLock) {
							MusicListManager.this.changePlayState(PlaybackStateHolder.getInstance().getPlayMode(), 0, false);
							MusicListManager.this.playList.setPlayList(localList2);
							// The list clamps the index once more before the song is read.
							MusicListManager.this.currentIndex = MusicListManager.this.playList.clampIndex(j);
							MusicListManager.this.currentSong = MusicListManager.this.playList.getSongAt(MusicListManager.this.currentIndex);
							MusicListManager.this.notifyPlaySongChanged();
							MusicListManager.this.notifyPlaylistChanged(false);
						}
					}
				} catch (Exception localException2) {
					localException2.printStackTrace();
				}
			}
		}
		.start();
	}

	/**
	 * Removes the first song of the given list when that list is the live one, then resends the
	 * queue to a queue renderer, selecting a track when the current song was removed; other
	 * renderers are stopped if nothing playable remains.
	 */
	public void removeListSong(MusicPlayList paramMusicPlayList, boolean paramBoolean) {
		if ((paramMusicPlayList != null) && (paramMusicPlayList.getSize() > 0)) {
			SongInfo localSongInfo = paramMusicPlayList.getSongAt(0);
			boolean bool;
			synchronized (this.playListLock) {
				bool = paramMusicPlayList.equals(this.playList);
			}
			if ((bool) && (localSongInfo != null)) {
				boolean bool1 = localSongInfo.equals(this.currentSong);

				removeSongFromList(localSongInfo, paramBoolean);

				if (QPlayServiceHelper.sService != null)
					try {
						if (isQPlayOrSonosQueue())
							synchronized (this.playListLock) {
								if ((bool1) && (this.playList.getSize() > 0)) {
									QPlayServiceHelper.sService.sendMsgSetTracksInfo(this.playList.getSongArray(), this.currentIndex, getPlayState(), true);
									SongInfo localSongInfo1 = this.currentSong;
									long l = (localSongInfo1 != null) ? localSongInfo1.getId() : -1L;
									QPlayServiceHelper.sService.sendMsgSetTrackNum(l);
								} else {
									QPlayServiceHelper.sService.sendMsgSetTracksInfo(this.playList.getSongArray(), this.currentIndex, getPlayState(), false);
								}
							}
					}
					catch (RemoteException localRemoteException) {
						localRemoteException.printStackTrace();
					}
			}
		}
		if ((QPlayServiceHelper.sService != null) && (!isQPlayOrSonosQueue()))
			stopDlnaIfNeeded();
	}

	/**
	 * Player errors are swallowed.
	 */
	public void setVolume(float paramFloat) {
		try {
			this.player.setVolume(paramFloat);
		}
		catch (Exception localException)
		{
		}
	}

	public boolean isEqualizerEnabled() {
		return this.player.isEqualizerEnabled();
	}

	public void toggleEqualizer() {
		this.player.toggleEqualizer();
	}

	public boolean isVolumeBoostEnabled()
	{
		return this.player.isVolumeBoostEnabled();
	}

	public void setVolumeBoostEnabled(boolean paramBoolean)
	{
		try {
			this.player.setVolumeBoostEnabled(paramBoolean);
		} catch (Exception localException) {
			MLog.e("MusicListManager", localException);
		}
	}

	/**
	 * Without a player, mode 0 and a null name are reported.
	 */
	public int getAudioEffectMode()
	{
		return this.player != null ? this.player.getAudioEffectMode() : 0;
	}

	public String getAudioEffectName()
	{
		return this.player != null ? this.player.getAudioEffectName() : null;
	}

	public class IllegalPlayListException extends Exception
	{
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Runs renderer play and seek tasks one after another. The head of the task list is running;
	 * each task's onPostExecute removes it and starts the next. Messages: 17 play, 18 seek, 19 the
	 * watchdog started after a play, 20 a renderer lookup.
	 */
	class PlayMessageHandler extends Handler
	{
		private ArrayList<DlnaTaskInfo> tasks = new ArrayList<DlnaTaskInfo>();

		@Override
		public void handleMessage(Message paramMessage) {
			// Messages 19 and 20 leave both tasks null, so nothing is queued for them.
			DlnaTaskInfo localDlnaTaskInfo = new DlnaTaskInfo();
			switch (paramMessage.what) {
			case 17:
				if (paramMessage.obj != null) {
					localDlnaTaskInfo.song = ((SongInfo)paramMessage.obj);
				}
				localDlnaTaskInfo.playTask = new PlaySongTask();
				// A new play request replaces every queued task except the running one.
				while (1 < this.tasks.size()) {
					this.tasks.remove(1);
				}
				break;
			// A new seek drops waiting seeks, counting from 1 so the running head stays, while
			// waiting plays are kept.
			case 18:
				localDlnaTaskInfo.seekPosition = (Long)paramMessage.obj;
				localDlnaTaskInfo.seekTask = new SeekTask();
				int i = 1;
				try {
					while (i < this.tasks.size()) {
						if (this.tasks.get(i).seekTask != null) {
							this.tasks.remove(i);
							continue;
						}
						i++;
					}
				} catch (Exception localException) {
				}
				break;
			// Watchdog: if the renderer is neither playing nor paused, the queue and pending
			// messages are cleared and the current song is retried up to twice on non-queue
			// renderers before advancing; otherwise the state is rebroadcast so dlnaStateHandler
			// updates the clock.
			case 19:
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground(Void... paramAnonymousArrayOfVoid)
					{
						try {
							if (QPlayServiceHelper.sService != null) {
								String str = QPlayServiceHelper.sService.getTransportInfo(null);
								if (str != null) {
									if ((!"PLAYING".equals(str)) && (!"PAUSED_PLAYBACK".equals(str))) {
										PlayMessageHandler.this.removeCallbacksAndMessages(null);
										PlayMessageHandler.this.tasks.clear();
										MLog.w("MusicListManager", "next song 2");
										if ((!(MusicListManager.this.isQPlayOrSonosQueue())) && (MusicListManager.nextRetryCount < 2)) {
											MusicListManager.nextRetryCount += 1;
											MusicListManager.this.playAtIndex(0);
										} else {
											MusicListManager.nextRetryCount = 0;
											MusicListManager.this.gotoNextSong(true, 0);
										}
									} else {
										MusicListManager.nextRetryCount = 0;
										Intent localIntent = new Intent("ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED");
										localIntent.putExtra("TRANSPORTSTATE_FROM_DMR", str);
										MusicListManager.appContext.sendBroadcast(localIntent);
									}
								}
							}
						}
						catch (Exception localException) {
							localException.printStackTrace();
						}
						return null;
					}
				}
				.execute(new Void[0]);
				break;
			case 20:
				try {
					((DLNAManager)ManagerRegistry.getInstance(6)).hasCurrentRenderer();
				} catch (Exception localException) {
					MLog.e("MusicListManager", localException);
				}
				break;
			default:
				break;
			}
			// A task starts immediately only when it is the only entry; otherwise a finishing task
			// will start it.
			if ((localDlnaTaskInfo.seekTask != null) || (localDlnaTaskInfo.playTask != null)) {
				this.tasks.add(localDlnaTaskInfo);
			}
			MLog.w("MusicListManager", "mDlnaAsyncTaskList " + this.tasks.size());
			if (this.tasks.size() == 1)
				executeNextTask();
		}

		/**
		 * The PENDING check matters because an AsyncTask can be executed only once; a play task
		 * also restarts the 30 s watchdog.
		 */
		private void executeNextTask()
		{
			DlnaTaskInfo localDlnaTaskInfo = this.tasks.get(0);
			if (localDlnaTaskInfo.playTask != null) {
				if (localDlnaTaskInfo.playTask.getStatus() == AsyncTask.Status.PENDING) {
					localDlnaTaskInfo.playTask.execute(new SongInfo[] { localDlnaTaskInfo.song });
					removeMessages(19);
					sendEmptyMessageDelayed(19, 30000L);
				}
			}
			else if (localDlnaTaskInfo.seekTask.getStatus() == AsyncTask.Status.PENDING)
				localDlnaTaskInfo.seekTask.execute(new Long[] { Long.valueOf(localDlnaTaskInfo.seekPosition) });
		}

		/**
		 * Resets the clock, shows 101, then stops the renderer, sets the new URI when a song is
		 * given and plays; a confirmed PLAYING is broadcast so the state handler starts the clock,
		 * and a refused play is handled as a lost device.
		 */
		class PlaySongTask extends AsyncTask<SongInfo, Void, Void>
		{
			@Override
			protected Void doInBackground(SongInfo... paramArrayOfSongInfo)
			{
				SongInfo localSongInfo = null;
				if (paramArrayOfSongInfo[0] != null) {
					localSongInfo = paramArrayOfSongInfo[0];
				}
				MusicListManager.this.lastSeekPosition = 0L;
				MusicListManager.this.playStartTime = -1L;
				MusicListManager.this.setTransportState(101);
				try {
					if (QPlayServiceHelper.sService != null) {
						QPlayServiceHelper.sService.stop(null);
						if (localSongInfo != null) {
							QPlayServiceHelper.sService.setAVTransportURI(localSongInfo, null);
						}
						if (QPlayServiceHelper.sService.play(null)) {
							String str = QPlayServiceHelper.sService.getTransportInfo(null);
							if ((MusicListManager.appContext != null) && ("PLAYING".equals(str))) {
								Intent localIntent = new Intent("ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED");
								localIntent.putExtra("TRANSPORTSTATE_FROM_DMR", "PLAYING");
								MusicListManager.appContext.sendBroadcast(localIntent);
							}
						} else {
							MLog.w("MusicListManager", "PlayToDlnaDevice play()");
							QPlayServiceHelper.sService.handleCurrentDeviceLostUnexpectively();
						}
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				// Listeners of the bit-rate intent are told after every play attempt.
				MusicListManager.appContext.sendBroadcast(new Intent(BroadcastAction.ACTION_BIT_RATE_CHANGED));
				return null;
			}

			/**
			 * Drops this finished task from the head and starts the next one.
			 */
			@Override
			protected void onPostExecute(Void paramVoid) {
				if (PlayMessageHandler.this.tasks.size() > 0)
					PlayMessageHandler.this.tasks.remove(0);
				if (!(PlayMessageHandler.this.tasks.isEmpty()))
					PlayMessageHandler.this.executeNextTask();
			}
		}

		/**
		 * Sends one seek in ms to the renderer; the queue advances in onPostExecute as for play
		 * tasks.
		 */
		class SeekTask extends AsyncTask<Long, Void, Void>
		{
			@Override
			protected Void doInBackground(Long... paramArrayOfLong) {
				long l = paramArrayOfLong[0];
				if (QPlayServiceHelper.sService != null)
					try {
						QPlayServiceHelper.sService.seek(l, null);
					} catch (RemoteException localRemoteException) {
						localRemoteException.printStackTrace();
					}
				return null;
			}

			@Override
			protected void onPostExecute(Void paramVoid) {
				if (PlayMessageHandler.this.tasks.size() > 0)
					PlayMessageHandler.this.tasks.remove(0);
				if (!(PlayMessageHandler.this.tasks.isEmpty()))
					PlayMessageHandler.this.executeNextTask();
			}
		}

		class DlnaTaskInfo
		{
			public SongInfo song;
			public long seekPosition;
			public PlaySongTask playTask = null;
			public SeekTask seekTask = null;
		}
	}

	/**
	 * Reads the duration reply: key 0 holds play times in seconds, key 1 the matching song ids,
	 * key 2 the result code.
	 */
	private class PlayTimeParser extends XmlResponse
	{
		private String[] paths = null;

		public PlayTimeParser()
		{
			if (this.paths == null) {
				this.paths = new String[] { "root.body.item.playtime", "root.body.item.gl", "root.meta.ret" };
			}

			for (String path : this.paths) this.reader.addKey(path);
		}

		public Vector<String> getPlayTimes() {
			return this.reader.getNonEmptyValues(0);
		}

		public Vector<String> getSongIds()
		{
			return this.reader.getNonEmptyValues(1);
		}

		@Override
		public int getCode()
		{
			// A missing or unreadable code becomes -100.
			return decodeInteger(this.reader.getFirstValue(2), -100);
		}
	}

	/**
	 * Runs on the timer thread 500 ms after a request and reopens the gate for the next play
	 * request.
	 */
	private class SafeAnchorResetTask extends TimerTask
	{
		@Override
		public void run()
		{
			try
			{
				MLog.e("MusicListManager", "Handler-->safeAnchor = true");
				MusicListManager.this.safeAnchor = true;
				MusicListManager.this.safeAnchorResetTask.cancel();
			} catch (Exception localException) {
				MLog.e("MusicListManager", localException);
			}
		}
	}
}
