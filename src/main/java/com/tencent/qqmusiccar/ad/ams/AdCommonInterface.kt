/*
 * Declares an empty interface; IAdManager keeps one through setAdCommonInterface.
 */
package com.tencent.qqmusiccar.ad.ams

interface AdCommonInterface {

}
