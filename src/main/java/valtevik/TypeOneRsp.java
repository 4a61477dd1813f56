/*
 * Carries an int ret, a string msg and a string-to-string map for JCE serialization at positions
 * 0, 1 and 2. readFrom restores all three, using a shared template map for the map field.
 */
package valtevik;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public class TypeOneRsp extends JceStruct {

    public int ret = 0;
    public String msg = "";
    /**
     * Null until set, so writeTo omits position 2 for a freshly built TypeOneRsp.
     */
    public Map<String, String> EMUA_DECRYPT = null;

    /**
     * Map with one empty-string key and value, built once at class load and shared by all
     * instances; readFrom passes it to h for position 2.
     */
    static Map<String, String> cache_EMUA_DECRYPT;
    static {
        cache_EMUA_DECRYPT = new HashMap<String, String>();
        cache_EMUA_DECRYPT.put("", "");
    }

	public TypeOneRsp() {
	}

	public TypeOneRsp(int ret, String msg, Map<String, String> EMUA_DECRYPT) {
		this.ret = ret;
		this.msg = msg;
		this.EMUA_DECRYPT = EMUA_DECRYPT;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof TypeOneRsp)) {
            return false;
        }
        
        TypeOneRsp other = (TypeOneRsp) o;
        return (JceUtil.b(ret, other.ret) && JceUtil.d(msg, other.msg) && JceUtil.d(EMUA_DECRYPT, other.EMUA_DECRYPT));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    	_os.i(ret, 0);

    	if (null != msg) {
    		_os.m(msg, 1);
    	}

    	if (null != EMUA_DECRYPT) {
    		_os.o(EMUA_DECRYPT, 2);
    	}

    }

    @Override
    public void readFrom(JceInputStream _is) {
    	this.ret = (_is.e(this.ret, 0, false));
    	this.msg = (_is.B(1, false));
    	// The h result is cast unchecked to Map<String, String>, so key and value types are not
    	// checked here.
    	this.EMUA_DECRYPT = (Map<String, String>) (_is.h(cache_EMUA_DECRYPT, 2, false));
    }

	public int getRet() {
		return ret;
	}
    
    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
		return msg;
	}
    
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getEMUA_DECRYPT() {
		return EMUA_DECRYPT;
	}
    
    public void setEMUA_DECRYPT(Map<String, String> EMUA_DECRYPT) {
        this.EMUA_DECRYPT = EMUA_DECRYPT;
    }

}
