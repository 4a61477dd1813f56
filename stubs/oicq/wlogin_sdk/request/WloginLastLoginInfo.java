// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk): the account signed in last, as
// WtloginHelper.GetLastLoginInfo gives it.
package oicq.wlogin_sdk.request;

public class WloginLastLoginInfo {
    public String mAccount;

    public WloginLastLoginInfo(String account) {
        mAccount = account;
    }
}
