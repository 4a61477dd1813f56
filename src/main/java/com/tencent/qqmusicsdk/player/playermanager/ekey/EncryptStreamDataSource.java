/*
 * Reads bytes from a file through the parent file stream and passes each successful chunk through
 * MediaCrypto.transformBlock, so the caller's buffer receives transformed data instead of the raw
 * file bytes.
 */
package com.tencent.qqmusicsdk.player.playermanager.ekey;

import androidx.annotation.NonNull;

import com.tencent.mediaplayer.crypto.MediaCrypto;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;

public class EncryptStreamDataSource extends FileStreamDataSource {
    public EncryptStreamDataSource(@NonNull File file) {
        super(file);
    }

    /**
     * When the runtime switch bit is set and the proxy reports support, the proxy's result
     * replaces this whole method.
     */
    @Override
    public int readFrom(long position, long length, byte[] buffer, int offset, int dataLength) throws IOException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[115] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{position, length, buffer, offset, dataLength}, this, 68125);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int bytes = super.readFrom(position, length, buffer, offset, dataLength);
        // A count of zero or less skips the transform and is returned unchanged after logging.
        if (bytes > 0) {
            // Works on a zero-based copy of the read bytes, then writes the result back at the
            // caller's offset.
            if (offset > 0) {
                byte[] newBuffer = new byte[bytes];
                System.arraycopy(buffer, offset, newBuffer, 0, bytes);
                MediaCrypto.transformBlock((int) length, newBuffer, bytes);
                System.arraycopy(newBuffer, 0, buffer, offset, bytes);
            } else {
                MediaCrypto.transformBlock((int) length, buffer, bytes);
            }
        } else {
            MLog.i("EncryptStreamDataSource", "[doReadAt]: read fail");
        }
        return bytes;
    }
}
