// Stand-in for the OPPO (HeyTap) push SDK (package oppocallback): the results of the calls to the
// push service.
package oppocallback;

import java.util.List;

import opporesult.SubscribeResult;

public interface PushCallback {
    void onGetAliases(int code, List<SubscribeResult> list);

    void onGetNotificationStatus(int code, int status);

    void onGetPushStatus(int code, int status);

    void onGetTags(int code, List<SubscribeResult> list);

    void onGetUserAccounts(int code, List<SubscribeResult> list);

    void onRegister(int code, String registerId);

    void onSetAliases(int code, List<SubscribeResult> list);

    void onSetPushTime(int code, String time);

    void onSetTags(int code, List<SubscribeResult> list);

    void onSetUserAccounts(int code, List<SubscribeResult> list);

    void onUnRegister(int code);

    void onUnsetAliases(int code, List<SubscribeResult> list);

    void onUnsetTags(int code, List<SubscribeResult> list);

    void onUnsetUserAccounts(int code, List<SubscribeResult> list);
}
