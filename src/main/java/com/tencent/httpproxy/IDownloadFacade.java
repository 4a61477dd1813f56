package com.tencent.httpproxy;

import android.content.Context;

import pi.IArray;
import pi.ITable;

/**
 * 主接口
 */
public interface IDownloadFacade {

	/**
	 * 事件：网络断开
	 */
	static final int EVENT_NETWORK_OFF = 0x0001;

	/**
	 * 事件：网络连接
	 */
	static final int EVENT_NETWORK_ON = 0x0002;

	/**
	 * 事件：离线缓存禁用
	 */
	static final int EVENT_OFFLINE_FORBIDDEN = 0x0003;

	/**
	 * 事件：离线缓存允许
	 */
	static final int EVENT_OFFLINE_ALLOWED = 0x0004;

	/**
	 * 事件：点播禁用
	 */
	static final int EVENT_PLAY_FORBIDDEN = 0x0005;

	/**
	 * 事件：点播允许
	 */
	static final int EVENT_PLAY_ALLOWED = 0x0006;

	/**
	 * 事件：当前网络 wifi change to xg
	 */
	static final int EVENT_NETWORK_ISWIFIOFF = 0x000a;

	/**
	 * 事件：当前网络 xg change to wifi
	 */
	static final int EVENT_NETWORK_ISWIFION = 0x0009;

	/**
	 * 事件：下载暂停
	 */
	static final int EVENT_DOWNLOAD_PAUSE = 0x000b;

	/**
	 * 事件：下载继续
	 */
	static final int EVENT_DOWNLOAD_RESUME = 0x000c;

	/**
	 * 事件：应用切入后台
	 */
	static final int EVENT_APPTOBACK = 0x000d;

	/**
	 * 事件：应用切入前台
	 */
	static final int EVENT_APPTOFRONT = 0x000e;

	/**
	 * 事件：开始播放
	 */
	static final int EVENT_ON_PLAYING = 0x000f;

	/**
	 * 事件：结束播放
	 */
	static final int EVENT_NOT_PLAYING = 0x0010;

	/**
	 * 下载类型：自动
	 */
	static final int AUTO = 0x0000;

	/**
	 * 下载类型：HTTP
	 */
	static final int HTTP = 0x0001;

	/**
	 * 下载类型：HLS
	 */
	static final int HLS = 0x0003;

	/**
	 * 下载类型：MP4 20MIN 切片
	 */
	static final int MP4_20MIN = 0x0005;

	/**
	 * 下载类型：MP4 5MIN 切片
	 */
	static final int MP4_5MIN = 0x0004;

	/**
	 * 用户数据：platform
	 */
	static final String USER_PLATFORM = "platform";

	/**
	 * 用户数据：mac
	 */
	static final String USER_MAC = "mac";

	/**
	 * 用户数据：os_version
	 */
	static final String USER_OS_VERSION = "os_version";

	/**
	 * 用户数据：device_id
	 */
	static final String USER_DEVICE_ID = "device_id";

	/**
	 * 用户数据：device_model
	 */
	static final String USER_DEVICE_MODEL = "device_model";

	/**
	 * 用户数据：app_version_name
	 */
	static final String USER_APP_VERSION = "app_version_name";

	/**
	 * 用户数据：app_version_code
	 */
	static final String USER_APP_VERSION_CODE = "app_version_code";

	/**
	 * 用户数据：app_private_key
	 */
	static final String USER_APP_PRIVATEKEY = "app_private_key";

	/**
	 * 用户数据：网络类型
	 */
	static final String USER_NETWORK_TYPE = "network_type";

	/**
	 * 用户数据：信号强度
	 */
	static final String USER_SIGNAL = "signal_strength";

	/**
	 * 用户数据：QQ
	 */
	static final String USER_QQ = "QQ";

	/**
	 * 用户数据：GUID
	 */
	static final String USER_GUID = "GUID";

	/**
	 * 用户数据：MCC
	 */
	static final String USER_MCC = "MCC";

	/**
	 * 用户数据：MNC
	 */
	static final String USER_MNC = "MNC";

	/**
	 * 用户数据：在线播放 sdtfrom
	 */
	static final String USER_ONLINE_SDTFROM = "sdtfrom_online";

	/**
	 * 用户数据：离线播放 sdtfrom
	 */
	static final String USER_OFFLINE_SDTFROM = "sdtfrom_offline";

	/**
	 * 错误码：无错误码
	 */
	static final int ERROR_UNKNOWN = 30000;

	/**
	 * 错误码：网络错误
	 */
	static final int ERROR_NETWORK = 10001;

