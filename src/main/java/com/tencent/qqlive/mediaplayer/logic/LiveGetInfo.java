/*
 * Builds request URLs for live TV programs and fetches program status text over HTTP, with a file
 * cache as a fallback. getTvStationInfo chains makeTvInfoUrl, fetchTextFromUrl and
 * parserTvStationInfo. The URL is built from shared static settings such as host, market ID and
 * extra parameters. The response is read in full, cached through DataCache when it parses as JSON,
 * and then parsed into a TvRetCode. A setMarketId call therefore affects every URL built after it.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求TV直播信息
 *	
 */
public class LiveGetInfo
{
    private static final String TAG = "LiveGetInfo";
    
    public static final String MARKET_ID_KEY = "&market_id=";
    private static int mMarketId = 0;
    
    public static int getMarketId()
    {
        return mMarketId;
    }

    public static void setMarketId(int marketId)
    {
        mMarketId = marketId;
    }

//***** 向tvProxy请求TV节目信息  start ******************* 
    
    /***
     * 获取直播url
     * @param progId 直播号
     * @param qq 用户号码
     * @param isHLS 是否返回HLS
     * @param isOnlyAudio 是否只返回音频
     * @param mContext 上下文
     * @return
     */
    public static String getLiveUrl(String progId,String qq,boolean isHLS,boolean isOnlyAudio,Context mContext)
    {
        String liveUrl = null;
        // HLS requests report ostype=ios and all others report ostype=android. DEFAULT_LIVE_DNS
        // already ends in '?', so the first parameter follows it directly.
        if(isHLS) {
            liveUrl = DEFAULT_LIVE_DNS+"progid="+progId+"&ostype=ios&ver="+ VcSystemInfo.getAppVersionName(mContext)+"&apptype=android_phone_qqmusic&qq=" + qq ;
        }else {
            liveUrl = DEFAULT_LIVE_DNS+"progid="+progId+"&ostype=android&ver="+VcSystemInfo.getAppVersionName(mContext)+"&apptype=android_phone_qqmusic&qq=" + qq ;
        }
        return liveUrl;
    }

	public static final int GET_TVSTATION_INFO=211;
	public final static String CGI_TV_INFO="http://live-proxy.example/getproginfo.fcgi?requestplay=1";
	public final static String DEFAULT_P2P_SERVER="live-proxy.example";
	private static String mP2pServer=DEFAULT_P2P_SERVER;
	private static String mTvCgiExtraParams;
	
	public static final long CACHE_EXPIRE_TIME_NONE=0;
	
	/**
	 * Throws JSONException when the text is not JSON or lacks progid or iretcode. errinfo is
	 * optional and is left unset when absent.
	 */
	public static TvRetCode parserTvStationInfo(String result) throws JSONException{
		TvRetCode ret = new TvRetCode();
		JSONObject jsonVideo = new JSONObject(result);
		ret.setProgId(jsonVideo.getString("progid"));
		ret.setRetCode(jsonVideo.getInt("iretcode"));
		
		if(jsonVideo.has("errinfo")) {
			ret.setErrInfo(jsonVideo.getString("errinfo"));
		}
		return ret;
	}
	
