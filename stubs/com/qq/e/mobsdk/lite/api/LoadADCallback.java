// Stand-in for the GDT ad SDK's load callback (LoadADCallback): the ads loaded, or the failure's code.
package com.qq.e.mobsdk.lite.api;

import com.qq.e.mobsdk.lite.api.domain.GDTAD;

import java.util.List;

public interface LoadADCallback {
    void onSucc(List<GDTAD> adList);

    void onFail(int errorCode);
}
