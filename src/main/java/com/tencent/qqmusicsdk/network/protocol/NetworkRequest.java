package com.tencent.qqmusicsdk.network.protocol;

import java.util.HashMap;

/**
 * One download request handed to a NetworkInterface: source url, extra request headers, the local
 * file to write and whether the stream must be decrypted while downloading.
 */
public class NetworkRequest {

    public String url;

    public HashMap<String, String> header;

    public String localPath;

    public boolean needDecrypt;
}
