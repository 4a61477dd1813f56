/*
 * Empty marker interface shared by several of the Binder wrapper classes.
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

public interface CommonInterface {
}
