// Stand-in for a class of the AI SDK's repackaged OkHttp (com.tencent.cloud.ai.network.okhttp3)
// under its obfuscated name, with its shared instance a.
package com.tencent.cloud.ai.network.okhttp3;

public final class b_2 {
    public static final b_2 a = new b_2();
}
