// Stand-in for the OStar device-identity SDK's native start-up hook (com.ola.star.uin): the SDK's
// native library isn't here, so there is nothing to load or start.
package com.ola.star.uin;

public class U {
    public static void e(String config) {
    }
}
