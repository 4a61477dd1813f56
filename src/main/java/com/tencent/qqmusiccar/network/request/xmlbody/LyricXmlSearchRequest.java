/*
 * Builds a lyric search request by adding key/value entries through the inherited
 * XmlRequest.addRequestXml, one call per setter. The constructor always adds cid 111, and adds gt,
 * crypt, qrc, trans and roma flags only when SessionHelper reports a current session. Each setter
 * uses the same SwordSwitches bit test and SwordProxy hand-off as the body class, adding nothing
 * when the proxy reports isSupported. Otherwise the value goes under its key; string names pass
 * true as the third argument, the search id passes false, and numbers use the two-argument form.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;

public class LyricXmlSearchRequest extends XmlRequest {
    /**
     * Some setters write the same text as a literal ("album", "filename", "num", "type") rather
     * than these constants, so renaming a constant does not change those keys.
     */
    protected static final String ALBUM = "album";
    protected static final String CMD = "cmd";
    protected static final String CRYPT = "crypt";
    protected static final String DURATION = "duration";
    protected static final String FILE = "filename";
    protected static final String FILEDIR = "filepath";
    protected static final String GL = "gl";
    protected static final String GT = "gt";
    protected static final String LRC_T = "lrc_t";
    protected static final String MODIFY = "modify";
    protected static final String MUSIC = "music";
    protected static final String NUM = "num";
    protected static final String QRC = "qrc";
    protected static final String QRC_T = "qrc_t";
    protected static final String ROMA = "roma";
    protected static final String ROMA_T = "roma_t";
    protected static final String SEARCHID = "searchid";
    protected static final String SINGER = "singer";
    protected static final String TRANS = "trans";
    protected static final String TRANS_T = "trans_t";
    protected static final String TYPE = "type";

    public LyricXmlSearchRequest() {
        // cid is added before the session check, so it is present even when the constructor
        // returns early.
        addRequestXml("cid", 111);
        // With no current session the request carries only cid, because the five flags below are
        // added only after this check passes.
        if (SessionHelper.getCurrentSession() == null) {
            return;
        }
        addRequestXml(GT, 1);
        addRequestXml(CRYPT, 0);
        addRequestXml(QRC, 1);
        addRequestXml(TRANS, 1);
        addRequestXml(ROMA, 1);
    }

    public void setSearchId(String searchId) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bits of byte 572 are tested here and in the other setters, except the first four, which
        // use byte 571 bits 4 to 7.
        if (switches4 != null && ((switches4[572] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(searchId, this, 38183).isSupported) {
            return;
        }
        // The search id passes false as the third argument, while the name setters below pass
        // true.
        addRequestXml(SEARCHID, searchId, false);
    }

    public void setMusicId(long id) {
        byte[] switches4 = SwordSwitches.switches4;
        // The primitive is boxed with Long.valueOf because the proxy takes an object argument.
        if (switches4 != null && ((switches4[571] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(id), this, 38173).isSupported) {
            return;
        }
        // The id goes under the gl key, not a key spelled after the method name.
        addRequestXml(GL, id);
    }

    public void setMusicName(String musicName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[571] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(musicName, this, 38174).isSupported) {
            return;
        }
        addRequestXml(MUSIC, musicName, true);
    }

    public void setSingerName(String singerName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[571] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(singerName, this, 38175).isSupported) {
            return;
        }
        addRequestXml(SINGER, singerName, true);
    }

    public void setAlbumName(String albumName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[571] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(albumName, this, 38176).isSupported) {
            return;
        }
        // The literal "album" equals ALBUM, so this writes the same key the constant names.
        addRequestXml("album", albumName, true);
    }

    public void setFileName(String fileName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[572] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(fileName, this, 38177).isSupported) {
            return;
        }
        addRequestXml("filename", fileName, true);
    }

    public void setFileDir(String fileDir) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[572] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(fileDir, this, 38178).isSupported) {
            return;
        }
        // Only the directory turns null into ""; the other string setters pass null on to
        // addRequestXml unchanged.
        if (fileDir == null) {
            fileDir = "";
        }
        addRequestXml(FILEDIR, fileDir, true);
    }

    public void setDuration(long duration) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[572] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(duration), this, 38179).isSupported) {
            return;
        }
        // Long division by 1000 truncates toward zero: 215999 becomes 215, and any value under
        // 1000 becomes 0.
        addRequestXml(DURATION, duration / 1000);
    }

    public void setCmd(int cmd) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[572] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(cmd), this, 38180).isSupported) {
            return;
        }
        // The command number goes in unchanged, with no range check.
        addRequestXml(CMD, cmd);
    }

    public void setModify(int modify) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[572] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(modify), this, 38181).isSupported) {
            return;
        }
        addRequestXml(MODIFY, modify);
    }

    public void setNum(int num) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[572] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(num), this, 38182).isSupported) {
            return;
        }
        // The literal "num" matches the NUM constant.
        addRequestXml("num", num);
    }

    public void setSongType(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[572] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(type), this, 38184).isSupported) {
            return;
        }
        // The song type goes under the "type" key, the same text as TYPE.
        addRequestXml("type", type);
    }
}
