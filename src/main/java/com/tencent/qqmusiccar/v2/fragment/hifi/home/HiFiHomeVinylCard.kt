/*
 * Declares an empty HiFiHomeVinylCard class with no members or behavior.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

class HiFiHomeVinylCard
