package com.tencent.wns.config;

/**
 * The carriers WNS picks servers by, with their codes; getProviderCode maps a service provider's
 * name (com.tencent.base.os.info.ServiceProvider) to one.
 */
public enum Operator {
    Unknown((byte) 0),
    CMCC((byte) 1),
    Unicom((byte) 2),
    CMCT((byte) 3),
    WIFI((byte) 4);

    private final byte code;

    Operator(byte code) {
        this.code = code;
    }

    public byte operatorCode() {
        return code;
    }

    public static byte getProviderCode(String providerName) {
        if ("cmcc".equals(providerName)) {
            return CMCC.code;
        } else if ("unicom".equals(providerName)) {
            return Unicom.code;
        } else if ("telecom".equals(providerName)) {
            return CMCT.code;
        }
        return Unknown.code;
    }
}
