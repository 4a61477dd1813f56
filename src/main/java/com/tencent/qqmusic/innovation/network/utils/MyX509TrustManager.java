package com.tencent.qqmusic.innovation.network.utils;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every trust decision is delegated to the platform default X509TrustManager found in the
 * constructor.
 */
public class MyX509TrustManager implements X509TrustManager {
    /*
     * The default X509TrustManager. All decisions are delegated to it.
     */
    private X509TrustManager sunJSSEX509TrustManager;

    public MyX509TrustManager() throws Exception {
        // create a "default" JSSE X509TrustManager.

        KeyStore ks = null;
        try {
            // JKS is not available on every runtime. A failure leaves ks null and selects the
            // fallback factory below.
            ks = KeyStore.getInstance("JKS");
        } catch (Exception e1) {
        }
        TrustManagerFactory tmf;
        if (ks != null) {
            tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
        } else {
            // Used when no JKS KeyStore could be created. This takes the runtime's default trust
            // algorithm instead of the SunJSSE provider.
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        }

        // A null KeyStore makes the factory load the system default trust store.
        tmf.init((KeyStore) null);

        TrustManager tms[] = tmf.getTrustManagers();

        /*
         * Iterate over the returned trustmanagers, look
         * for an instance of X509TrustManager. If found,
         * use that as our "default" trust manager.
         */
        for (int i = 0; i < tms.length; i++) {
            // The first X509TrustManager returned wins. If none is found, construction fails with
            // an exception.
            if (tms[i] instanceof X509TrustManager) {
                sunJSSEX509TrustManager = (X509TrustManager) tms[i];
                return;
            }
        }

        /*
         * Otherwise we have to fail the constructor.
         */
        throw new Exception("Couldn't initialize");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return sunJSSEX509TrustManager.getAcceptedIssuers();
    }
}
