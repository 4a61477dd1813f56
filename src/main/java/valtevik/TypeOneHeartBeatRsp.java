/*
 * Carries an int ret and a string msg for JCE serialization at positions 0 and 1, with a matching
 * readFrom and a field-by-field equals.
 */
package valtevik;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class TypeOneHeartBeatRsp extends JceStruct {

    public int ret = 0;
    public String msg = "";

	public TypeOneHeartBeatRsp() {
	}

	public TypeOneHeartBeatRsp(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof TypeOneHeartBeatRsp)) {
            return false;
        }
        
        TypeOneHeartBeatRsp other = (TypeOneHeartBeatRsp) o;
        return (JceUtil.b(ret, other.ret) && JceUtil.d(msg, other.msg));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    	// ret is passed on every call because an int cannot be null; msg follows only when it is
    	// non-null.
    	_os.i(ret, 0);

    	if (null != msg) {
    		_os.m(msg, 1);
    	}

    }

    @Override
    public void readFrom(JceInputStream _is) {
    	// The current ret is passed to e along with position 0, while msg is read by B with
    	// position 1 and no such prior value.
    	this.ret = (_is.e(this.ret, 0, false));
    	this.msg = (_is.B(1, false));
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

}
