package com.tencent.base.util;

/**
 * Empty class with no members.
 */
public class Maps {
}
