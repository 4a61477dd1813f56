// Stand-in for the WeChat open SDK's log hook (com.tencent.mm.opensdk.utils.ILog): the SDK hands
// its log lines to an ILog the host registers, one method per level.
package com.tencent.mm.opensdk.utils;

public interface ILog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
