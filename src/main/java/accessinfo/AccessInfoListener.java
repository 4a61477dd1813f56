package accessinfo;

import com.tencent.qqmusicplayerprocess.network.dns.source.CgiAccessExpress;

/**
 * Told when the access CGI hands out new access information (network, area and server lists).
 */
public interface AccessInfoListener {
    void onAccessInfoUpdate(CgiAccessExpress express);
}
