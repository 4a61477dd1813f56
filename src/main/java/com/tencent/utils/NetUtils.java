/*
 * Network helpers. checkNetwork turns connection state, network type and Wi-Fi signal strength
 * into a user message, where empty means no issue. checkAndShow toasts blocking errors and reports
 * whether the network is usable. The class also builds HTTP headers and connections and reads an
 * interface byte counter from /proc/net/dev. initId obtains a session id from the server by XML
 * post and stores the UID in Storage.
 */
package com.tencent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.component.QQToast;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusic.structs.XMLUtils;
import com.tencent.qqmusicpad.S;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;

public class NetUtils {

	/**
	 * Message texts for blocking errors. checkAndShow compares results against these with equals.
	 */
	public class Error {
		public static final String noNetwork = "网络未连接,请检查你的网络设置！";
		public static final String failed_read_network = "读取数据超时";
	}

	/**
	 * Advisory texts. checkAndShow does not treat these as failures.
	 */
	public class Warning {
		public static final String useMobile = "您现在使用的是运营商的网络服务，在线观看视频可能会消耗很多流量";
		public static final String sickWiFiSignal = "WiFi信号微弱，可能影响网络连接";
	}

	// Android下检测网络连接类型的工具类

	// Networking consts
	public static final int TYPE_ETH = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	
	
	

	/**
	 * 检测是否有网络连接，同时检测WiFi信号强度，提醒用户流量消耗
	 */
	public static String checkNetwork(Context context){
		// Empty means no problem was found.
		String strWarning = "";
		if(isNetworkAvailable(context) == false)
			strWarning = Error.noNetwork;
		else {
			int networkType = getNetWorkType(context);
			// Mobile always gets the data-usage warning. Wi-Fi warns only when RSSI is below -85
			// dBm, so -90 warns and -70 returns "". TYPE_ETH returns "".
			if(networkType == TYPE_MOBILE)
				strWarning = Warning.useMobile;
			else if(networkType == TYPE_WIFI)
				if(getWifiSignalStrength(context) < -85)//wifi信号不足
					strWarning = Warning.sickWiFiSignal; 
		}
		return strWarning;
	}

	public static int getNetWorkType(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		String strNetworkType = "";
		// With no active network the type is reported as "mobile", so TYPE_MOBILE also covers "no
		// connection".
		if (networkInfo == null) {
			strNetworkType = "mobile";
		} else
			strNetworkType = networkInfo.getTypeName();
		L.E("当前网络制式：",strNetworkType);			
		// Names are compared case-insensitively. Any name other than wifi or mobile maps to
		// TYPE_ETH.
		if ("wifi".equalsIgnoreCase(strNetworkType))
			return TYPE_WIFI;
		else if ("mobile".equalsIgnoreCase(strNetworkType)) {
			return TYPE_MOBILE;
		}
		return TYPE_ETH;
	}
	
	public static boolean checkAndShow(Context c)
	{
		boolean isAvailable = true;
		String strCheckResult = checkNetwork(c);
		
		// checkNetwork returns noNetwork, a warning or "". Only noNetwork makes this false and
		// shows a toast; warnings return true silently.
		if(strCheckResult.equals(Error.failed_read_network) || 
		   strCheckResult.equals(Error.noNetwork)){
			isAvailable = false;
			QQToast.show(c, strCheckResult);
		}
		
		return isAvailable;
	}

	/**
	 * 获取WiFi信号强度
	 */
	private static int getWifiSignalStrength(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// RSSI is in dBm, a negative number where values nearer 0 mean a stronger signal.
		return wifiInfo.getRssi();
	}
	
	/**
	 * 获取请求头消息，Cookies和Referer
	 * @param messageUrl
	 */
	public static HashMap<String, String> getMsgHeader(String messageUrl){
		
		HashMap<String, String> msgHeader = new HashMap<String, String>();
		msgHeader.put("cookie", "qqmusic_fromtag=9");
		int start = messageUrl.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int end = messageUrl.lastIndexOf('/');
		String referer = messageUrl.substring(start, end >= start ? end : messageUrl.length());
		msgHeader.put("referer", referer);
		return msgHeader;
	}

