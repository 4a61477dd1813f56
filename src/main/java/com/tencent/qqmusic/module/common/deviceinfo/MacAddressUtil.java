/*
 * Empty class with no members or behaviour.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

public class MacAddressUtil {}
