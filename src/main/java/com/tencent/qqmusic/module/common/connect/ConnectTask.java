/*
 * Abstract Thread subclass that implements ConnectionListener and declares no members of its own.
 */
package com.tencent.qqmusic.module.common.connect;

public abstract class ConnectTask extends Thread implements ConnectionListener {

}
