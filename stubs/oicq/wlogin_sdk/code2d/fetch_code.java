// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk): options of a QR-code sign-in request.
package oicq.wlogin_sdk.code2d;

public class fetch_code {
    public static class QRCodeCustom {
        /** Size of the QR code picture asked for. */
        public int Size;
    }
}
