/*
 * A Diagnoser that stops with a not-connected summary when there is no connected active network;
 * otherwise it logs the network's type and resolves the host of the search CGI URL taken from
 * ServerUrls.
 */
package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;

import java.net.InetAddress;

/** Checks the network: the active connection, and that the app's CGI server's name resolves. */
public class NetworkConnectionDiagnoser extends Diagnoser {

    public NetworkConnectionDiagnoser(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "network";
    }

    @Override
    protected String diagnose() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            log("no active network");
            return "not connected";
        }
        log("network: " + info.getTypeName() + " " + info.getSubtypeName());
        // Only the host part is used; a URL in which Uri.parse finds no host gives null and ends
        // the check without a lookup.
        String host = Uri.parse(ServerUrls.SEARCH_CGI.getUrl()).getHost();
        if (host == null) {
            return info.getTypeName() + ", no server set";
        }
        // getAllByName throws UnknownHostException when the name does not resolve;
        // Diagnoser.execute catches it and turns it into a failed summary.
        InetAddress[] addresses = InetAddress.getAllByName(host);
        for (InetAddress address : addresses) {
            log(host + ": " + address.getHostAddress());
        }
        return info.getTypeName() + ", " + host + " resolves";
    }
}
