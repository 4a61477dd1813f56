/*
 * Gathers the string constants shared by the DLNA and QPlay code: broadcast action names, a
 * permission name, UPnP AVTransport variable names and transport states, data keys, and event tag
 * names. The nested classes only group constants, so each is read as DlnaConfig.Group.NAME with no
 * instance. One field, DMR_MAX_VOLUMN, is mutable static state rather than a constant.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

public class DlnaConfig {

	public final static String INTENT_KEY_QPLAY_DEVICE = "INTENT_KEY_QPLAY_DEVICE";
	
	
	/**
	 * Neither final nor initialized, so it holds null until some code assigns it, and every reader
	 * in the process sees the last value written.
	 */
	public static String DMR_MAX_VOLUMN;
	/**
	 * A permission name, not an action, which is why it carries no ACTION_ prefix.
	 */
	public static final String SEND_BROADCAST_PROMISSION = "com.tencent.qqmusicpad.permission.sendBroadcastPromission";
	/**
	 * Each action's value repeats its constant name, so a receiver that filters on the literal
	 * string matches the same broadcasts as one that uses the constant.
	 */
	public static final String ACTION_FILTER_DLNA_VOLUME_CHANGED = "ACTION_FILTER_DLNA_VOLUME_CHANGED";
	public static final String ACTION_FILTER_DLNA_MUTE_CHANGED = "ACTION_FILTER_DLNA_MUTE_CHANGED";
	public static final String ACTION_FILTER_DLNA_DLNASWITCHED_CHANGED = "ACTION_FILTER_DLNA_DLNASWITCHED_CHANGED";
	public static final String ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED = "ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED";
	public static final String ACTION_FILTER_DLNA_CURRENTTRACKINFO_CHANGED = "ACTION_FILTER_DLNA_CURRENTTRACKINFO_CHANGED";
	public static final String ACTION_FILTER_DLNA_START = "ACTION_FILTER_DLNA_START";
	public static final String ACTION_FILTER_DLNA_CLOSE = "ACTION_FILTER_DLNA_CLOSE";
	public static final String ACTION_FILTER_DLNA_START_STOP = "ACTION_FILTER_DLNA_START_STOP";
	public static final String ACTION_FILTER_DLNA_STOP_TIMER = "ACTION_FILTER_DLNA_STOP_TIMER";
	public static final String ACTION_FILTER_DLNA_STOP_SUCCESSFULLY = "ACTION_FILTER_DLNA_STOP_SUCCESSFULLY";
	/**
	 * The name and the value share the FITLER spelling, so any filter must use this constant or
	 * that exact string.
	 */
	public static final String ACTION_FITLER_DLNA_LOST_CONTROL = "ACTION_FITLER_DLNA_LOST_CONTROL";
	public static final String ACTION_FILTER_DLNA_STOP_CONNECTING_DEVICE = "ACTION_FILTER_DLNA_STOP_CONNECTING_DEVICE";
	public static final String ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED = "ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED";
	
	
	public static final String ACTION_FILTER_DLNA_SHOW_ALERT = "ACTION_FILTER_DLNA_SHOW_ALERT";
	public static final String ACTION_FILTER_DLNA_NOT_SUPPORT_ALERT = "ACTION_FILTER_DLNA_NOT_SUPPORT_ALERT";
	public static final String ACTION_FILTER_DLNA_UPGRADE_REMINDER = "ACTION_FILTER_DLNA_UPGRADE_REMINDER";
	
	/**
	 * These are inner classes, not static ones, but their fields are compile-time constants, which
	 * Java allows, so they are read without an enclosing instance.
	 */
	public class ActionScanner {
		public static final String ACTION_FILTER_DLNA_FINDDEVICE = "ACTION_FILTER_DLNA_FINDDEVICE";
		public static final String ACTION_FILTER_DLNA_NODEVICE = "ACTION_FILTER_DLNA_NODEVICE";
	}	

	public class AVTransport {
		/**
		 * Values are UPnP AVTransport variable names and must keep their exact case.
		 */
		public final static String CURRENTTRANSPORTSTATE = "CurrentTransportState";
		public final static String TRACKDURATION = "TrackDuration";
		public final static String RELTIME = "RelTime";
		public final static String TRACKURI = "TrackURI";
	}

	/**
	 * Values are the UPnP TransportState strings, so a paused renderer reports PAUSED_PLAYBACK,
	 * not PAUSE.
	 */
	public class DLNAPLAYER_STATE {
		public final static String DLNAPLAY_STATE_PAUSE = "PAUSED_PLAYBACK";
		public final static String DLNAPLAY_STATE_PLAYING = "PLAYING";
		public final static String DLNAPLAY_STATE_STOPPED = "STOPPED";
		public final static String DLNAPLAY_STATE_NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";
		public final static String DLNAPLAY_STATE_TRANSITIONING = "TRANSITIONING";
	}

	public class DLNADataName {
		public final static String MUTE = "MUTE";
		public final static String VOLUME_FROM_DMR = "VOLUME_FROM_DMR";
		public final static String AVTRANSPORT_URI = "AVTRANSPORT_URI";
		public final static String TRANSPORTSTATE_FROM_DMR = "TRANSPORTSTATE_FROM_DMR";
		public final static String QUEUE_CONTEXT = "QUEUE_CONTEXT";
		public final static String QUEUE_UDN = "QUEUE_UDN";
		public final static String DLNA_SHARED_OFF = "DLNA_SHARED_OFF";
		
		public final static String DLNA_SHARED_NOT_SHOW_NOT_SUPPORT_ALERT = "DLNA_SHARED_NOT_SHOW_NOT_SUPPORT_ALERT";//不再提醒不支持DLNA的设备
		public final static String DLNA_SHARED_NOT_REMIND_UPGRADE = "DLNA_SHARED_NOT_REMIND_UPGRADE";//不再提醒升级
		public final static String SHOW_ALERT_CONTENT = "SHOW_ALERT_CONTENT";
	}

	/**
	 * Tag names keep UPnP's mixed case, and SongID's value includes the qq: prefix, so it names
	 * the prefixed element rather than a bare songID.
	 */
	public class EventTagName {
		public final static String CurrentTrackMetaData = "CurrentTrackMetaData";
		public final static String CurrentTrackURI = "CurrentTrackURI";
		public final static String CurrentTrack = "CurrentTrack";
		public final static String SongID = "qq:songID";
	}

}
