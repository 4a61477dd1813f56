/*
 * Turns android Message objects handed to update by an Observable into typed callbacks chosen by
 * msg.what. Payloads come from the message's Bundle, mostly under "event.extra" with a second
 * value under "event.extra2", or from arg1 and arg2. Subclasses must implement the abstract
 * callbacks; the other hooks default to doing nothing. Codes 23, 24 and 25 are handled inside the
 * class: log flushing, a file upload through WnsUploadWrapper, and fan-out of full-log upload
 * progress to the begin, end and error hooks. Any code not listed goes to onOtherEvent, and data
 * that is not a Message is ignored.
 */
package com.tencent.wns.client;

import android.os.Message;
import android.util.Log;

import com.tencent.wns.data.Const;
import com.tencent.wns.service.WnsUploadWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class WnsObserver implements Observer,  Const.Event {
	
	/**
	 * Tag for every android Log line this class writes.
	 */
	public static final String TAG = "WnsClient";

	// 配置更新
	public abstract void onConfigUpdate(Map<String, byte[]> config);
	// 网络状态更新
	public abstract void onlineStateUpdate();
	// 自杀
	public abstract void onSuicideTime(int coolDownTime);
	// 鉴权失败
	public abstract void onAuthFailed(String uin, int reason);
	// 服务器登录成功
	public abstract void onServerLoginSucc(long uin, int state);
	// 服务器状态更新
	public abstract void onServerStateUpdate(int newState, int oldState);
	// 业务异常
	public abstract void onInternalError(int errorCode, String errorMsg);
	// 服务器返回失败
	public abstract void onServerLoginFailed(long uin, int errorCode, String errorStr);
	// 心跳返回
	public abstract void onWnsHeartbeat(int state, long uin);
	// 连接Service成功
	public abstract void onServiceConnected(long uin);
	// 体验版本包测试期到期
	public abstract void onExpVersionLimit(int limitCode, String limitMsg, String buff);
	// 获取客户端参数
	public abstract void onGetClinetInfo(Map<String, String> clientInfo);
	// 其他消息
	public abstract void onOtherEvent(Message msg);
	// 登录成功
	public void onWnsLoginSucc(String uin) {}
	
	// 收到后台push消息
	public void onTmePushMsg(int msgId, String content) {}
	// 触发Log上报
	public void onUploadLog() {}
	// wns command结果
	public void onWnsCommandResult(HashMap<String, Integer> cmdRst) {}
	// log推送通知
	public void onLogPushNotify(HashMap <String, String> info) {}
	// log上传结果
	public void onLogUploadResult(HashMap <String, String> info) {}
	// 多通道开启
	public void onMultiChannelOpen() {}
	// 收到qnu log上传信息并上传
	private void onUploadLogQnu(HashMap<String, String> info) {
        Log.i(TAG, "onUploadLogQnu");
        // A null map, an empty or missing path or uid, or a missing fileId ends the call without
        // uploading; an empty fileId is still accepted.
        if (info == null) {
            return;
        }

        try {
            String path = info.get("path");
            if (path == null || path.isEmpty()) {
                return;
            }
            String uid = info.get("uid");
            if (uid == null || uid.isEmpty()) {
                return;
            }

            // A uid that is not a decimal long throws NumberFormatException, which the catch below
            // logs. For example, path "a.log", uid "42", fileId "f1" leads to upload("a.log", 42,
            // "f1").
            long lUid = Long.parseLong(uid);
            String fid = info.get("fileId");
            if (fid == null) {
                return;
            }
            Log.i(TAG, "onUploadLogQnu uid:" + lUid + ", fileId:" + fid + ", path:" + path);
            WnsUploadWrapper.getInstance().upload(path, lUid, fid);
        } catch (Exception e) {
            Log.i(TAG, "onUploadLogQun: " + e);
        }
    }
	// 全量日志上报开始
	public void onUploadFullLogBegin(int fileType, long uin) {}
	// 全量日志上报结束
	public void onUploadFullLogEnd(int fileType, long uin, long size, long all) {}
	// 全量日志上报失败
	public void onUploadFullLogError(int fileType, long uin, int retry, int error) {}
	// 全量日志上报回调
	private void onUploadFullLogCallback(HashMap<String, Long> info){
		if (info == null) {
			return;
		}

        try {
            // The "index" value is passed on as fileType and the "fileSize" value as uin, by
            // position in the hook signatures.
            Long type = info.get("type");
            Long fileType = info.get("index");
            Long uin = info.get("fileSize");
            if(type != null && fileType != null && uin != null) {
                // type 0 signals begin, 1 end and 2 error; any other type, or a missing required
                // key, makes no call. For example, type 2, index 3, fileSize 100, retry 1, err 5
                // calls onUploadFullLogError(3, 100, 1, 5).
                if(type == 0L){
                    onUploadFullLogBegin(fileType.intValue(), uin);
                }
                else if(type == 1L) {
                    Long size = info.get("sectionSize");
                    Long all = info.get("allSize");
                    if(size != null && all != null) {
                        onUploadFullLogEnd(fileType.intValue(), uin, size, all);
                    }
                }
                else if(type == 2L) {
                    Long retry = info.get("retry");
                    Long error = info.get("err");
                    if(retry != null && error != null) {
                        // Long values are narrowed with intValue, so values beyond int range wrap.
                        onUploadFullLogError(fileType.intValue(), uin, retry.intValue(), error.intValue());
                    }
                }

            }
        } catch (Exception e) {
            Log.i(TAG, "onUploadFullLogCallback: " + e);
        }
    }

    private void onLogFlushMsg()
    {
        // Creates the client log singleton first if nothing has logged yet.
        WnsClientLog.getInstance().flush();
    }

    // 网络评分通知
    public void onWnsNetScoreNotify(int score) {}
    // 扩展webKey通知
    public void onWnsExtendWebKeyNotify(Map<String,String> pairs) {}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof Message) {
			Message msg = (Message) data;

			// Setting this observer's class loader before reading lets getSerializable resolve the
			// payload classes.
			if (msg.peekData() != null) {
				msg.peekData().setClassLoader(getClass().getClassLoader());
			}

			Serializable obj;
			switch (msg.what) {
			case 1:
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					try {
						// The cast checks only that obj is a HashMap, not its key or value types;
						// a null payload passes through as null.
						HashMap<String, byte[]> v = (HashMap<String, byte[]>) obj;
						onConfigUpdate(v);
					} catch (ClassCastException e) {
						Log.i(TAG, "CONFIG_UPDATED [" + e + "]: " + obj);
					}
				}
				break;
			case 14:
				onlineStateUpdate();
				break;
			case 4:
				onSuicideTime(msg.arg1);
				break;
			case 5:
				String uin = null;
				if (msg.peekData() != null) {
					uin = msg.peekData().getString("event.extra");
				}
				onAuthFailed(uin, msg.arg1);
				break;
			case 13:
				// Bundle.getLong returns 0 when the key is absent, so a missing uin arrives as 0
				// either way.
				long auth1 = 0;
				if (msg.peekData() != null) {
					auth1 = msg.peekData().getLong("event.extra");
				}
				onServerLoginSucc(auth1, msg.arg1);
				break;
			case 6:
				onServerStateUpdate(msg.arg1, msg.arg2);
				break;
			case 9:
				String errMsg = null;
				if (msg.peekData() != null) {
					errMsg = msg.peekData().getString("event.extra");
				}
				onInternalError(msg.arg1, errMsg);
				break;
			case 7:
				long auth = 0;
				if (msg.peekData() != null) {
					auth = msg.peekData().getLong("event.extra");
				}
				// Stays "" only when there is no Bundle; a Bundle without "event.extra2" yields
				// null from getString.
				String failedMsg = "";
				if (msg.peekData() != null) {
					failedMsg = msg.peekData().getString("event.extra2");
				}
				onServerLoginFailed(auth, msg.arg1, failedMsg);
				break;
			case 8:
				long hb = 0;
				if (msg.peekData() != null) {
					hb = msg.peekData().getLong("event.extra");
				}
				onWnsHeartbeat(msg.arg1, hb);
				break;
			case 10:
				long u = 0;
				if (msg.peekData() != null) {
					u = msg.peekData().getLong("event.extra");
				}
				onServiceConnected(u);
				break;
			case 11:
				int limitCode = msg.arg1;
				String limitMsg = null;
				if (msg.peekData() != null) {
					limitMsg = msg.peekData()
							.getString("event.extra");
				}
				String buff = null;
				if (msg.peekData() != null) {
					buff = msg.peekData()
							.getString("event.extra2");
				}
				onExpVersionLimit(limitCode, limitMsg, buff);
				break;
			case 15:
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					try {
						HashMap<String, String> info = (HashMap<String, String>) obj;
						onGetClinetInfo(info);
					} catch (ClassCastException e) {
						Log.i(TAG, "WNS_CLIENT_INFO [" + e + "]: " + obj);
					}
				}
				break;
			case 18:
				String id = null;
				if (msg.peekData() != null) {
					id = msg.peekData().getString("event.extra");
				}
				onWnsLoginSucc(id);
				break;
				
			case 19:
				int mid = msg.arg1;
				String content = null;
				if (msg.peekData() != null) {
					content = msg.peekData().getString("event.extra");
				}
				onTmePushMsg(mid, content);
				break;
			case 16:
				onUploadLog();
				break;
			case 17:
				HashMap<String, Integer> rst = null;
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					// No ClassCastException handler here, unlike cases 1, 15 and 27, so a payload
					// of another type propagates out of update.
					rst = (HashMap<String, Integer>)obj;
				}
				onWnsCommandResult(rst);
				break;
			case 26:
				try {
					HashMap<String, String> info = null;
					if (msg.peekData() != null) {
						obj = msg.peekData().getSerializable("event.extra");
						info = (HashMap<String, String>)obj;
					}
					if (info != null){
						String sc = info.get("score");
						if (sc != null) {
							// A non-numeric score throws NumberFormatException, which the catch
							// below logs; no callback is made then.
							Integer score = Integer.parseInt(sc);
							onWnsNetScoreNotify(score.intValue());
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "WNS_NET_SCORE_NOTIFY: " + e);
				}
				break;
			case 27:
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					try {
						HashMap<String, String> pairs = (HashMap<String, String>)obj;
						onWnsExtendWebKeyNotify(pairs);
					} catch (ClassCastException e) {
						Log.i(TAG, "WNS_EXTEND_WEBKEY_NOTIFY [" + e + "]: " + obj);
					}
				}
				break;
			case 20:
				HashMap<String, String> info = null;
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					// Cases 20, 21, 24 and 25 cast the same way as case 17, without catching a
					// wrong payload type.
					info = (HashMap<String, String>)obj;
				}
				onLogPushNotify(info);
				break;
			case 21:
				HashMap<String, String> log = null;
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					log = (HashMap<String, String>)obj;
				}
				onLogUploadResult(log);
				break;
			case 22:
				onMultiChannelOpen();
				break;
			case 23:
				onLogFlushMsg();
				break;
			case 24:
				HashMap<String, String> qnuInfo = null;
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					qnuInfo = (HashMap<String, String>)obj;
				}
				onUploadLogQnu(qnuInfo);
				break;
			case 25:
				HashMap<String, Long> ret = null;
				if (msg.peekData() != null) {
					obj = msg.peekData().getSerializable("event.extra");
					ret = (HashMap<String, Long>)obj;
				}
				onUploadFullLogCallback(ret);
				break;
			// Also reached by any code the switch does not list, so subclasses see unrecognised
			// events here.
			default:
				onOtherEvent(msg);
			}
			
		}
	}	

}
