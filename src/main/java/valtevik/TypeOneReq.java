/*
 * Holds two strings, Type and EMUA, which writeTo passes at positions 0 and 1 and readFrom
 * restores from the same positions; equals compares both.
 */
package valtevik;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class TypeOneReq extends JceStruct {

    public String Type = "";
    public String EMUA = "";

	public TypeOneReq() {
	}

	public TypeOneReq(String Type, String EMUA) {
		this.Type = Type;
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
        if (!(o instanceof TypeOneReq)) {
            return false;
        }
        
        TypeOneReq other = (TypeOneReq) o;
        // Null and objects that are not a TypeOneReq are unequal; otherwise both strings must
        // match under JceUtil.d.
        return (JceUtil.d(Type, other.Type) && JceUtil.d(EMUA, other.EMUA));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    	// Each string is sent only when non-null, so a field set to null through a setter or the
    	// constructor is left out of the output.
    	if (null != Type) {
    		_os.m(Type, 0);
    	}

    	if (null != EMUA) {
    		_os.m(EMUA, 1);
    	}

    }

    @Override
    public void readFrom(JceInputStream _is) {
    	this.Type = (_is.B(0, false));
    	this.EMUA = (_is.B(1, false));
    }

	public String getType() {
		return Type;
	}
    
    public void setType(String Type) {
        this.Type = Type;
    }

    public String getEMUA() {
		return EMUA;
	}
    
    public void setEMUA(String EMUA) {
        this.EMUA = EMUA;
    }

}
