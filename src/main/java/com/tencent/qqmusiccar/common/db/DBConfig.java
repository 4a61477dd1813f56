/*
 * Empty final class, holding no settings or members.
 */
package com.tencent.qqmusiccar.common.db;

public final class DBConfig {
}
