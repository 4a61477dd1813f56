// Stand-in for the payment SDK's certificate store (com.gardatec.core.data): the stream of the
// server certificate that the SDK's requests would trust. The stand-in sender makes no connection,
// so the stream is only kept.
package com.gardatec.core.data;

import java.io.InputStream;

public final class CertStore {
    public static InputStream certStream;

    private CertStore() {
    }
}
