/*
 * Carries a byte-array client key and a string id, and moves them to and from a JCE stream.
 * writeTo writes each non-null field under tag 0 or tag 1, and readFrom reads them back passing
 * the same tags. equals compares both fields through JceUtil. clone makes a shallow copy, and the
 * two display methods print the fields with and without labels.
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdLoginNoUinReq extends JceStruct implements Cloneable {
    /**
     * Shared by all instances and created only once, on the first readFrom, as a one-element zero
     * array that is then passed to each stream read for tag 0.
     */
    static byte[] cache_public_clientkey;
    public byte[] public_clientkey = null;

    public String nouin_id = "";

    public WnsCmdLoginNoUinReq() {
    }

    public WnsCmdLoginNoUinReq(byte[] public_clientkey, String nouin_id) {
        this.public_clientkey = public_clientkey;
        this.nouin_id = nouin_id;
    }

    public String className() {
        return "LANRITIX.WnsCmdLoginNoUinReq";
    }

    /**
     * super.clone copies fields shallowly, so the clone and this object share one public_clientkey
     * array; changing its bytes through either is seen by both.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.n(this.public_clientkey, "public_clientkey");
        _ds.i(this.nouin_id, "nouin_id");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.G(this.public_clientkey, true);
        _ds.B(this.nouin_id, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof WnsCmdLoginNoUinReq)) {
            return false;
        }
        // Casts after the type check above, so an object of another class returns false.
        WnsCmdLoginNoUinReq t = (WnsCmdLoginNoUinReq) o;
        if (!JceUtil.d(this.public_clientkey, t.public_clientkey) || !JceUtil.d(this.nouin_id, t.nouin_id)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdLoginNoUinReq";
    }

    public String getNouin_id() {
        return this.nouin_id;
    }

    public byte[] getPublic_clientkey() {
        return this.public_clientkey;
    }

    /**
     * Every instance gets 0 after a stack trace is printed, so objects that equals matches also
     * share a hash code.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_public_clientkey == null) {
            cache_public_clientkey = new byte[1];
            cache_public_clientkey[0] = 0;
        }
        this.public_clientkey = _is.l(cache_public_clientkey, 0, false);
        this.nouin_id = _is.B(1, false);
    }

    public void setNouin_id(String nouin_id) {
        this.nouin_id = nouin_id;
    }

    public void setPublic_clientkey(byte[] public_clientkey) {
        this.public_clientkey = public_clientkey;
    }

    /**
     * A field is written only when it is non-null, the key under tag 0 and the id under tag 1, the
     * same tags readFrom reads.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.public_clientkey != null) {
            _os.r(this.public_clientkey, 0);
        }
        if (this.nouin_id != null) {
            _os.m(this.nouin_id, 1);
        }
    }
}
