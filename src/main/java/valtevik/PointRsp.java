/*
 * Carries a string and a list of strings through JCE serialization. writeTo passes each non-null
 * field with its position number, and readFrom restores both, using a shared template list for the
 * list field.
 */
package valtevik;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.List;

public class PointRsp extends JceStruct {

    public String strPointEncry = "";
    /**
     * Starts as null, so a fresh PointRsp leaves this field out of writeTo until a list is set.
     */
    public List<String> vecPointsDecrypt = null;

    /**
     * One-element list holding an empty string, built once at class load and shared by every
     * instance; readFrom hands it to the stream's h method along with position 1.
     */
    static List<String> cache_vecPointsDecrypt;
    static {
        cache_vecPointsDecrypt = new ArrayList<String>();
        cache_vecPointsDecrypt.add("");
    }

	public PointRsp() {
	}

	public PointRsp(String strPointEncry, List<String> vecPointsDecrypt) {
		this.strPointEncry = strPointEncry;
		this.vecPointsDecrypt = vecPointsDecrypt;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof PointRsp)) {
            return false;
        }
        
        PointRsp other = (PointRsp) o;
        return (JceUtil.d(strPointEncry, other.strPointEncry) && JceUtil.d(vecPointsDecrypt, other.vecPointsDecrypt));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    	if (null != strPointEncry) {
    		_os.m(strPointEncry, 0);
    	}

    	if (null != vecPointsDecrypt) {
    		_os.n(vecPointsDecrypt, 1);
    	}

    }

    @Override
    public void readFrom(JceInputStream _is) {
    	this.strPointEncry = (_is.B(0, false));
    	// The h result is cast unchecked to List<String>, so the element type is not verified
    	// here.
    	this.vecPointsDecrypt = (List<String>) (_is.h(cache_vecPointsDecrypt, 1, false));
    }

	public String getStrPointEncry() {
		return strPointEncry;
	}
    
    public void setStrPointEncry(String strPointEncry) {
        this.strPointEncry = strPointEncry;
    }

    public List<String> getVecPointsDecrypt() {
		return vecPointsDecrypt;
	}
    
    public void setVecPointsDecrypt(List<String> vecPointsDecrypt) {
        this.vecPointsDecrypt = vecPointsDecrypt;
    }

}
