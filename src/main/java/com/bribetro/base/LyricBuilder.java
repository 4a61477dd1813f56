/*
 * Declares the empty LyricBuilder class, which has no members.
 */
package com.bribetro.base;

public class LyricBuilder {

}
