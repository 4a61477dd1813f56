package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WNS SDK's service interface (an AIDL interface in the SDK), implemented by
 * WnsBinder and called by WnsServiceHost.
 * <p>
 * Only in-process use is supported: this build declares no separate WNS service process, so
 * {@link Stub#asInterface} hands back the local implementation and gives null for a binder of
 * another process (callers then fall back to their local paths).
 */
public interface IWnsService extends IInterface {

    void setPushState(long uid, boolean bEnable) throws RemoteException;

    boolean setXiaoMiId(long uin, String xiaomiId) throws RemoteException;

    boolean setHuaweiId(long uin, String huaweiId) throws RemoteException;

    boolean setXinGeId(long uin, String xingeId) throws RemoteException;

    boolean setGexiangId(long uin, String gexiangId) throws RemoteException;

    boolean setGetuiId(long uin, String getuiId) throws RemoteException;

    boolean setOppoId(long uin, String oppoId) throws RemoteException;

    boolean setFcmId(long uin, String fcmId) throws RemoteException;

    boolean setVivoId(long uin, String vivoId) throws RemoteException;

    boolean setHonorToken(long uin, String honorToken) throws RemoteException;

    boolean setMeizuId(long uin, String meizuId) throws RemoteException;

    boolean setJiguangId(long uin, String jiguangId) throws RemoteException;

    long getWid() throws RemoteException;

    Map<Long, String> getLoginedAccounts() throws RemoteException;

    String getUDID() throws RemoteException;

    void setAccountInfo(String openid, AccountInfo info) throws RemoteException;

    String getOpenId(String uid) throws RemoteException;

    String getWKey(String uid) throws RemoteException;

    void refreshWKey(String uid) throws RemoteException;

    String getLocalIp() throws RemoteException;

    int getServerState() throws RemoteException;

    String getSvrAddress() throws RemoteException;

    String getReportSvr() throws RemoteException;

    boolean isNetV6() throws RemoteException;

    int getThirdExpireIn(String uid) throws RemoteException;

    String getExtendWebKey(int appId, String uid) throws RemoteException;

    void refreshExtendWebKey(int appId, String uid) throws RemoteException;

    A2Ticket getA2Ticket(String openid) throws RemoteException;

    B2Ticket getB2Ticket(long uin) throws RemoteException;

    Map<AccountInfo, A2Ticket> getA2TicketList(String[] openids) throws RemoteException;

    void removeLocalAccountList(ArrayList<String> uids) throws RemoteException;

    AccountInfo getAccountInfo(String uid) throws RemoteException;

    List<AccountInfo> getAccountList() throws RemoteException;

    List<AccountInfo> getLocalAccountList() throws RemoteException;

    int setClientInfo(Bundle args) throws RemoteException;

    boolean setCustomWid(String uid) throws RemoteException;

    void setExtraParams(String key, String value) throws RemoteException;

    void setExtraParamsMemKV(String key, String value, String path) throws RemoteException;

    void setGuestMode(long iUin, boolean bEnable) throws RemoteException;

    Map<String, byte[]> getConfig() throws RemoteException;

    String getDeviceInfoSync() throws RemoteException;

    void reportPush(byte[] data) throws RemoteException;

    void ackPush(long uin, long pushTime) throws RemoteException;

    boolean checkTimer(String name) throws RemoteException;

    int setTimer(String name, long delay, long interval, boolean repeat) throws RemoteException;

    int removeTimer(String name) throws RemoteException;

    void clearAccountList(String excludeUid) throws RemoteException;

    Map<String, Object> getServiceInfos(String service) throws RemoteException;

    void reportHttpDns(String domain, String ip, boolean expired) throws RemoteException;

    boolean ping() throws RemoteException;

    int invoke(int cmd, Bundle bundle, IRemoteCallback callback) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this class does not override onTransact, so calls that arrive
     * through the binder from another process never reach these methods; only direct in-process
     * calls do.
     */
    abstract class Stub extends Binder implements IWnsService {

        private static final String DESCRIPTOR = "com.tencent.wns.ipc.IWnsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local IWnsService behind obj, or null when obj is null or of another process. */
        public static IWnsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IWnsService) {
                return (IWnsService) iface;
            }
            // An AIDL-generated Stub would instead wrap such a binder in a proxy that forwards
            // each call through transact.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
