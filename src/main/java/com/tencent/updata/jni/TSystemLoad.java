package com.tencent.updata.jni;

/**
 * The static fields below are never read by the shown methods.
 */
public class TSystemLoad {
	
	private static int m_osType = 0x02; 		// 操作系统类型
	private static int m_osLevel = 18;        // 操作系统版本
	private static int m_platform = 3;         // 平台ID
	private static int m_appPlatform = 9;	   // 证书序号
	
	/*
	 * 初始化更新组件，当前直接返回成功
	 */
    public static boolean InitTSystemLoad(String fileStoragePath, String version, int buildNum, int AppVersionCode, String deviceType, String deviceID, String markID, 
    		int CgiVersion, String ip, int port, String host){
        // Every argument is ignored, so callers always get true and nothing is initialized.
        return true;
    }

	/*
	 * 释放内存
	 */
    public static void CloseUpdateModule(){
    	
    }
    
	/*
	 * 加载so
	 * 注意是so的名字，而不是完整的文件名
	 * 例如 LoadLibrary bspatch.so  应该是  LoadLibrary bspatch 
	 */
    public static boolean LoadLibrary(String fileName){
    	/**	 
    	 * @param	fileName	要加载的so名称，不需要扩展名。
    	 * @return	boolean	    导入是否成功
    	 */
    	        
        try {
            System.loadLibrary(fileName);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    	
        // Reaching this line means System.loadLibrary did not throw, so true here means loaded; a
        // missing library returns false above.
        return true;
    }
    
	/*
	 * 设置本地的apk版本号
	 * fileName:安装包名，如QQ_5.8.9.1617_release_1176_10065_20140407_292905.apk
	 * fileVersion:安装包版本号，如5.8.9
	 */
    public static boolean SetCurrentAPKFileVersion(String fileName, String fileVersion){
    	
    	// Neither argument is stored or checked; the result is always true.
    	return true;
    }
}
