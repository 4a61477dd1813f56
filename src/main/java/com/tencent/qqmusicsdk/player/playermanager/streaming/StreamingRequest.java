/*
 * Carries what is needed to open one stream: one or more candidate URIs kept in order, optional
 * request headers, an optional ekey and a decryption method constant, plus two mutable flags. Only
 * the constructors fill the URI list. getUri returns its first entry and getUris returns a copy,
 * so callers cannot change the stored list through either. Each getter and toString first lets
 * SwordProxy answer when its bit in SwordSwitches.switches7 is set and the proxy reports support.
 */
package com.tencent.qqmusicsdk.player.playermanager.streaming;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.CryptoMethods;

import java.util.ArrayList;
import java.util.Map;

public class StreamingRequest {

    /**
     * The reference is final and the list is filled once in a constructor; it is empty only when
     * the list constructor is given an empty list.
     */
    @NonNull
    public final ArrayList<Uri> uris = new ArrayList<>();

    @Nullable
    public final Map<String, String> headers;

    @Nullable
    public final String ekey;

    @CryptoMethods
    public final int decryptMethod;

    public boolean isP2PPlay = false;

    public boolean isPending = false;

    public StreamingRequest(@NonNull Uri uri, @Nullable Map<String, String> headers,
            @Nullable String ekey, @CryptoMethods int decryptMethod) {
        uris.add(uri);
        this.headers = headers;
        this.decryptMethod = decryptMethod;
        this.ekey = ekey;
    }

    /**
     * Entries are copied into this request's own list, so later changes to the caller's list are
     * not seen here; the headers map is kept by reference.
     */
    public StreamingRequest(@NonNull ArrayList<Uri> uris, @Nullable Map<String, String> headers,
            @Nullable String ekey, @CryptoMethods int decryptMethod) {
        this.uris.addAll(uris);
        this.headers = headers;
        this.decryptMethod = decryptMethod;
        this.ekey = ekey;
    }

    @NonNull
    public Uri getUri() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[209] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68873);
            if (result.isSupported)
            {
                return (Uri)result.result;
            }
        }

        // Falls back to an empty parsed Uri rather than null, so the @NonNull contract holds even
        // when the list constructor received no entries.
        if (!uris.isEmpty()) {
            return uris.get(0);
        }

        return Uri.parse("");
    }

    public ArrayList<Uri> getUris(){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[209] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68877);
            if (result.isSupported)
            {
                return (ArrayList<Uri>)result.result;
            }
        }

        return new ArrayList<>(uris);
    }


    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[209] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68880);
            if (result.isSupported)
            {
                return (String)result.result;
            }
        }

        // The whole URI list is printed under the uri label, and isPending is left out.
        StringBuilder sb = new StringBuilder();
        sb.append("StreamingRequest{");
        sb.append("uri = '");
        sb.append(uris);
        sb.append('\'');
        sb.append(", ekey = ");
        sb.append(ekey);
        sb.append(", headers = ");
        sb.append(headers);
        sb.append(", decryptMethod = ");
        sb.append(decryptMethod);
        sb.append(", isP2PPlay = ");
        sb.append(isP2PPlay);
        sb.append('}');
        return sb.toString();
    }
}
