// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk): the tickets a sign-in request brings
// back for an account.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo {
    public byte[] _userStSig = new byte[0];
    public byte[] _userPasswdSig = new byte[0];
    public List<Ticket> _tickets = new ArrayList<>();
}
