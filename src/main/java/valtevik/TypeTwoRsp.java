/*
 * Carries an int ret and a string msg, written at positions 0 and 1 and read back from them, with
 * equals comparing both.
 */
package valtevik;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class TypeTwoRsp extends JceStruct {

    public int ret = 0;
    public String msg = "";

	public TypeTwoRsp() {
	}

	public TypeTwoRsp(int ret, String msg) {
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
        if (!(o instanceof TypeTwoRsp)) {
            return false;
        }
        
        TypeTwoRsp other = (TypeTwoRsp) o;
        // Null and objects that are not a TypeTwoRsp are unequal; ret is compared by JceUtil.b and
        // msg by JceUtil.d.
        return (JceUtil.b(ret, other.ret) && JceUtil.d(msg, other.msg));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    	// ret goes out on every call; msg goes out only when it is non-null.
    	_os.i(ret, 0);

    	if (null != msg) {
    		_os.m(msg, 1);
    	}

    }

    @Override
    public void readFrom(JceInputStream _is) {
    	// e also receives the current ret, while B receives only position 1 and the false flag.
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
