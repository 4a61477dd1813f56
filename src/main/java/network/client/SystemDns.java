/*
 * Resolves a host name to all of its addresses through InetAddress. A null name, or a
 * NullPointerException from the resolver, becomes an UnknownHostException, and sneakyThrow then
 * lets every failure leave lookup unchecked.
 */
package network.client;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public final class SystemDns {

    static {
        Dns dns = Dns.SYSTEM;
    }

    /**
     * The result comes from Arrays.asList over the resolver's array, so it is fixed-size and
     * throws on add or remove.
     */
    public static List lookup(String hostname) {
        try {
            if (hostname == null) throw new UnknownHostException("hostname == null");
            try {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            } catch (NullPointerException e) {
                UnknownHostException unknownHost =
                        new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                unknownHost.initCause(e);
                throw unknownHost;
            }
        } catch (Throwable thrown) {
            // rethrown unchecked so that the signature declares no exception
            throw SystemDns.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * T binds to RuntimeException at the call site, so the erased cast lets a checked exception
     * pass undeclared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