	/**
	 * 向一个文件发送请求，读取其ContentSize以后断开连接
	 * 
	 * @param strUrl
	 * @return ContentSize
	 */
	public static long getRemoteFileSize_B2(String strUrl, HashMap<String, String> msgHeader) {
          
	        long fileSize = 0;
	        try {  
	            URL url = new URL(strUrl);  
	  
	            HttpURLConnection httpConnection = (HttpURLConnection) url  
	                    .openConnection();
	            
	            // 如果有Header,则全部添加
	    		if (msgHeader != null) {
	    			Iterator<Map.Entry<String, String>> iter = msgHeader.entrySet()
	    					.iterator();
	    			while (iter.hasNext()) {
	    				Map.Entry<String, String> entry = iter.next();
	    				String key = entry.getKey();
	    				String val = entry.getValue();
	    				httpConnection.setRequestProperty(key, val);
	    			}
	    		}
	  
	            // getContentLength opens the connection implicitly and returns -1 when the server
	            // sends no length. On a bad URL or I/O error the method returns 0.
	            fileSize =  httpConnection.getContentLength();  
	            httpConnection.disconnect();
	  
	        } catch (MalformedURLException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	  
	        return fileSize;  
	}
	
	/**
	 * 创建一个HTTP连接
	 * 
	 * @param serverUrl
	 *            :URL地址
	 * @param protocol
	 *            : 操作方式，GET，POST
	 * @return ;URL连接
	 */
	public static HttpURLConnection createConnection(String serverUrl,
			String protocol, HashMap<String, String> msgHeader) {

		HttpURLConnection connection;
		try {
			URL url = new URL(serverUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(protocol);
			// 如果有Header,则全部添加
			if (msgHeader != null) {
				Iterator<Map.Entry<String, String>> iter = msgHeader.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String val = entry.getValue();
					connection.setRequestProperty(key, val);
				}
			}
			
			// Set after the caller's headers, so it replaces any Content-Type passed in msgHeader.
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			// Connect and read each time out after 30 seconds.
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setDoInput(true);
			// Output is enabled for every method except GET. The connection is returned
			// unconnected, or null if the URL is malformed or opening fails.
			connection.setDoOutput(!"GET".equals(protocol));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			connection = null;
		} catch (IOException e) {
			e.printStackTrace();
			connection = null;
		}

		return connection;
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// An active network must also be connected; a network that is still connecting counts as
		// unavailable.
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	public static long getNetworkSpeed() {
		long BytesPerSecond = 0;
		Process cmd = null;
		BufferedReader rd = null;
		try {
			// Reads /proc/net/dev through cat and takes the first line naming wlan0 or eth0. The
			// value is the first column after the colon, which is the interface's cumulative
			// received byte count. For example, "wlan0: 123456 789 ..." gives 123456.
			String[] args = new String[2];
			args[0] = "/system/bin/cat";
			args[1] = "/proc/net/dev";
			ProcessBuilder pb = new ProcessBuilder(args);
			cmd = pb.start();
			rd = new BufferedReader(new InputStreamReader(
					cmd.getInputStream()));

			String line = null;
			int i = 0;
			while ((line = rd.readLine()) != null) {

				i++;
				if ((line.contains("wlan0")) || (line.contains("eth0"))) {
					String[] temp = line.split(":");
					if (temp.length >= 2) {
						// The text after the colon is trimmed, then split on single spaces, so the
						// first token is the first number. No matching line or any error leaves
						// the result 0.
						String[] temp1 = temp[1].trim().split(" ");
						BytesPerSecond = Long.parseLong(temp1[0].trim());
						break;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (cmd != null) {
				cmd.destroy();
			}
		}

		return BytesPerSecond;

	}

	/**
	 * SID,UID初始化
	 * 
	 * @param mContext
	 */
	public static boolean initId(Context mContext) {
		boolean bExisted = true;
		// The server is contacted only while no SID is held. Otherwise the method returns true
		// immediately.
		if (TextUtils.isEmpty(S.ID.SID)) {

			S.ID.UID = Storage.getShareValue(mContext, "UID");
			// An empty stored UID is replaced by a placeholder before the request is built.
			if(S.ID.UID.length()==0)
				S.ID.UID = "UnknownUserId";
			// 获取SID
			String strReq;
			Element root = XMLBuilder.build(mContext, "100");
			strReq = XMLBuilder.element2Str(root);
			String strResponse = XMLUtils.postXML2Server(strReq,
					XMLStruct.CGI_GETSESSION);
			//FIXME:以下语句似乎没用
			Message msg = new Message();
			msg.obj = mContext;
			// An empty response returns false and leaves SID empty, so a later call tries again.
			if(TextUtils.isEmpty(strResponse)) {
				bExisted = false;
			}
			else {
				try {
					// If parsing throws, the method returns false before the UID is saved.
					S.ID.UID = AppUtils.getSubString("<uid>", "</uid>",
							strResponse);
					S.ID.SID = AppUtils.getSubString("<sid>", "</sid>",
							strResponse);
				} catch (Exception e) {
					return false;
				}
				// Only the UID is persisted; the SID lives in memory only.
				Storage.setShareValue(mContext, "UID", S.ID.UID);
			}
		}
		return bExisted;
	}

}
