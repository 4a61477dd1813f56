// Stand-in for the WNS transfer layer's JCE codec under its obfuscated name (ka): named values
// packed together as a JCE map at tag 0 from name to the JCE-encoded value. h sets the string
// encoding, f puts a value, c encodes, b decodes, i tells whether a name is there, j gets a value.
package ka;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;

public class JceCodec {
    private String encodeName = "GBK";
    private final HashMap<String, byte[]> values = new HashMap<>();
    private final UniAttribute decoded = new UniAttribute();

    public void h(String encodeName) {
        this.encodeName = encodeName;
        decoded.setEncodeName(encodeName);
    }

    public <T> void f(String name, T value) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(value, 0);
        values.put(name, out.toByteArray());
    }

    public byte[] c() {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(values, 0);
        return out.toByteArray();
    }

    public void b(byte[] data) {
        decoded.decode(data);
    }

    public boolean i(String name) {
        return decoded.containsKey(name);
    }

    public Object j(String name) {
        return decoded.get(name);
    }
}
