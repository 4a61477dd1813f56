/*
 * Manages a play queue on a Sonos speaker over UPnP, on top of the shared state held by
 * QueueManager. setDevice resolves the device's Queue service, and that service is the endpoint
 * for every queue action: CreateQueue, ReplaceAllTracks, RemoveAllTracks, AttachQueue and Browse.
 * createQueue stores a timestamp as the owner context so that checkAttachQueue can later recognise
 * a queue this app created. checkAttachQueue queries the device on a background thread and hands
 * the result to a main-thread Handler. That handler takes over the queue only if every song in it
 * is a playable song in the local playlist, and then broadcasts the device's track and transport
 * state.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Queue manager for Sonos renderers. It is reached as a lazily created singleton that getInstance
 * registers with QueueManager.
 */
public class SonosQueueManager extends QueueManager{
	private static final String TAG 											= QueueManager.class.getSimpleName();
	private static final String OWNER_ID 										= "AndroidQQMusic";
	private static final String KEY_HASHMAP 									= "KEY_HASHMAP";
	
	public static final String KEY_ATTACH 										= "KEY_ATTACH";
	public static final String KEY_QUEUE_ID 									= "KEY_QUEUE_ID";
	public static final String KEY_NUMBER_OF_TRACKS 							= "KEY_NUMBER_OF_TRACKS";
	public static final String KEY_DESIRED_FIRST_TRACK_NUM 						= "KEY_DESIRED_FIRST_TRACK_NUM";
	public static final String KEY_STARTING_INDEX 								= "KEY_STARTING_INDEX";
	public static final String KEY_IS_SHUFFLE 									= "KEY_IS_SHUFFLE";
	public static final String KEY_QUEUE_CONTEXT_ID 							= "KEY_QUEUE_CONTEXT_ID";
																				
																				
	private LibUpnpService mQueueService 										= null;

	private final String ARG_NAME_QUEUE_ID 										= "QueueID";
	private final String ARG_NAME_UPDATE_ID 									= "UpdateID";
	private final String ARG_NAME_CONTAINER_URI 								= "ContainerURI";
	private final String ARG_NAME_CONTAINER_METADATA 							= "ContainerMetaData";
	private final String ARG_NAME_NUMBER_OF_URIs 								= "NumberOfURIs";
	private final String ARG_NAME_ENQUEUE_URIs_AND_METADATA 					= "EnqueuedURIsAndMetaData";

	/**
	 * Private so that the only instance is the one built in SingletonClassInstance.
	 */
	private SonosQueueManager(){}
	
	private static class SingletonClassInstance {
		private static final SonosQueueManager instance = new SonosQueueManager();
	}
																				
	/**
	 * Returns nothing: it registers the holder-class singleton through QueueManager.setInstance,
	 * and the JVM creates that singleton on first access.
	 */
	public static void getInstance() {
		QueueManager.setInstance(SingletonClassInstance.instance, 10);
	}
																				
	public void setContext(Context context) {
		mContext = context;
	}
																				
	/**
	 * A null device drops the queue service and empties mSongIdList. Otherwise the Queue service
	 * is looked up and the device UDN is recorded. mCurrentDevice is replaced in both cases.
	 */
	public void setDevice(LibUpnpDevice device) {
		if (device == null) {
			mQueueService = null;
			mSongIdList.clear();
		} else {
			mQueueService = getQueueService(device);
			setQueueDeviceUDN(device.getUDN());
		}
		mCurrentDevice = device;
	}
																				
