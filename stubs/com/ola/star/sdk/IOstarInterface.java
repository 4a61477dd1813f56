// Stand-in for the OStar device-identity SDK (com.ola.star.sdk): the app's side of the exchange,
// which sends the SDK's request token to the server and takes back the identity values.
package com.ola.star.sdk;

public interface IOstarInterface {
    /** Sends token to the server and returns its answer ("" when none). */
    String trigger(String token);

    /** Hands over the identity values obtained. */
    void update(String ostarToken, String ostarUr);
}
