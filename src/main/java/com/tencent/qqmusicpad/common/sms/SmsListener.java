/*
 * Callback interface for the outcome of sending an SMS, with one method for entering the send
 * queue, one for delivery to the recipient, five for failure causes, and a getter for an integer
 * send state.
 */
package com.tencent.qqmusicpad.common.sms;

public interface SmsListener
{
	/**
	 * 短信发送回调函数:sms已成功进入发送队列
	 */
	void sendSmsSuc();

	/**
	 * 短信发送回调函数:sms目标收件人收到
	 */
	void sendSmsTargetReceive();

	/**
	 * 短信发送回调函数:发送失败的原因-无网络或其他原因（GENREIC故障）
	 */
	void sendSmsGenericError();

	/**
	 * 短信发送回调函数:发送失败的原因-飞行模式
	 */
	void sendSmsRadioOffError();

	/**
	 * 短信发送回调函数:发送失败的原因-超时
	 */
	void sendSmsTimeOutError();

	/**
	 * 短信发送回调函数:发送失败的原因-null PDU;
	 */
	void sendSmsNullPDUError();

	/**
	 * 短信发送回调函数:其他
	 */
	void sendSmsOtherError();

	int getSendSmsState();
}
