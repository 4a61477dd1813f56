/*
 * Assembles a GDTSDK from optional parts that are set through chained setters: configuration
 * properties, a protocol handler and a network client. buildSDK fills each part still null with a
 * default, building device and app status from the application context, then hands the network
 * client and the protocol to GDTSDKImpl.
 */
package com.qq.e.mobsdk.lite.api;

import android.content.Context;

import com.qq.e.mobsdk.lite.api.services.GDTADProto;
import com.qq.e.mobsdk.lite.api.services.GDTNetClient;
import com.qq.e.mobsdk.lite.api.services.impl.GDTADProtoImpl;
import com.qq.e.mobsdk.lite.api.services.impl.GDTNetClientImpl;
import com.qq.e.mobsdk.lite.api.services.impl.GDTSDKImpl;
import com.qq.e.mobsdk.lite.api.status.APPStatus;
import com.qq.e.mobsdk.lite.api.status.DeviceStatus;

import java.util.Properties;

/**
 * SDK的Builder
 */
public class GDTSDKBuilder {

    private Properties prop;
    private GDTADProto proto;
    private GDTNetClient netClient;

    private GDTSDKBuilder() {
    }

    public static GDTSDKBuilder newInstance() {
        return new GDTSDKBuilder();
    }

    /**
     * 设置SDK内部可配置项
     *
     * @param prop SDK内部可配置项
     * @return builder自身
     */
    public GDTSDKBuilder setProp(Properties prop) {
        this.prop = prop;
        return this;
    }

    /**
     * 设置和GDTAD服务通讯协议的处理impl
     *
     * @param proto {@link GDTADProtoImpl}
     * @return builder自身
     */
    public GDTSDKBuilder setGDTADProto(GDTADProto proto) {
        this.proto = proto;
        return this;
    }

    /**
     * 设置net通用client
     *
     * @param netClient {@link GDTNetClientImpl}
     * @return builder自身
     */
    public GDTSDKBuilder setGDTNetClient(GDTNetClient netClient) {
        this.netClient = netClient;
        return this;
    }

    /**
     * 创建{@link GDTSDKImpl}
     *
     * @param appId   注册得到的appId
     * @return {@link GDTSDKImpl}
     */
    public GDTSDK buildSDK(Context context, String appId) {
        Context _context = context.getApplicationContext();
        APPStatus appStatus = new APPStatus(_context, appId);
        // Defaults are written back into the builder's fields, so a second buildSDK call reuses
        // the prop and the proto from the first call, including the appId that proto captured.
        if (prop == null) {
            prop = new Properties();
        }
        DeviceStatus deviceStatus = new DeviceStatus(_context, prop);
        // A caller-set proto does not receive the APPStatus and DeviceStatus built above; they
        // only feed the default GDTADProtoImpl.
        if (proto == null) {
            proto = new GDTADProtoImpl(deviceStatus, appStatus, prop);
        }
        if (netClient == null) {
            netClient = new GDTNetClientImpl();
        }
        return new GDTSDKImpl(netClient, proto);
    }
}
