/*
 * Package-private class with no fields or methods; its instances carry only object identity.
 */
package com.tencent.mediaplayer;

class MonitorObject {
}
