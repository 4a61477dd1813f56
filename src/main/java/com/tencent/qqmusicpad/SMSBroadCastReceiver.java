/*
 * Turns an incoming SMS broadcast into SmsMessage objects and hands them as message 1000 to the
 * Handler given at construction; a static helper also pulls a digit run out of a phone number
 * string.
 */
package com.tencent.qqmusicpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class SMSBroadCastReceiver extends BroadcastReceiver {

	private Handler handler = null;
	
	public SMSBroadCastReceiver(Handler hander) {
		this.handler = hander;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no handler there is nowhere to deliver, so the broadcast is dropped.
		if (handler == null) {
			return;
		}
		if (intent.getAction().equals(
				"android.provider.Telephony.SMS_RECEIVED")) {

			SmsMessage msgs[] = getSmsMessages(intent);

			// obj holds the array, or null when the extras could not be parsed, so the handler
			// must check for null.
			Message msg = handler.obtainMessage(1000);
			msg.obj = msgs;
			msg.sendToTarget();
		}
	}

	/**
	 * Builds one SmsMessage per PDU in the pdus extra; returns null for a null intent, a missing
	 * extra, an empty array or any parse exception.
	 */
	public final SmsMessage[] getSmsMessages(Intent intent) {
		if (intent == null) {
			return null;
		}
		Object[] smsExtras;

		try {
			Bundle bundle = intent.getExtras();
			smsExtras = (Object[])bundle.get("pdus");
			int phoneCount = smsExtras.length;
			SmsMessage[] smges = null;
			
			if (smsExtras != null && phoneCount > 0) {
				smges = new SmsMessage[phoneCount];
				for (int i = 0; i < phoneCount; i++) {
					smges[i] = SmsMessage.createFromPdu((byte[])smsExtras[i]);
				}
			}
			
			return smges;
		} catch (Exception ex) {
			MLog.e("SMSBroadCastReceiver", ex.toString());
		}

		return null;
	}
	
	/**
	 * Splits on runs of non-digits and returns the first run of 4 or more digits, else an empty
	 * string: "tel: 12 345-6789" splits into "", "12", "345" and "6789" and returns "6789".
	 */
	public static String extractPhoneNumber(String numberString) {
		
		if (TextUtils.isEmpty(numberString)) {
			return "";
		}
		
		String[] phonePatterns = numberString.split("\\D+");
		
		for (String phonePattern : phonePatterns) {
			
			if (phonePattern != null && phonePattern.length() > 3) {
				return phonePattern;
			}
		}
		
		return "";
	}
}