	/**
	 * Finds the Sonos Queue service on the device or on one of its sub-devices.
	 */
	private LibUpnpService getQueueService(LibUpnpDevice device){
		// When the device has no service array, the method returns null right away and does not
		// search its sub-devices.
		if(device.mVecService != null ){
			for (int i = 0; i < device.mVecService.length; i++) {
				LibUpnpService service = device.mVecService[i];
				if ("urn:schemas-sonos-com:service:Queue:1".equals(service.mMapAttribute.get("serviceType"))) {
					return service;
				}
			}
		} else {
			return null;
		}
		//Hierarchical traversal
		if (device.mVecDevice != null) {
			for (int j = 0; j < device.mVecDevice.length; j++) {
				LibUpnpService queueService = getQueueService(device.mVecDevice[j]);
				if (queueService != null) {
					return queueService;
				}
			}
		}
		
		return null;
	}

																				
	/**
	 * Returns "" when no queue service is known or the action fails. mQueueID changes only when
	 * the reply carries a QueueID.
	 */
	public String createQueue() {
		String qId = "";
		if (mQueueService == null || mQueueService.mMapAttribute == null) {
			return qId;
		}

		// The current time becomes the owner context. checkAttachQueue compares it later with the
		// QueueOwnerContext the device reports, to tell whether this app created the queue.
		long context = System.currentTimeMillis();
		setQueueContext(context);
		
		LibUpnpArgument[] args = new LibUpnpArgument[] {
				new LibUpnpArgument("QueueOwnerID", OWNER_ID),
				new LibUpnpArgument("QueueOwnerContext", String.valueOf(context)) };
	
		LibUpnpArgument[] retArgs = LibUpnp.sendAction(
				(String) mQueueService.mMapAttribute.get("serviceType"),
				(String) mQueueService.mMapAttribute.get("controlURL"), "CreateQueue",
				args);
	
		if (LibUpnpArgument.isSucceed(retArgs)) {
			for (int i = 0; i < retArgs.length; i++) {
				if (retArgs[i].argName.equals("QueueID")) {
					qId = retArgs[i].argValue;
					mQueueID = qId;
					break;
				}
			}
		}
		
		return qId;
	}
																				
	/**
	 * Sends the whole song array as one ReplaceAllTracks action. It returns false when there is no
	 * service, when no DOM document or XML transformer can be created, or when the action fails.
	 */
	private boolean replaceAllTracks(SongInfo []songsInfo,int firstTrackNum, String numberOfURIs){
		if (mQueueService == null || mQueueService.mMapAttribute == null) {
			return false;
		}

		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();	
			doc = db.newDocument();				
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		if (doc == null){
			return false;
		}
		
		Element elementURIs = doc.createElement("URIs");
		doc.appendChild(elementURIs);
		
		// The padding flag passed to makeDomXmlBySongInfo is the inverse of
		// DLNAManager.isSonosQueue().
		boolean needPaddingLocaltype = !((DLNAManager)ManagerRegistry.getInstance(6)).isSonosQueue();
		
		// Builds one URI element per song, each wrapping the song's DIDL-style metadata element,
		// all under a single URIs root.
		for (int i = 0; i < songsInfo.length; i++) {
			Element elementURI = doc.createElement("URI");
			Element elementMetadata = DLNAManager.makeDomXmlBySongInfo(doc, null , songsInfo[i], needPaddingLocaltype);
			elementURI.setAttribute("uri",null);
			elementURI.appendChild(elementMetadata);
			elementURIs.appendChild(elementURI);
		}
		
		// Serialises the DOM with a default identity Transformer, so the whole document becomes
		// the EnqueuedURIsAndMetaData string.
		DOMSource domSource = new DOMSource(doc);
		StringWriter stringWriter = new StringWriter();
		StreamResult xmlResult = new StreamResult(stringWriter);    
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = tf.newTransformer();
		} catch (TransformerConfigurationException e1) {
			e1.printStackTrace();
		}
		
		if (transformer != null){
			try {
				transformer.transform(domSource, xmlResult);
			} catch (TransformerException e) {
				e.printStackTrace();
			} 				
		}else{
			return false;
		}

