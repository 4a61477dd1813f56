// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk): basic facts of a signed-in account,
// filled by WtloginHelper.GetBasicUserInfo.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public long _uin;
    public byte[] _nick = new byte[0];
}
