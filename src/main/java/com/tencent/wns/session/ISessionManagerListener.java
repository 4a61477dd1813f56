/*
 * Declares the callbacks through which the current session reports a newly used session, state
 * changes, ping failure, B2 login, session opening, heartbeat and push-registration results,
 * errors, and master-session updates. Every callback except onMasterSessionUpdate returns a
 * boolean to its caller.
 */
package com.tencent.wns.session;

import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.protocol.ProtocolMessage;

/**
 * 与当前所在的Session实例相关回调通知
 * 
 */
public interface ISessionManagerListener {
	/**
	 * 当有新的Session被标记使用时
	 */
	public boolean onNewSession();

	/**
	 * 当前session的状态变化时的通知。 当前的会话状态
	 */
	public boolean onSessionStateChanged(int oldState, int newState);

	/**
	 * 当前Session的pong包请求失败结果回调
	 * 
	 * @param errorCode
	 *            具体错误码
	 */
	public boolean onPingFailed(int errorCode);

	public boolean onB2LoginResult(long uin, int errorCode, B2Ticket ticket);

	public boolean onOpenSessionResult(long uin, int errorCode);

	public boolean onHeartBeatResult(long uin, int errorCode, byte[] extend,
			byte ipCount, ProtocolMessage processing);

	public boolean onPushRegister(long uin, int errorCode, byte[] extend,
			ProtocolMessage processing);

	public boolean onError(int errorCode, String message, Object extend);

	public void onMasterSessionUpdate();
}
