/*
 * Wraps a single byte array for JCE serialization at position 0; readFrom restores it, and equals
 * compares it through JceUtil.d.
 */
package valtevik;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class TypeOneHeartBeatReq extends JceStruct {

    /**
     * Null by default, in which case writeTo passes nothing to the stream.
     */
    public byte[] EMUA = null;

    /**
     * Single zero byte created once at class load and shared by all instances; readFrom passes it
     * to the stream's l method with position 0.
     */
    static byte[] cache_EMUA;
    static {
        cache_EMUA = new byte[1];
        cache_EMUA[0] = 0;
    }

	public TypeOneHeartBeatReq() {
	}

	public TypeOneHeartBeatReq(byte[] EMUA) {
		this.EMUA = EMUA;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof TypeOneHeartBeatReq)) {
            return false;
        }
        
        TypeOneHeartBeatReq other = (TypeOneHeartBeatReq) o;
        return (JceUtil.d(EMUA, other.EMUA));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    	if (null != EMUA) {
    		_os.r(EMUA, 0);
    	}
    }

    @Override
    public void readFrom(JceInputStream _is) {
    	this.EMUA = (_is.l(cache_EMUA, 0, false));
    }

	public byte[] getEMUA() {
		return EMUA;
	}
    
    public void setEMUA(byte[] EMUA) {
        this.EMUA = EMUA;
    }

}
