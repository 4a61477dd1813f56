// Stand-in for the crash SDK's upload listener (comm.upload.UploadListener): told when a module's upload starts and how it ended.
package com.lordaren.fireeye.crash.comm.upload;

import com.lordaren.fireeye.crash.protocol.fireeye.ResponsePkg;

public interface UploadListener {
    void onUploadStart(int module);

    void onUploadEnd(int module, ResponsePkg resp, long reqSize, long rspSize, boolean isSuccess, String errInfo);
}
