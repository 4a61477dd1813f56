// Stand-in for a class of the AI SDK's repackaged OkHttp (com.tencent.cloud.ai.network.okhttp3)
// under its obfuscated name; RequestHelper only names it.
package com.tencent.cloud.ai.network.okhttp3;

public final class s_2 {
}