	/**
	 * 错误码：内存溢出
	 */
	static final int ERROR_OUT_OF_MEMORY = 10002;

	/**
	 * 错误码：PlayData数据未找到
	 */
	static final int ERROR_PLAYDATA_NOT_FOUND = 10003;

	/**
	 * 错误码：Format错误未找到
	 */
	static final int ERROR_FORMAT_NOT_FOUND = 10004;

	/**
	 * 错误码：Http错误
	 */
	static final int ERROR_HTTP_ERROR = 10005;

	/**
	 * 错误码：CGI错误
	 */
	static final int ERROR_CGI = 10006;

	/**
	 * 错误码：Vinfo信息无效
	 */
	static final int ERROR_INVALID_VIDEO_INFO = 10007;

	/**
	 * 错误码：存储路径出错
	 */
	static final int ERROR_STORAGE = 20001;

	/**
	 * 错误码：Record未找到
	 */
	static final int ERROR_REC_NOT_FOUND = 20002;

	/**
	 * 错误码：无效的切换URL
	 */
	static final int ERROR_INVAL_URL = 20004;

	/**
	 * 错误码：无效的切换IP
	 */
	static final int ERROR_INVAL_IP = 20005;

	/**
	 * 错误码：无效的切换播放器getkey
	 */
	static final int ERROR_INVAL_GETKEY = 20006;

	/**
	 * 存储状态：可用
	 */
	static final int STORAGE_AVAILABLE = 1;

	/**
	 * 存储状态：不可用
	 */
	static final int STORAGE_UNAVAILABLE = 2;

	/**
	 * 获得版本信息
	 */
	String getVersion();

	/**
	 * 获得上报ID
	 */
	String getReportID(int id);

	/**
	 * 设置Context
	 */
	void setContext(Context context);

	/**
	 * 注册切换视频目录消息回调
	 */
	void setSwitchVideoDirectoryListener(
			ISwitchVideoDirectoryListener listener);

	/**
	 * 注册切换视频记录消息回调
	 */
	void setSwitchRecordDirectoryListener(
			ISwitchRecordDirectoryListener listener);

	/**
	 * 注册加载完记录消息回调
	 */
	void setLoadRecordsListener(ILoadRecordsListener listener);

	/**
	 * 初始化Proxy
	 * 
	 * @param cachePath
	 * 缓存目录
	 * @param videoPath
	 * 视频缓存目录
	 * @param notifyPath
	 * 下载通知目录
	 */
	int init(String cachePath, String videoPath, String notifyPath);

	/**
	 * 释放Proxy
	 */
	void deinit();

	/**
	 * 启动一个播放，返回播放ID
	 * 
	 * @param downloadType
	 * 下载类型，http，hls，mp4，auto
	 */
	int startPlayEx_V4(int downloadType, String cid, String vid, String format,
			boolean _play, boolean ignore_cache);

	/**
	 * 启动一个播放，返回播放ID
	 * 
	 * @param downloadType
	 * 下载类型，http，hls，mp4，auto
	 */
	int startPlayEx_V3(int downloadType, String vid, String format,
			boolean _play, boolean ignore_cache);

	/**
	 * 启动一个播放，返回播放ID
	 * 
	 * @param downloadType
	 * 下载类型，http，hls，mp4，auto
	 */
	int startPlayEx(int downloadType, String vid, String format, boolean _play);

	/**
	 * 启动一个播放，返回播放ID
	 * 
	 * @param downloadType
	 * 下载类型，http，hls，mp4，auto
	 */
	int startPlay(int downloadType, String vid, String format);

	/**
	 * 查询对应的播放ID是否有效
	 * 
	 * @param id
	 * 播放ID
	 */
	boolean hasPlayId(int id);

	/**
	 * 预加载MP4
	 * 
	 * @param vid
	 * 视频ID号
	 */
	void prepareMP4(int vid);

	/**
	 * 预加载MP4 分片
	 * 
	 * @param vid
	 * 视频ID号
	 * @param ft
	 * 视频格式
	 */
	void prepareClipMP4(int vid, int ft);

	/**
	 * 预加载HLS
	 * 
	 * @param vid
	 * 视频ID号
	 */
	void prepareHLS(int vid);

	/**
	 * 设置注册预加载消息回调
	 */
	void setPrepareListener(IPrepareListener listener);

	/**
	 * 停止播放
	 */
	void stopPlay(int id);

	/**
	 * 设置回调
	 */
	void setPlayListener(IPlayListener listener);

	/**
	 * 设置回调
	 */
	void setDownloadListener(IDownloadListener listener);

	/**
	 * 设置播放器容量
	 */
	void setPlayCapacity(int mbytes);

