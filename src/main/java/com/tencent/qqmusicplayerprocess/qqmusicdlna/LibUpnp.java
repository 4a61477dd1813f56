/*
 * Wraps a native UPnP library to find media renderers on the network and to drive them with
 * AVTransport and RenderingControl actions. Every native call goes through a public wrapper that
 * catches UnsatisfiedLinkError, logs it and returns a default (-1, null or an empty string), so a
 * missing library shows up as a default value rather than an error. Device events are forwarded to
 * every registered listener in registration order. Before that, onDeviceAdded finds the renderer
 * in the device tree and stores its service attribute maps on the device. The control methods read
 * serviceType and controlURL from those stored maps, send one action with InstanceID 0 through
 * sendAction and judge the reply with LibUpnpArgument.isSucceed, so a device that onDeviceAdded
 * has not filled in yields false, null or an empty string.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import com.tencent.qqmusiccommon.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class LibUpnp {

	private final static String TAG = LibUpnp.class.getSimpleName();
	/**
	 * Shared by all callers and notified in list order. addLibUpnpListener skips null but not
	 * duplicates, so a listener added twice is called twice per event, and removeLibUpnpListener
	 * removes only one occurrence.
	 */
	private static ArrayList<LibUpnpListener> mListeners = new ArrayList<LibUpnpListener>();
	private static native String convertLocalFilePathtoHttpPath(String localFilePath,  String avTransportURL);
	/**
	 * Returns an empty string when the native library is unavailable; otherwise it returns
	 * whatever the native conversion gives for the file path and the renderer's transport URL.
	 */
	public static String getHttpUrlbyFilePath(String strFilePath, String mAVTransportURL){
		String strUrl = "";
		try{
			strUrl = convertLocalFilePathtoHttpPath(strFilePath,  mAVTransportURL);
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
		return strUrl;
	}

	private static native int _subscribeFast(String url, int expire);
	/**
	 * The expiry goes to native code unchanged; if the library is unavailable the result is -1.
	 */
	public static int subscribe(String url, int expire) {
		int nRet = -1;
		try{
			nRet = _subscribeFast(url, expire);
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
		return nRet;
	}
	private static native void _unsubscribeFast(String url);
	public static void unsubscribe(String url){
		// A null or empty URL returns here without reaching native code.
		if(url == null || url.equals("")) {
			return;
		}
		try{
			_unsubscribeFast(url);
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
	}

	static {
		// A load failure is only logged, so class initialization still completes. Each later
		// native call then throws UnsatisfiedLinkError, which its wrapper catches and turns into
		// its default result.
		try{
			System.loadLibrary("upnp-jni");
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
	}
	/**
	 * Keeps a discovered device only if the renderer in its tree offers both AVTransport and
	 * RenderingControl. The service maps are stored on the device passed in, not on the renderer.
	 * For a root device whose embedded child is the MediaRenderer, the root gets the fields,
	 * mMediaRendererDevice points to the child, and listeners receive the root.
	 */
	private static void onDeviceAdded(LibUpnpDevice device) {
		LibUpnpDevice mediaRendererDevice = getMediaRendererDevice(device);
		if (mediaRendererDevice == null) return;
		if (mediaRendererDevice.mVecService == null) return;
		HashMap<Object, Object> hmAVTransport = null;
		HashMap<Object, Object> hmRenderingCtrl = null;
		LibUpnpService sonosGroupRenderingCtrlService = null;
		LibUpnpService qplayService = null;
		for (int i = 0; i < mediaRendererDevice.mVecService.length; i++) {
			LibUpnpService service = mediaRendererDevice.mVecService[i];
			// Null services, and services whose attribute map lacks a serviceType key, are
			// skipped.
			if (service == null || service.mMapAttribute == null
					|| !service.mMapAttribute.containsKey("serviceType"))
				continue;
			HashMap<Object, Object> hmServiceAttr = service.mMapAttribute;
			String serviceType = (String) hmServiceAttr.get("serviceType");

			// Matching is exact string equality including the version suffix, so a service
			// reported as version 2 of these types matches none of them.
			String SERVICE_AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
			String SERVICE_RENDERINGCONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
			String SERVICE_GROUPRENDERINGCONTROL = "urn:schemas-upnp-org:service:GroupRenderingControl:1";
			String SERVICE_ALLSHARE = "urn:schemas-tencent-com:service:QPlay:1";

			// If the renderer lists two services of the same type, the later one overwrites the
			// earlier.
			if (SERVICE_AVTRANSPORT.equals(serviceType)) {
				hmAVTransport = hmServiceAttr;
			} else if (SERVICE_RENDERINGCONTROL.equals(serviceType)) {
				hmRenderingCtrl = hmServiceAttr;
			} else if (SERVICE_GROUPRENDERINGCONTROL.equals(serviceType)) {
				sonosGroupRenderingCtrlService = mediaRendererDevice.mVecService[i];
			} else if (SERVICE_ALLSHARE.equals(serviceType)) {
				qplayService = service;
			}
		}
		// Without both mandatory services the device is dropped silently: no listener hears of it
		// and its fields stay unset. The group-rendering and vendor services are optional and may
		// be stored as null.
		if(hmAVTransport == null || hmRenderingCtrl == null){
		    return;
        }
		device.mAVTransportServiceAttr = hmAVTransport;
		device.mRenderingCtrlServiceAttr = hmRenderingCtrl;
		device.mMediaRendererDevice = mediaRendererDevice;
		device.mSonosGroupRenderingCtrlService = sonosGroupRenderingCtrlService;
		device.mQPlayService = qplayService;

		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onDeviceAdded(device);
		}
	}

	/**
	 * Depth-first search. The device itself wins if its deviceType is exactly MediaRenderer
	 * version 1; otherwise the result is the first match among embedded devices in array order,
	 * recursing into each. A null device or a null child array ends that branch with null.
	 */
	private static LibUpnpDevice getMediaRendererDevice(LibUpnpDevice device) {
		if(device == null){
			return null;
		}
		if (device.mMapAttribute != null
				&& device.mMapAttribute.size() > 0) {
			String deviceType = (String) device.mMapAttribute
					.get("deviceType");
			if ("urn:schemas-upnp-org:device:MediaRenderer:1"
					.equals(deviceType)) {
				return device;
			}
		}
		if(device.mVecDevice != null){
			for(int i = 0; i < device.mVecDevice.length; i++){
				LibUpnpDevice d = getMediaRendererDevice(device.mVecDevice[i]);
				if(d != null){
					return d;
				}
			}
		}
		return null;
	}


	private static void onDeviceRemoved(String udn) {
		// Only the UDN reaches listeners; this class keeps no list of devices of its own to
		// update.
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onDeviceRemoved(udn);
		}
	}
	
	private static void onStateVariablesChanged(String udn, HashMap<Object, Object> variables, int expire) {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onStateVariablesChanged(udn, variables, expire);
		}
	}
	private static native int _start();
	/**
	 * Gives -1 when the library is unavailable; otherwise it gives the native start result.
	 */
	public static int start(){
		int nRet = -1;
		try{
			nRet = _start();
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
		return nRet;
	}
	
	private static native void _stop();
	public static void stop() {
		try{
			_stop();
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
	}
	
	private static native LibUpnpArgument[] _sendAction(String serviceType, String controlURL, String actionName, LibUpnpArgument[] reqArgs);
	/**
	 * Returns null when the library is unavailable. isSucceed treats null as failure and isTimeout
	 * treats it as a timeout, so callers cannot tell a missing library from a timed-out action.
	 */
	public static LibUpnpArgument[] sendAction(String serviceType, String controlURL, String actionName, LibUpnpArgument[] reqArgs) {
		LibUpnpArgument[] arrArguments = null;
		try{
			arrArguments = _sendAction(serviceType, controlURL, actionName, reqArgs);
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
		return arrArguments;
	}
	
	private static native int _search(String serviceType, int mx);
	/**
	 * Looks only for MediaRenderer version 1 devices, the same type getMediaRendererDevice
	 * accepts.
	 */
	public static int search() {
		int nRet = -1;
		try{
			nRet = _search("urn:schemas-upnp-org:device:MediaRenderer:1", 2);
		}catch(UnsatisfiedLinkError le) {
			MLog.e(TAG, le.getMessage());
		}
		return nRet;
	}

	public static void addLibUpnpListener(LibUpnpListener l) {
		if (l != null)
			mListeners.add(l);
	}

	public static void removeLibUpnpListener(LibUpnpListener l) {
		mListeners.remove(l);
	}

	/**
	 * Returns false without sending anything when the device is null or onDeviceAdded never stored
	 * an AVTransport map on it.
	 */
	public static boolean play(LibUpnpDevice device) {
		boolean bSucc = false;
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] {
					new LibUpnpArgument("InstanceID", "0"),
					new LibUpnpArgument("Speed", "1"), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"Play", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	public static boolean pause(LibUpnpDevice device) {
		boolean bSucc = false;
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] { new LibUpnpArgument(
					"InstanceID", "0"), };
			// The action name is sent as written here, in the standard case.
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"Pause", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	/**
	 * Overloads the no-argument stop, which shuts down the native library; this overload only
	 * sends Stop to one renderer.
	 */
	public static boolean stop(LibUpnpDevice device) {
		boolean bSucc = false;
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] { new LibUpnpArgument(
					"InstanceID", "0"), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"Stop", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	/**
	 * Defaults the unit to REL_TIME and sends the position unchanged: seek(device, "00:01:30")
	 * sends Unit REL_TIME and Target 00:01:30, with no format check here.
	 */
	public static boolean seek(LibUpnpDevice device, String strPos) {
		return seek(device, "REL_TIME", strPos);
	}

	public static boolean seek(LibUpnpDevice device, String type, String strPos) {
		boolean bSucc = false;
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] {
					new LibUpnpArgument("InstanceID", "0"),
					new LibUpnpArgument("Unit", type),
					new LibUpnpArgument("Target", strPos), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"Seek", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	/**
	 * The volume is sent as its decimal text with no clamping, so 150 becomes "150" and any range
	 * check is left to the renderer.
	 */
	public static boolean setVolume(LibUpnpDevice device, int volume) {
		boolean bSucc = false;
		if (device != null
				&& device.mRenderingCtrlServiceAttr != null) {
			String serviceType = (String) device.mRenderingCtrlServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mRenderingCtrlServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] {
					new LibUpnpArgument("InstanceID", "0"),
					new LibUpnpArgument("Channel", "Master"),
					new LibUpnpArgument("DesiredVolume", Integer
							.toString(volume)) };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"SetVolume", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	/**
	 * Uses the optional group-rendering service found by onDeviceAdded instead of
	 * RenderingControl, and sends no Channel argument. Returns false when that service was not
	 * found.
	 */
	public static boolean setGroupVolume(LibUpnpDevice device, int volume) {
		boolean bSucc = false;
		if (device != null && device.mSonosGroupRenderingCtrlService != null
				&& device.mSonosGroupRenderingCtrlService.mMapAttribute != null) {
			String serviceType = (String) device.mSonosGroupRenderingCtrlService.mMapAttribute
					.get("serviceType");
			String controlURL = (String) device.mSonosGroupRenderingCtrlService.mMapAttribute
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] {
					new LibUpnpArgument("InstanceID", "0"),
					new LibUpnpArgument("DesiredVolume", Integer
							.toString(volume)) };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"SetGroupVolume", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	/**
	 * Sends true as "1" and false as "0" on the Master channel.
	 */
	public static boolean setMute(LibUpnpDevice device, boolean bMute) {
		boolean bSucc = false;
		if (device != null
				&& device.mRenderingCtrlServiceAttr != null) {
			String serviceType = (String) device.mRenderingCtrlServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mRenderingCtrlServiceAttr
					.get("controlURL");
			String desiredMute = "0";
			if (bMute)
				desiredMute = "1";
			LibUpnpArgument[] args = new LibUpnpArgument[] {
					new LibUpnpArgument("InstanceID", "0"),
					new LibUpnpArgument("Channel", "Master"),
					new LibUpnpArgument("DesiredMute", desiredMute), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"SetMute", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	public static boolean setGroupMute(LibUpnpDevice device, boolean bMute) {
		boolean bSucc = false;
		if (device != null && device.mSonosGroupRenderingCtrlService != null
				&& device.mSonosGroupRenderingCtrlService.mMapAttribute != null) {
			String serviceType = (String) device.mSonosGroupRenderingCtrlService.mMapAttribute
					.get("serviceType");
			String controlURL = (String) device.mSonosGroupRenderingCtrlService.mMapAttribute
					.get("controlURL");
			String desiredMute = "0";
			if (bMute)
				desiredMute = "1";
			LibUpnpArgument[] args = new LibUpnpArgument[] {
					new LibUpnpArgument("InstanceID", "0"),
					new LibUpnpArgument("DesiredMute", desiredMute), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"SetGroupMute", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	/**
	 * Returns null when the device is not set up or the action fails. On success the map holds
	 * every non-null returned argument by name, including the trailing status argument that
	 * isSucceed checked; a repeated name keeps its last value.
	 */
	public static HashMap<String, String> getPositionInfo(LibUpnpDevice device) {
		HashMap<String, String> hm_PositionInfo = null;
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] { new LibUpnpArgument(
					"InstanceID", "0"), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"GetPositionInfo", args);
			if (LibUpnpArgument.isSucceed(retArgs)) {
				hm_PositionInfo = new HashMap<String, String>();
				for (int i = 0; i < retArgs.length; i++) {
					LibUpnpArgument retArg = retArgs[i];
					if(retArg != null){
					    hm_PositionInfo.put(retArg.argName, retArg.argValue);
                    }
				}
			}
		}
		return hm_PositionInfo;
	}

	/**
	 * Builds its result the same way as getPositionInfo, null on failure.
	 */
	public static HashMap<String, String> getTransportInfo(LibUpnpDevice device) {
		HashMap<String, String> hm_TransportInfo = null;
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");

			LibUpnpArgument[] args = new LibUpnpArgument[] { new LibUpnpArgument(
					"InstanceID", "0"), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"GetTransportInfo", args);
			if (LibUpnpArgument.isSucceed(retArgs)) {
				hm_TransportInfo = new HashMap<String, String>();
				for (int i = 0; i < retArgs.length; i++) {
					LibUpnpArgument retArg = retArgs[i];
					if(retArg != null){
					    hm_TransportInfo.put(retArg.argName, retArg.argValue);
                    }
				}
			}
		}
		return hm_TransportInfo;
	}

	public static boolean setAVTransportURI(LibUpnpDevice device,
			String currentURI, String currentURIMetaData) {
		boolean bSucc = false;
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] {
					new LibUpnpArgument("InstanceID", "0"),
					new LibUpnpArgument("CurrentURI", currentURI),
					new LibUpnpArgument("CurrentURIMetaData",
							currentURIMetaData), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"SetAVTransportURI", args);
			bSucc = LibUpnpArgument.isSucceed(retArgs);
		}
		return bSucc;
	}

	/**
	 * Returns the value of the first returned argument named CurrentURI. An empty string means the
	 * device was not set up, the action failed or no such argument came back.
	 */
	public static String getMediaInfo(LibUpnpDevice device) {
		String currentURI = "";
		if (device != null
				&& device.mAVTransportServiceAttr != null) {
			String serviceType = (String) device.mAVTransportServiceAttr
					.get("serviceType");
			String controlURL = (String) device.mAVTransportServiceAttr
					.get("controlURL");
			LibUpnpArgument[] args = new LibUpnpArgument[] { new LibUpnpArgument(
					"InstanceID", "0"), };
			LibUpnpArgument[] retArgs = sendAction(serviceType, controlURL,
					"GetMediaInfo", args);
			if (LibUpnpArgument.isSucceed(retArgs)) {
				for (int i = 0; i < retArgs.length; i++) {
					LibUpnpArgument retArg = retArgs[i];
					if (retArg.argName.equals("CurrentURI")) {
						return retArg.argValue;
					}
				}
			}
		}
		return currentURI;
	}
}
