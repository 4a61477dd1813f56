/*
 * Declares a final, empty class that holds no state and no methods.
 */
package com.tencent.qqmusiccar.business.location;

public final class LocationHelper {
}
