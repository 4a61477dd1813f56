// Stand-in for the GDT ad SDK's click callback (ClickCallBack): the clicked ad with its click result, or the failure's code.
package com.qq.e.mobsdk.lite.api;

import com.qq.e.mobsdk.lite.api.domain.ClickResult;
import com.qq.e.mobsdk.lite.api.domain.GDTAD;

public interface ClickCallBack {
    void onSucc(GDTAD ad, ClickResult clickResult);

    void onFail(int errorCode);
}
