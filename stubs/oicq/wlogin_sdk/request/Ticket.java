// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk): one ticket (signature) of a signed-in
// account, of the type given by its sig-map bit.
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Ticket {
    public int _type;
    public byte[] _sig;
    public byte[] _sig_key;
    public Map<String, byte[]> _pskey_map = new HashMap<>();

    public Ticket(int type, byte[] sig, byte[] sigKey) {
        _type = type;
        _sig = sig;
        _sig_key = sigKey;
    }
}
