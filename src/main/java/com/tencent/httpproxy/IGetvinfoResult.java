/*
 * Read-only result of a video info request: a success flag and error code, the returned XML and
 * play URL, and format, size, duration and fragment details.
 */
package com.tencent.httpproxy;

public interface IGetvinfoResult
{  
	public boolean isSuccess();  
	public int getErrorCode();
	
    String getXml();  
    String getPlayURL();  
    String getClipMp4Xml();  
      
    String getCDNID();  
      
    int getProgType();  
      
    int getDownloadType();  
      
    int getVideoFormat();  
      
    int getFragmentCount();  
      
    long getFileSize();          
      
    int getDuration();  
      
    int getPaych();  
}
