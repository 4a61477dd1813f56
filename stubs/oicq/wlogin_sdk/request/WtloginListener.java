// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk): receives the results of the sign-in
// requests made through WtloginHelper; each method does nothing unless overridden.
package oicq.wlogin_sdk.request;

import java.util.List;

import oicq.wlogin_sdk.tools.ErrMsg;

public abstract class WtloginListener {
    public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int ret,
                                       ErrMsg errMsg) {
    }

    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }

    public void OnFetchCodeSig(byte[] picBuf, long expireTime, long queryTime, WUserSigInfo userSigInfo,
                               byte[] errMsg, int ret) {
    }

    public void OnGetStWithPasswd(String userAccount, long srcAppid, int mainSigMap, long subDstAppid,
                                  String signature, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String userAccount, long srcAppid, long dstAppid, int mainSigMap,
                                     long subDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnQueryCodeResult(long uin, List<byte[]> status, long qrSig, WUserSigInfo userSigInfo,
                                  byte[] errMsg, int ret) {
    }

    public void onGetStWithQrSig(String userAccount, long srcAppid, int mainSigMap, long subDstAppid,
                                 WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void onQuickLogin(String userAccount, WtloginHelper.QuickLoginParam quickLoginParam, int ret,
                             ErrMsg errMsg) {
    }

    public void OnRefreshPictureData(String userAccount, WUserSigInfo userSigInfo, byte[] data, int ret,
                                     ErrMsg errMsg) {
    }
}
