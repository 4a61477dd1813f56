/*
 * Holds a fixed list of host names in the public static domains array, filled once when the class
 * loads.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory;

public class PSKeyConfig {
    public static String[] domains;

    static {
        PSKeyConfig.domains = new String[]{"buluo.qq.com", "y.qq.com", "kg.qq.com", "qzone.qq.com", "fastest.y.qq.com"};
    }

    public PSKeyConfig() {
        super();
    }
}
