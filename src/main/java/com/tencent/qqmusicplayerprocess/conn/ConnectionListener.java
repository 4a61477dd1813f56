package com.tencent.qqmusicplayerprocess.conn;

/**
 * Values are reused across groups. CONN_TIMEOUT and CONN_RESPCODE_INIT are both -1,
 * CONN_LOCAL_ERROR and CONN_ERROR are both -2, and CONN_FAKE_WIFI equals STATUS_START. Codes 11 to
 * 14 also match STATUS_CONNECTING to STATUS_DOWNLOADED. A value only means something together with
 * the group it was sent under.
 */
public interface ConnectionListener {

    //通知控制层的状态
    byte CONN_LOCAL_ERROR = -2;//本地错误
    byte CONN_SERVER_ERROR = -3;
    byte CONN_NO_FOUND = -4;
    byte CONN_CANCEL = -5;//class ConnectionTask里的连接被cancel
    byte CONN_FULLSTORE = -6;//磁盘已满
    byte CONN_OOM = -7;//内存不足
    byte CONN_SYS_ERROR = -8;//手机系统不支持某个功能,如已下载歌曲列表
    byte CONN_NOT_START = -9;//动作无效，比如取消/暂停/续传刚插入的任务时:队列还没运行，任务还在内存里
    byte CONN_TIMEOUT = -1;//连接超时
    byte CONN_OK = 0;
    byte CONN_INIT = 1;//开始运行
    byte CONN_RESPCODE_INIT = -1;//返回包的返回码未初始化

    //HttpConnector内部往ConnectionTask报告的错误
    byte CONN_ERROR = -2;//连接中出错，无法再继续下去 接收/写文件出错。协议非法
    byte CONN_ERROR_PROTOCOL = 1;
    byte CONN_ERROR_TIMEOUT = 2;
    byte CONN_ERROR_SOCKET = 3;
    byte CONN_ERROR_IO = 4;
    byte CONN_ERROR_OTHER = 5;
    byte CONN_ERROR_FULLSTORE = 6;//磁盘已满
    byte CONN_ERROR_DNS = 7;//域名解析失败
    byte CONN_ERROR_OOM = 8;//内存溢出
    byte CONN_ERROR_SYSTEM = 9;//系统错误
    byte CONN_FAKE_WIFI = 10;//伪wifi
    //通知控制层的状态2
    byte STATUS_START = 10;//准备启动工作状态
    byte STATUS_CONNECTING = 11;//开始连接
    byte STATUS_CONNETED = 12;//接收到应答
    byte STATUS_DOWNLOADING = 13;
    byte STATUS_DOWNLOADED = 14;
    //打开写文件错误
    byte CONN_ERROR_OPEN_FILE_FAILED = 11;
    //连接超时或则链接一直无法建立
    byte CONN_ERROR_SOCKET_TIMEOUT = 12;
    //打开文件错误，未找到文件
    byte CONN_ERROR_OPEN_FILE_FAILED_NOT_FOUND = 13;
    //打开写文件错误，io异常:参数不合法
    byte CONN_ERROR_OPEN_FILE_FAILED_IO = 14;
    //打开写文件错误,创建文件失败
    byte CONN_ERROR_OPEN_FILE_FAILED_CREATE_FAILED = 15;
    //当前sdcard剩余空间不足 >maxSize
    byte CONN_ERROR_CURRENT_SDCARD_LESS_THAN_RESERVED_SIZE = 16;
    //解析HTTP协议异常
    String MSG_EXCEPTION = "exception";
    //HTTP协议被劫持
    String MSG_HIJACK = "hijack";
    //耗时
    String MSG_USETIME = "utime";
    //是否重试
    String MSG_RETRY = "retry";
    //任务的ID标识
    String MSG_KEY = "index";

    /**
     * Same value as CONN_OK.
     */
    byte CONN_ERROR_NONE = 0;
}
