/*
 * Holds a long and a string that writeTo hands to a JceOutputStream and readFrom restores from a
 * JceInputStream. Each field has its own position number, and equals compares the fields one by
 * one.
 */
package valtevik;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class PointReq extends JceStruct {

    public long unUsed = 0;
    public String EMUA = "";

	public PointReq() {
	}

	public PointReq(long unUsed, String EMUA) {
		this.unUsed = unUsed;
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
        if (!(o instanceof PointReq)) {
            return false;
        }
        
        PointReq other = (PointReq) o;
        // Any object that is not a PointReq, including null, is unequal; otherwise both fields
        // must match under the JceUtil helpers.
        return (JceUtil.c(unUsed, other.unUsed) && JceUtil.d(EMUA, other.EMUA));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    	// unUsed is passed on every call because it is a primitive, while EMUA is skipped when
    	// null; the numbers 0 and 1 match those used in readFrom.
    	_os.j(unUsed, 0);

    	if (null != EMUA) {
    		_os.m(EMUA, 1);
    	}

    }

    @Override
    public void readFrom(JceInputStream _is) {
    	this.unUsed = (_is.f(this.unUsed, 0, false));
    	this.EMUA = (_is.B(1, false));
    }

	public long getUnUsed() {
		return unUsed;
	}

    public void setUnUsed(long unUsed) {
        this.unUsed = unUsed;
    }

    public String getEMUA() {
		return EMUA;
	}
    
    public void setEMUA(String EMUA) {
        this.EMUA = EMUA;
    }

}
