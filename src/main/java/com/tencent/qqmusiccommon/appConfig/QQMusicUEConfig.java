/*
 * Manages the user-experience program: an opt-in flag persisted in SharedPreferences, a
 * server-supplied return code held in memory, a fixed list of account numbers, and an append-only
 * diagnostic log on external storage. programStart must be called first to store the Context;
 * until then setUserExperience does nothing and validUserExperience reports false. The save
 * methods format a timestamp, device model, SDK level and network type, in two cases add a stack
 * dump from callStack, and hand the text to the synchronized SavePlayLogToFile. That method
 * appends to one file per device model and deletes the file once it reaches 512 KB. renameLogFile
 * moves that file aside under a timestamped name.
 */
package com.tencent.qqmusiccommon.appConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 用户体验引擎配置
 */
public final class QQMusicUEConfig{ 
	
	/**是否启用体验引擎版本*/
	private static final boolean mUEVersion=false;  //true 表示这是体验计划版本
	/**是否启用体验引擎服务器下发*/
	private static final boolean mServerExp  = true;
	
	//体验引擎协议码
	public static final int VALIDCODE=0;
	/**
	 * Sentinel that mRet holds until setRet stores a server-supplied code; VALIDCODE is 0.
	 */
	public static final int INVALIDCODE = -105105; 
	private static int mRet = INVALIDCODE;
	
	/**
	 * Public and mutable, and part of the preference file name, so changing it points reads and
	 * writes at a different file and leaves earlier saved choices behind.
	 */
	public static int UIREQUESTCODE=10231;
	private static Context mContext = null;
	private static String QQMUSICUE="QQMUSICUE";
	private static boolean mWhiteListSupport = false;
	
	public static void setRet(int ret){
		mRet = ret;
	}
	
	public static int getRet(){
		return mRet;
	}
	
	/**
	 * Joins the app version, UE and UIREQUESTCODE: 4090006 and 10231 give 4090006UE10231. As a
	 * result each client version keeps its own opt-in flag, and a new version starts from the
	 * default again.
	 */
	private static String getUESharedPreferencesName() {
		return QQMusicConfig.getAppVersion()+"UE"+UIREQUESTCODE;
		
	}
	
	//是否是体验计划版本
	public static boolean isUEVersion()
	{
		return mUEVersion;
	}
	
	//校验是否接受试用计划
	private static boolean validUserExperience() {
		boolean value=false;        //默认是拒绝用户体验计划
		try {  
			if (mContext != null) 
			{
				SharedPreferences preferences = mContext.getSharedPreferences(getUESharedPreferencesName(),  Context.MODE_MULTI_PROCESS);		
				 value = preferences.getBoolean(QQMUSICUE, false);//缺省是拒绝用户体验计划
			}
		} 
		catch (Exception e) {}
		return value;
	}
	
	// 是否启用服务器端协议是否启用体验计划的标志位。false 不启用服务器端控制字  true启用服务器端控制字
	public static boolean useServerExp()
	{
		return mServerExp;
	}
	