    /***
     *  请求tv直播Info
     * 
     * LiveGetInfo.getTvStationInfo(progId,qq,context);
     */
	public TvRetCode getTvStationInfo(String progId,String qq,Context context) throws Exception{
	    String reqUrl = makeTvInfoUrl(progId,qq,VcSystemInfo.getAppVersionName(context));
	    String result = fetchTextFromUrl(GET_TVSTATION_INFO, reqUrl, CACHE_EXPIRE_TIME_NONE,context);
		return parserTvStationInfo(result);
	}
	public static String makeTvInfoUrl(String progId,String qq,String versionName){
	    // With progId "5", qq "0", version "1.0" and market ID 0, the query gains
	    // &cnlid=5&qq=0&playerver=1.0&ostype=android&market_id=0. Values are joined without URL
	    // encoding.
	    String requestUrl=getTvInfoPrefix()+"&cnlid="+progId+"&qq="+qq+"&playerver="+versionName+"&ostype=android"+MARKET_ID_KEY+getMarketId();
	    // Extra parameters are appended once, and a joining '&' is added only when they lack one:
	    // "a=1" becomes "&a=1", while "&a=1" is kept as is.
	    if(mTvCgiExtraParams!=null&&!mTvCgiExtraParams.equals("")){
	        if(mTvCgiExtraParams.charAt(0)=='&') requestUrl+=mTvCgiExtraParams;
	        else requestUrl+="&"+mTvCgiExtraParams;
	    }
	    return requestUrl;
	}
	private static String getTvInfoPrefix(){
	    // The host defaults to DEFAULT_P2P_SERVER, so CGI_TV_INFO is used only when mP2pServer is
	    // null or empty.
	    return TextUtils.isEmpty(mP2pServer)?CGI_TV_INFO:("http://"+mP2pServer+"/getproginfo.fcgi?requestplay=1");
	}
    public static final String DEFAULT_LIVE_DNS = "http://live-dns.example:1863/?";
	
//***** 向tvProxy请求TV节目信息  end ******************* 
	
//***** 请求VInfo インターフェイス  start ****************	
	// READ_TIME_OUT 20s
	public static final int TIME_OUT_20S = 20000;
	public static final int READ_TIME_OUT = TIME_OUT_20S;
	public static String fetchTextFromUrl(int moduleId,String remoteUrl,long expireTime,Context context) throws IOException
	{
	
		InputStream is = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String result = null;

		// The connect timeout starts at 1.5 s and doubles after each failed attempt, giving 1.5, 3
		// and 6 s across the three tries. The 20 s read timeout stays fixed.
		int connectGap = 1500;
		HttpURLConnection connection = null;

		try
		{
			// 最多尝试连接3次，每次失败后连接超时时间翻倍
			for (int i = 0; i < 3; i++) {
				try {
					URL url = new URL(remoteUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(connectGap);
					connection.setReadTimeout(READ_TIME_OUT);
					connection.setUseCaches(false);
					connection.connect();
					break;
				} catch (IOException e) {
					if (connection != null) {
						connection.disconnect();
					}
					connectGap *= 2;
					// After the third failure the exception is rethrown into the outer catch
					// below, so a timeout can still be answered from the cache.
					if (i >= 2) {
						os.close();
						throw e;
					}
				}
				catch (AssertionError error)
				{
					Util.e(TAG,error);
				}
			}

			// An error status is only logged here. getInputStream then throws an IOException,
			// which is not a timeout and so is rethrown.
			int responseCode = connection.getResponseCode();
			if (responseCode >= 400)
			{
				Log.d(TAG, "[fetchTextFromUrl] 请求返回http错误码="+responseCode +" moduleId"+moduleId);
			}
			is = connection.getInputStream();

			byte [] buffer = new byte[2048];
			int bytesRead;
			while ((bytesRead = is.read(buffer)) != -1) 
			{
				os.write(buffer, 0, bytesRead);
			}		
			os.flush();				
	
			result = new String(os.toByteArray());	
			
			// Only text that parses as a JSON object overwrites the cached copy, so a bad body
			// never replaces a good one.
			if (isValidJsonData(result)){ //保证得到的是正确格式的json数据，否则不作存贮
				    DataCache.put(context,remoteUrl,result);// write file
			}
		}
		catch(IOException e)
		{
			// Only connect or read timeouts fall back to the cache, and only when the cached text
			// passes the same length check used when storing. Any other error, or a cache miss,
			// rethrows the original exception.
			if ((e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException)) //若连接或读取超时，则尝试去取缓存
			{
				result = DataCache.get(context,remoteUrl);
				if (DataCache.isValidString(result))
					return result;
			} 			
			throw e;
		}
		finally
		{
			try{				
				if (os != null)
				{
					os.close();
				}
				
				if (is != null)
				{
					is.close();
				}
				
				if (connection != null)
				{
					connection.disconnect();
				}
				
			}catch(Exception ex){}
		}

		return result;			
	}
	
	private static boolean isValidJsonData(String result)
	{
	    boolean bValidJSON = true;
	    try
	    {
	        // A leading QZOutputJson= marker is stripped before parsing, so that wrapped form also
	        // counts as JSON.
	        String subString = result.startsWith("QZOutputJson=") ? result.replace("QZOutputJson=", "") : result;
	        JSONObject jsonObject = new JSONObject(subString);
	    }
	    catch (Exception e)
	    {
	        bValidJSON = false;
	    }
	    
	    return bValidJSON;
	}
//***** 请求VInfo インターフェイス  end **************** 
}
