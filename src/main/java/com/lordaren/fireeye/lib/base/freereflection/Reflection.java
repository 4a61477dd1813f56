/*
 * Empty class with no members; it holds and does nothing.
 */
package com.lordaren.fireeye.lib.base.freereflection;

public class Reflection {
}