	/**
	 * commit writes synchronously and its result is ignored; with no stored Context, or on any
	 * exception, the flag is silently not saved.
	 */
	public static void setUserExperience(boolean flag)
	{
		try {
			if (mContext != null) {
				SharedPreferences preferences = mContext.getSharedPreferences(getUESharedPreferencesName(),  Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(QQMUSICUE, flag);
				editor.commit();
		    }
		} catch (Exception e) {}
	}
	
	//程序启动时调用
	public static void programStart(Context context)
	{
			mContext=context;
	}
	
	//用于判断是否跳转到用户登录界面
	public static boolean showUELoginActivity()
	{	
		return false;
	}

	public static boolean supportWhiteList()
	{
		return mWhiteListSupport;
	}
	
	//用于判断qq号是否在特殊名单内
	public static boolean accountInUElist(String qq)
	{
		if(qq==null || qq.length()<=0)
			return false;
		final String [] accounts={"10000001","10000002","10000003","10000004",
				"10000005","10000006","10000007","10000008",
				"10000009","10000010","10000011","10000012",
				"10000013","10000014","10000001","10000015",
				"10000016", "10000017",
				"10000018","10000019","10000020","10000021",
				"10000022",
				"10000023","10000024",
				"10000018","10000019","10000020","10000021",
				"10000025","10000026","10000027","10000028",
				"10000029","10000017","10000030","10000031",
				"10000032"};
		for(int i = 0;i<accounts.length;i++)
		{
			if(qq.equals(accounts[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Size limit in bytes (524288), checked before each append.
	 */
	private static final long MAXLEN = 512*1024; //512K
    /**
     * Evaluated once at class load; the trailing slash lets file names be appended directly.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/qqmusicpad/UE/";
	/**
	 * Remembers the last log path written so that renameLogFile can find it; null until the first
	 * SavePlayLogToFile call.
	 */
	private static String mPath = null;
	
	

	//保存调用栈和歌曲信息到日志文件
	public static void saveCallStackAndSongInfo(String reason,SongInfo song,String playurl,String msg,String qq){
		// song is dereferenced without a check, so it must not be null; a null qq is logged as 0.
		String mQQ= qq==null?"0":qq;
		String call = callStack();
		StringBuilder SB = new StringBuilder();
		SB.append(getTimeStr()).append(":").append(Build.MODEL).append(" ").append(Build.VERSION.SDK_INT).append(" net:").append(NetworkUtil.getNetworkType()).append(" ");
		SB.append("Song id:").append(song.getId()).append(" ").append(song.getName()).append(":").append(song.getSinger()).append(" qq:").append(mQQ).append(" ");
		SB.append(song.getAlbum()).append(" ").append(song.getAlbumId()).append(" ").append(song.getFilePath());
		SB.append(call).append("\n").append("\n");
		SavePlayLogToFile(SB.toString());
	}
	//保存一条日志到日志文件
	public static void saveLog(String msg){
		StringBuilder SB = new StringBuilder();
		SB.append(getTimeStr()).append(":").append(Build.MODEL).append(" ").append(Build.VERSION.SDK_INT).append(" net:").append(NetworkUtil.getNetworkType()).append(" ");
		SB.append(msg).append("\n");
		SavePlayLogToFile(SB.toString());
	}
	//保存调用栈和日志到日志文件
	public static void saveCallStackAndLog(String reason,String msg,String filepath,String result,String qq){
		String mQQ= qq==null?"0":qq;
		String call = callStack();
		StringBuilder SB = new StringBuilder();
		SB.append(getTimeStr()).append(":").append(Build.MODEL).append(" ").append(Build.VERSION.SDK_INT).append(" net:").append(NetworkUtil.getNetworkType()).append(" ");
		SB.append("qq:").append(mQQ).append(" ");
		SB.append(msg).append("\n");
		SB.append(call).append("\n").append("\n");
		SavePlayLogToFile(SB.toString());
	}
	//创建目录
	public static void mkDir(final String path)  {
		// Null or empty paths are ignored; mkdirs also creates missing parent directories, and a
		// failure is only printed.
		if (path == null || path.length() == 0)
			return ;
        try{
            File dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();
        }catch(Exception e){
            e.printStackTrace();
        }
	}
	
   private static void checkFileToDelete(String path){
        // A missing file reports length 0 and is left alone; once the file reaches MAXLEN it is
        // deleted whole rather than trimmed, so the following write starts a new file.
        File file = new File(path);
        if(file.length() >= MAXLEN)
            file.delete();
    }
   
   //追加写入日志文件
   public static synchronized void SavePlayLogToFile(String data){
       // Synchronized on the class so that concurrent appends within this process do not
       // interleave. The path is PATH plus Build.MODEL plus _.txt, so model X1 gives
       // .../qqmusicpad/UE/X1_.txt. Seeking to the current length makes the write an append, and
       // the file is closed in finally even when the write fails.
       RandomAccessFile rf = null ;
       mkDir(PATH);
       StringBuilder pathBuilder = new StringBuilder(PATH).append(Build.MODEL).append("_.txt");
       mPath = pathBuilder.toString();
       checkFileToDelete(mPath);
       try {
           rf = new RandomAccessFile(mPath,"rw");
           rf.seek(rf.length());
           rf.write(data.getBytes());
       } catch (Exception e) {
           e.printStackTrace();
       }finally{
           if(rf!=null){
               try {
                   rf.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       }
   }
	
	
	//返回时间字符串
	private static String getTimeStr() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String mTimeStr = sdf.format(new Date());
		return mTimeStr;
	}
	
	//用于取出堆栈，提供日志输出
	public static String callStack()
	{
		// Picks the current thread's entry from the map of all thread stacks and puts each frame
		// on its own line after a leading newline; any exception yields the <callStackException>
		// marker instead.
		try {
			String the_call_outside = "\n";
			final Map<Thread, StackTraceElement[]> map2 = Thread.getAllStackTraces();
			final StackTraceElement [] elements = map2.get(Thread.currentThread());
			int len = elements.length;
			for(int i = 0;i<len;i++)
				the_call_outside+=elements[i].toString()+"\n";
			return the_call_outside;
		}catch (Exception e) {
		}
		return "<callStackException>";
	}
	
	//用于修改log的重命名
    public static void renameLogFile(){
    	// Uses mPath from the most recent append; if nothing has been written yet, mPath is null,
    	// the File constructor throws, the exception is swallowed and nothing is renamed. After a
    	// rename, the next SavePlayLogToFile call writes to a fresh file at the usual path.
    	try{
            File beforePath = new File(mPath);
    		
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
    		String now = sdf.format(new Date());
    		
    		StringBuilder pathBuilder = new StringBuilder(PATH).append(Build.MODEL).append("_").append(now).append(".txt");
    		beforePath.renameTo(new File(pathBuilder.toString()));
    	}catch(Exception e){}
    	
    }
    
    public static byte [] readFile(String path) {
		return null;
    }

	private static final String BREAK = "\n";
	private static final String BLANK = " ";

}
