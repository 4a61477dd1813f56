/*
 * Builds the shared XML request envelope: a declaration, then a root element carrying user,
 * device, version, OS, channel and carrier fields, then optional caller XML. getXmlPack appends
 * everything to one buffer in a fixed order. getQQNum turns the account string from the player
 * service into a number that decides whether a qq element is added.
 */
package com.tencent.qqmusiccommon.appConfig;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusiccommon.util.StringUtil;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

/**
 * <pre>
 * 共用消息头。无论什么操作都需要的的内容
 * </pre>
 */
public class XmlProtocolConfig {

	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	public XmlProtocolConfig() {
	}

	
	
	/**
	 * @param key 追加到 root 内的额外内容
	 * @param versionCodeStr 所用版本号
	 * @return XML格式化头部字符串
	 */
	public static String getXmlPack(Context context, String key, String uid, String sid,  String openUdid2, int versionCodeStr) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(XML_HEADER);
		buffer.append("<root>");

		// 用户固定信息
		buffer.append("<uid>");
		buffer.append(uid);
		buffer.append("</uid>");

		buffer.append("<udid>");
		// The same device id fills both udid and OpenUDID.
		buffer.append(DeviceIdUtil.getDeviceId(context));
		buffer.append("</udid>");

		buffer.append("<OpenUDID>");
		buffer.append(DeviceIdUtil.getDeviceId(context));
		buffer.append("</OpenUDID>");
		
		buffer.append("<OpenUDID2>");
		buffer.append(openUdid2);
		buffer.append("</OpenUDID2>");

		buffer.append("<sid>");
		buffer.append(sid);
		buffer.append("</sid>");

		buffer.append("<v>");
		buffer.append(versionCodeStr);
		buffer.append("</v>");

		// v and cv both carry the versionCodeStr argument.
		buffer.append("<cv>");
		buffer.append(versionCodeStr);
		buffer.append("</cv>");

		buffer.append("<ct>");
		buffer.append(QQMusicConfig.getCt());
		buffer.append("</ct>");

		buffer.append("<os_ver>");
		buffer.append(Build.VERSION.RELEASE);
		buffer.append("</os_ver>");

		buffer.append("<phonetype>");
		buffer.append(StringUtil.toSafeString(Build.MODEL));
		buffer.append("</phonetype>");

		buffer.append("<chid>");
		buffer.append(Assets.getChannelId());
		buffer.append("</chid>");

		buffer.append("<mcc>");
		String mcc = DeviceIdUtil.getMcc(context);
		// A null carrier code yields an empty mcc element rather than the text null; mnc below
		// does the same.
		if(mcc==null){
			mcc = "";
		}
		buffer.append(mcc);
		buffer.append("</mcc>");

		buffer.append("<mnc>");
		String mnc = DeviceIdUtil.getMnc(context);
		if(mnc==null){
			mnc = "";
		}
		buffer.append(mnc);
		buffer.append("</mnc>");

		String qqString = null;
		// Any failure reaching the main process leaves qqString null, which getQQNum maps to 0, so
		// no qq element is written.
		try {
			qqString = QQPlayerServiceNew.getMainProcessInterface().getWeakQQ();
		} catch (Exception e) {
			e.printStackTrace();
		}
		long qqNum = getQQNum(qqString);
		if (qqNum > 9999) {
			buffer.append("<qq>");
			buffer.append(qqNum);
			buffer.append("</qq>");
		}

		// key is inserted as-is just before the closing root tag; a null key adds nothing.
		if (key != null) {
			buffer.append(key);
		}
		buffer.append("</root>");
		return buffer.toString();
	}

	/**
	 * Returns 0 for null, empty or unparseable input; for example, "abc" gives 0 and "12345" gives
	 * 12345.
	 */
	private static long getQQNum(String qqString) {
		long qqNum = 0;
		if (qqString == null || qqString.length() == 0) {
			return qqNum;
		}
		try {
			qqNum = Long.parseLong(qqString);
		} catch (Exception e) {
		}
		return qqNum;
	}

}
