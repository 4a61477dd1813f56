package service;

import cgi.CgiFetcher;

/**
 * Hands out the services the pad's list protocols share: the fetcher their requests go through.
 */
public final class ServiceLocator {

    private static final CgiFetcher CGI_FETCHER = new CgiFetcher();

    private ServiceLocator() {
    }

    public static CgiFetcher cgiFetcher() {
        return CGI_FETCHER;
    }
}