		String xml = stringWriter.toString();        
		// NumberOfURIs is the array length. CurrentTrackIndex and NewCurrentTrackIndices carry the
		// values computed by setTracksInfo.
		LibUpnpArgument[] args = new LibUpnpArgument[] {
				new LibUpnpArgument(ARG_NAME_QUEUE_ID, mQueueID),
				new LibUpnpArgument(ARG_NAME_UPDATE_ID, "0"),
				new LibUpnpArgument(ARG_NAME_CONTAINER_URI, ""),
				new LibUpnpArgument(ARG_NAME_CONTAINER_METADATA, ""),
				new LibUpnpArgument("CurrentTrackIndex", String.valueOf(firstTrackNum)),
				new LibUpnpArgument("NewCurrentTrackIndices", numberOfURIs),
				new LibUpnpArgument(ARG_NAME_NUMBER_OF_URIs,String.valueOf(songsInfo.length)),
				new LibUpnpArgument(ARG_NAME_ENQUEUE_URIs_AND_METADATA,xml) };
		LibUpnpArgument[] retArgs = LibUpnp.sendAction((String) mQueueService.mMapAttribute.get("serviceType"), (String) mQueueService.mMapAttribute.get("controlURL"), "ReplaceAllTracks", args);
		return LibUpnpArgument.isSucceed(retArgs);
	}
																				
	/**
	 * Empties the queue identified by mQueueID. It returns false without a service or when the
	 * device reports failure.
	 */
	public boolean removeAllTracks(){
		if (mQueueService == null || mQueueService.mMapAttribute == null) {
			return false;
		}
		
		LibUpnpArgument[] args = new LibUpnpArgument[] {
				new LibUpnpArgument(ARG_NAME_QUEUE_ID, mQueueID),
				new LibUpnpArgument(ARG_NAME_UPDATE_ID, "0") };

		LibUpnpArgument[] retArgs = LibUpnp.sendAction((String) mQueueService.mMapAttribute.get("serviceType"), (String) mQueueService.mMapAttribute.get("controlURL"), "RemoveAllTracks", args);

		return LibUpnpArgument.isSucceed(retArgs);
	}
																				
	@Override
	public String getMediaInfo() {
		return LibUpnp.getMediaInfo(mCurrentDevice);
	}

	@Override
	protected boolean setAVTransportURI(){
		boolean ret = false;
		if (mCurrentDevice != null) {
			final String queueUri = generateQueueAVTransportUri(mCurrentDevice.getUDN(), mQueueID);
			ret = setAVTransportURI(queueUri);
			mAVTransportUri = ret ? queueUri : mAVTransportUri ;
		}
		return ret;
	}
																				
	/**
	 * Drops the "uuid:" prefix from the UDN. For example, UDN "uuid:ABC" with queue id "7" gives
	 * "x-rincon-queue:ABC#7". checkAttachQueue compares the device's media info with this same
	 * format.
	 */
	private String generateQueueAVTransportUri(String uuid, String qId) {
		StringBuffer sb = new StringBuffer();
		sb.append("x-rincon-queue:")
				.append(uuid.replace("uuid:", "")).append("#").append(qId);
		return sb.toString();
	}
																				
	/**
	 * Returns an empty map when the service is null or the action fails. Otherwise it returns
	 * every reply argument keyed by name; checkAttachQueue reads QueueID and QueueOwnerContext
	 * from it.
	 */
	private HashMap<String, String> attachQueue(LibUpnpService service) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (service == null) {
			return map;
		}
		
		LibUpnpArgument[] args = new LibUpnpArgument[] { new LibUpnpArgument(
				"QueueOwnerID", OWNER_ID) };
	
		LibUpnpArgument[] retArgs = LibUpnp.sendAction(
				(String) service.mMapAttribute.get("serviceType"),
				(String) service.mMapAttribute.get("controlURL"), "AttachQueue", args);
		
		if (LibUpnpArgument.isSucceed(retArgs)) {
			for (int i = 0; i < retArgs.length; i++) {
				map.put(retArgs[i].argName, retArgs[i].argValue);
			}
		}
	
		return map;
	}
																				
	/**
	 * Returns an empty map on a null service or a failed action; otherwise every reply argument
	 * keyed by name. The mAttachQueueHandler reads the queue XML from the "Result" entry.
	 */
	private HashMap<String, String> browse(LibUpnpService queueService,
			String qId) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (queueService == null)
			return map;
		LibUpnpArgument[] args = new LibUpnpArgument[] {
				new LibUpnpArgument(ARG_NAME_QUEUE_ID, qId),
				new LibUpnpArgument("StartingIndex", "0"),
				new LibUpnpArgument("RequestedCount", "0") };

		LibUpnpArgument[] retArgs = LibUpnp.sendAction(
				(String) queueService.mMapAttribute.get("serviceType"),
				(String) queueService.mMapAttribute.get("controlURL"), "Browse", args);
		
		if (LibUpnpArgument.isSucceed(retArgs)) {
			for (int i = 0; i < retArgs.length; i++) {
				map.put(retArgs[i].argName, retArgs[i].argValue);
			}
		}
	
		return map;
	}
	
	/**
	 * Returns false at once, including when the device is the current queue device. The outcome is
	 * applied later on the main thread by mAttachQueueHandler.
	 */
	public boolean checkAttachQueue(LibUpnpDevice device) {
		boolean success = false;
	
		final String currentQueueDeviceUDN = getQueueDeviceUDN();
		if (!device.getUDN().equals(currentQueueDeviceUDN)) {
			// Not current device
			return success;
		}
	
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread because each step is a blocking network action.
				LibUpnpService qService = getQueueService(device);
				HashMap<String, String> map = attachQueue(qService);
				if (map.isEmpty())
					return;
	
				String qId = map.get("QueueID");
				String ownerContext = map.get("QueueOwnerContext");
				String context = String.valueOf(getQueueContext());
	
				// Stops unless the device is currently playing the queue it just attached to.
				if (!LibUpnp.getMediaInfo(device).equals(
						generateQueueAVTransportUri(device.getUDN(), qId))) {
					// The AVTransportURI of the current device is not a queue.
					return;
				}
	
				// Only a queue whose owner context equals the stored timestamp is taken over.
				// Queues created by other controllers, or by an earlier createQueue call, are
				// ignored.
				if (ownerContext != null && ownerContext.equals(context)) {
					// owner's context is matched, this queue is created by this APP.
					HashMap<String, String> map2 = browse(qService, qId);
	
					if (map2.isEmpty())
						return;
	
					// The browse reply and the queue id travel in the Bundle and the device
					// travels in msg.obj, so the handler needs no shared fields to rebuild the
					// context.
					Message msg = Message.obtain(mAttachQueueHandler);
					msg.obj = device;
					Bundle bundle = new Bundle();
					bundle.putSerializable(KEY_HASHMAP, map2);
					bundle.putString(ARG_NAME_QUEUE_ID, qId);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			}
		}).start();
	
		return success;
	}
																				
	/**
	 * Bound to the main looper, so the queue state and manager calls below run on the UI thread.
	 */
	private Handler mAttachQueueHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			HashMap<String, String> hashMap = (HashMap<String, String>) bundle.getSerializable(KEY_HASHMAP);
	
			if(hashMap == null)
				return;
	
			LibUpnpDevice device = (LibUpnpDevice) msg.obj; 

			String attachResult = hashMap.get("Result");

			ArrayList<Long> songIDs = getSongIDsFromXML(attachResult);
			MusicPlayList mPlayList = null;
			if(PlayerServiceConnector.isConnected()){
				try {
					mPlayList = PlayerServiceConnector.service.getCurrentPlayList();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			ArrayList<SongInfo>playList = null;
			if(mPlayList != null){
				playList = mPlayList.getPlayList();
			}

			if(playList == null){
				return;
			}

			// Collects the ids of playable songs in the local playlist. Null or unplayable entries
			// are left out, so a device queue holding such a song is rejected.
			HashSet<Long> songIDSet = new HashSet<Long>();
			for (int i = 0; i < playList.size(); i++) {
				SongInfo song = playList.get(i);
				if(song != null && song.canPlay()){
					songIDSet.add(song.getId());
				}
			}		

			boolean attachSuccess = true;
			// Every id in the device queue must be in the local set. For example, device ids [5,
			// 9] against local {5, 7} fail on 9, and no state is changed.
			for (int i = 0; i < songIDs.size(); i++) {
				long songID = songIDs.get(i);
				if(!songIDSet.contains(songID)){
					attachSuccess = false;
					break;
				}
			}		

			songIDSet.clear();
			if(!attachSuccess){
				return;
			} 

			// From here on this manager adopts the device queue: its song ids, its queue id and
			// its matching transport URI.
			mSongIdList = songIDs;
			mQueueID = msg.getData().getString(ARG_NAME_QUEUE_ID);
	
			mAVTransportUri = generateQueueAVTransportUri(device.getUDN(), mQueueID);
			String zoneGroupID = "";
			// The zone group id stays "" unless a group lists this device as its coordinator.
			ArrayList<SonosGroup> zoneGroupStateList = ((GroupManager)ManagerRegistry.getInstance(7)).getZoneGroupState(device);
			if (zoneGroupStateList != null) {
				for (int i = 0; i < zoneGroupStateList.size(); i++) {
					if (zoneGroupStateList.get(i).CoordinatorUDN.equals(device.getUDN())) {
						zoneGroupID = zoneGroupStateList.get(i).GroupID;
						break;
					}
				}
			}
			((DLNAManager)ManagerRegistry.getInstance(6)).setCurrentRendererDeviceByUDN(device.getUDN(),true,zoneGroupID);
			String tansportState = ((DLNAManager)ManagerRegistry.getInstance(6)).getTransportInfo(device);
			final HashMap<String, String> positionInfoMap = ((DLNAManager)ManagerRegistry.getInstance(6)).getPositionInfo(device);
			// Both broadcasts use the same receiver permission. They are skipped when no context
			// has been set or position info is unavailable.
			if (mContext != null && positionInfoMap != null){
				String trackMetaData = positionInfoMap.get("TrackMetaData");

				Intent intent = new Intent("ACTION_FILTER_DLNA_CURRENTTRACKINFO_CHANGED");
				intent.putExtra("CurrentTrackMetaData", trackMetaData);
				mContext.sendBroadcast(intent,"com.tencent.qqmusicpad.permission.sendBroadcastPromission");

				Intent intent2 = new Intent("ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED");
				intent2.putExtra("TRANSPORTSTATE_FROM_DMR", tansportState);
				intent2.putExtra("RelTime", positionInfoMap.get("RelTime"));
				mContext.sendBroadcast(intent2,"com.tencent.qqmusicpad.permission.sendBroadcastPromission");
			}
		}
	};
																				
	/**
	 * Returns an empty list if parsing fails. Each qq:songID element's first text child is parsed
	 * as a Long, in document order.
	 */
	private ArrayList<Long> getSongIDsFromXML(String strResult) {
		final String QQ_SONG_ID_TAG = "qq:songID";
		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// The XML comes from the network device; refuse DOCTYPE declarations.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Not every parser supports this feature.
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(strResult.getBytes("UTF-8"));
			document =builder.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		ArrayList<Long> songIDs = new ArrayList<Long>();
		if (document != null){
			NodeList itemNodes = document.getElementsByTagName(QQ_SONG_ID_TAG);
			for (int i = 0; i < itemNodes.getLength(); i++) {
				songIDs.add(Long.valueOf(itemNodes.item(i).getFirstChild().getNodeValue()));
			}
		}	
		return songIDs;
	}

	@Override
	protected boolean setTracksInfo(SongInfo[] playList, boolean toIndex) {
		SongInfo curSong = null;
		if(PlayerServiceConnector.isConnected()){
			try {
				curSong = PlayerServiceConnector.service.getCurrentSong();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		long curSongId = -1;
		String numberOfURIs = "0";
		int firstTrackNum = 0;
		if(curSong != null){
			curSongId = curSong.getId();
				
			for(int i=0; i < playList.length; i++){
				if (playList[i].getId() == curSongId){
					numberOfURIs= String.valueOf(i+1);
					break;
				}
			}
		}
		
		return replaceAllTracks(playList, toIndex? firstTrackNum : getTrackNumBySongId(curSongId)+1 , numberOfURIs);
	}

	@Override
	protected boolean removeTracks() {
		return removeAllTracks();
	}

	/**
	 * Sets an empty transport URI on the current device through the inherited single-argument
	 * setAVTransportURI.
	 */
	public boolean clearAVTransportURI(){
		return setAVTransportURI("");
	}
	
}
