/*
 * Empty interface with no methods, implemented by ConnectTask.
 */
package com.tencent.qqmusic.module.common.connect;

public interface ConnectionListener {

}
