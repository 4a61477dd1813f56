/*
 * Groups three empty static nested classes under one holder class.
 */
package com.tencent.qqmusiccommon.appconfig;

public class MusicHallsConfig {

    public static class MusicHallType {
    }

    public static class ProtocolOperType {
    }

    public static class ProtocolCid {
    }
}
