package com.tencent.tme.security.finerprint.network;

/**
 * 设备唯一码上报
 */
public interface IEmuaUpload {
}
