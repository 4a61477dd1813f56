package com.tencent.qqmusic.module.common.flow;

/**
 * Holds no members.
 */
public class CollectionUtil {
}
