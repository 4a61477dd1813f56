/*
 * Builds the JSON body of a MID report. encode puts the event type under "et", then fillFields
 * adds the creation timestamp, device identifiers, the stored MID when valid, and further device
 * details. Subclasses can override getEventType and fillFields to change what is sent.
 */
package com.tencent.mid.core;

import android.content.Context;
import android.util.Log;

import com.tencent.mid.api.MidEntity;
import com.tencent.mid.storage.MidStorage;
import com.tencent.mid.util.DeviceInfo;
import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEvent {

    protected Context context;

    // UNIX TIMESTAMP 当前的时间戳（秒）
    private int timestamp = 0;

    /**
     * Event构造函数
     *
     * @param context 上下文
     */
    public BaseEvent(Context context) {
        this.context = context;
        // This is seconds since the epoch cast to int. It is taken once here, so every encode of
        // the same event sends the same time in both "ts" and "si".
        this.timestamp = (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * @return 事件类型
     */
    public int getEventType() {
        return 2;
    }

    /**
     * 封装Request请求
     *
     * @param params 请求参数，为空时新建
     * @return 填充后的请求参数
     * @throws JSONException
     */
    public JSONObject encode(JSONObject params) throws JSONException {
        // 获取请求的所有参数
        if (null == params) {
            params = new JSONObject();
        }
        // 填充请求参数
        params.put("et", getEventType());
        fillFields(params);
        return params;
    }

    /**
     * 填充请求参数
     *
     * @param msg json请求对象
     */
    protected void fillFields(JSONObject msg) {
        try {
            // "0" is the default, and it is replaced below only when the stored MidEntity holds a
            // mid that Util.isMidValid accepts.
            msg.put("mid", "0");
            msg.put("ts", timestamp);
            msg.put("si", timestamp);
            Util.jsonPut(msg, "ui", Util.getDeviceId(context));
            Util.jsonPut(msg, "mc", Util.getMacAddress(context));
            MidEntity midEntity = MidStorage.getInstance(context).getMidEntity();

            if (midEntity != null) {
                String mid = midEntity.getMid();
                if (Util.isMidValid(mid))
                    msg.put("mid", mid);
            }

            // 附加其他设备信息
            DeviceInfo deviceInfo = new DeviceInfo(this.context);
            deviceInfo.writeTo(msg);

        } catch (Throwable e) {
            // Any error is only logged, so encode still returns msg with whatever fields were put
            // before the failure.
            Log.e("MID", "encode error.", e);
        }
    }
}
