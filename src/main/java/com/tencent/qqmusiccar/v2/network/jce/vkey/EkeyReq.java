/*
 * Carries one array of FileInfo entries, finfo, under number 0; readFrom reads it with a static
 * sample array whose lone element is new FileInfo("", ""), and writeTo emits it only when set.
 */
package com.tencent.qqmusiccar.v2.network.jce.vkey;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.model.vkey.FileInfo;

public class EkeyReq extends JceStruct {
    static FileInfo[] fileInfosCache;
    /**
     * Starts null, so a fresh instance writes nothing until finfo is assigned.
     */
    public FileInfo[] finfo = null;

    static {
        FileInfo[] fileInfoArray = new FileInfo[1];
        fileInfosCache = fileInfoArray;
        FileInfo fileInfo = new FileInfo("", "");
        fileInfosCache[0] = fileInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // The read passes true and uses bit 0 of entry 412, while the write is gated on bit 7 of
        // entry 411.
        if (switches == null || ((switches[412] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36897).isSupported) {
            this.finfo = (FileInfo[]) jceInputStream.q(fileInfosCache, 0, true);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[411] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36896).isSupported) {
            FileInfo[] fileInfos = this.finfo;
            if (fileInfos != null) {
                jceOutputStream.w(fileInfos, 0);
            }
        }
    }
}
