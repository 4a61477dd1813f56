package netconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host fallback for a cgi request: a list of other hosts to try and, per server area, the host
 * that serves that area. The server names its area in the "Area" response header.
 */
public class RetryStrategy {
    /** Area name to host, for the ugc upload hosts. */
    public static final Map<String, String> ugcUrlMap = new HashMap<>();
    /** Area name to host, for the cgi hosts. */
    public static final Map<String, String> cgiUrlMap = new HashMap<>();

    static {
        ugcUrlMap.put("sz", "szugcup.music.qq.com");
        ugcUrlMap.put("sh", "shugcup.music.qq.com");
        cgiUrlMap.put("sz", "szc6.y.qq.com");
        cgiUrlMap.put("sh", "shc6.y.qq.com");
    }

    private final List<String> hosts;
    private final Map<String, String> areaHosts;
    private String areaHost;
    private int next = 0;

    public RetryStrategy(List<String> hosts, Map<String, String> areaHosts) {
        this.hosts = hosts == null ? new ArrayList<>() : new ArrayList<>(hosts);
        this.areaHosts = areaHosts == null ? new HashMap<>() : areaHosts;
    }

    /** Remembers the host of the area the server named for this url; an unknown area is ignored. */
    public synchronized void updateArea(String url, String area) {
        if (area == null) {
            return;
        }
        String host = areaHosts.get(area.trim().toLowerCase());
        if (host != null) {
            areaHost = host;
        }
    }

    /**
     * The url with its host replaced by the next one to try: the area host first, then the list
     * in turn. Null once every host was tried or when the url has no host.
     */
    public synchronized String getRetryUrl(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        int hostStart = start < 0 ? 0 : start + 3;
        int hostEnd = url.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = url.length();
        }
        String currentHost = url.substring(hostStart, hostEnd);
        String host = null;
        if (areaHost != null && !areaHost.equals(currentHost)) {
            host = areaHost;
            areaHost = null;
        } else {
            while (next < hosts.size()) {
                String candidate = hosts.get(next++);
                if (!candidate.equals(currentHost)) {
                    host = candidate;
                    break;
                }
            }
        }
        if (host == null || currentHost.isEmpty()) {
            return null;
        }
        return url.substring(0, hostStart) + host + url.substring(hostEnd);
    }
}
