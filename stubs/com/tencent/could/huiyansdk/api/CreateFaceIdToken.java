// Stand-in for the HuiYan face-verification SDK (com.tencent.could.huiyansdk): the host's source
// of the face-id token that a verification run is started with.
package com.tencent.could.huiyansdk.api;

public interface CreateFaceIdToken {
    String getCustomerFaceIdToken();
}