	/**
	 * 获取当前播放的质量报告
	 */
	IQualityReport getQualityReport(int id);

	/**
	 * 回去当前的视频播放的时间消耗数据
	 */
	ITimecostReport getTimecostReport(int id);

	/**
	 * 获取总偏移
	 */
	long getTotalOffset(int errortype);

	/**
	 * 获取当前偏移
	 */
	long getCurrentOffset(int errortype);

	/**
	 * 获取播放错误码
	 */
	int getErrorCode(int id);

	/**
	 * 获取返回的Getvinfo信息
	 */
	IGetvinfoResult getVideoInfo(int id);

	/**
	 * 添加假的视频信息
	 */
	boolean addFakeVideoInfo(String vid, String fmt, long filesize);

	/**
	 * 设置用户信息
	 */
	void setUserData(ITable userData);

	/**
	 * 合并用户信息
	 */
	void mergeUserData(ITable userData);

	/**
	 * 设置Cgi Cookie
	 */
	void setCookie(String cookie);

	/**
	 * 视频缓存转换为MP4文件
	 */
	boolean convertVideoCacheMP4v1(String srcpath, String dstpath, String drmkey);

	/**
	 * MP4转换为URL
	 */
	String buildPlayURLMP4(int id, boolean type);

	/**
	 * HLS转换为URL
	 */
	String buildPlayURLHLS(int id);

	/**
	 * 截图MP4转换为URL
	 */
	String buildCaptureImageURLMP4(int id, boolean type);

	/**
	 * 清理缓存
	 */
	void clearCache();

	/**
	 * 加载离线下载列表
	 */
	void loadOfflineDownloads(boolean query);

	/**
	 * 切换视频存储目录
	 */
	void switchVideoStorage(String rootpath);

	/**
	 * 设置视频文件的下载盘符
	 */
	void setVideoStorage(String label, String rootpath);

	/**
	 * 移除视频文件的下载盘符
	 */
	void removeVideoStorage(String label);

	/**
	 * 设置可用磁盘状态
	 */
	void setVideoStorageState(String label, int state);

	/**
	 * 获取磁盘目录
	 */
	String getVideoStorageDirectory(String label);

	/**
	 * 获取当前的视频磁盘
	 */
	String getCurrentVideoStorage();

	/**
	 * 获取磁盘状态
	 */
	int getVideoStorageState(String label);

	/**
	 * 获取所有磁盘
	 */
	ITable getVideoStorages();

	/**
	 * 获取当前的视频存储目录
	 */
	String getVideoPath();

	/**
	 * 修改下载点播记录盘符
	 */
	void switchRecordStorage(IArray records);

	/**
	 * 下载点播Record操作容器接口
	 */
	IDownloadRecord[] getDownloadRecords();

	/**
	 * 是否有任意下载Record
	 */
	boolean hasDownloadRecords();

	/**
	 * 是否有当前下载Record
	 */
	boolean hasDownloadRecord(String recordID);

	/**
	 * 获得下载点播Record
	 */
	IDownloadRecord getDownloadRecord(String recordID);

	/**
	 * 创建下载点播Record
	 */
	IDownloadRecord createDownloadRecord();

	/**
	 * 添加下载点播Record
	 */
	boolean addDownloadRecord(IDownloadRecord record);

	/**
	 * 为将要下载Record开始下载
	 */
	boolean startDownload(String recordID);

	/**
	 * 为将要下载Records开始下载
	 */
	boolean startDownloads(IArray records);

	/**
	 * 停止下载Record，如果删除Record，是否删除文件
	 */
	boolean stopDownload(String recordID, boolean delete);

	/**
	 * 停止下载Records，如果删除Record，是否删除文件
	 */
	boolean stopDownloads(IArray records, boolean delete);

	/**
	 * 更新当前下载的播放位置
	 */
	boolean updateDownloadPosition(String recordID, int position);

	/**
	 * 删除下载点播Record
	 */
	boolean removeDownloadRecord(String recordID);

	/**
	 * 删除下载点播Records
	 */
	boolean removeDownloadRecords(IArray records);

	/**
	 * 更新下载点播Record
	 */
	boolean updateDownloadRecord(IDownloadRecord record);

	/**
	 * 当前的代理是否支持下载点播
	 */
	boolean currentProxySupportOfflineDownload();

	/**
	 * 对应的播放ID是否为本地视频
	 */
	boolean isLocalVideo(int id);

	/**
	 * 设置下一个播放的视频
	 */
	int setNextVid(int type, int id, String vid, String fmt, boolean play);

	/**
	 * 推送事件
	 */
	void pushEvent(int ev);
}
