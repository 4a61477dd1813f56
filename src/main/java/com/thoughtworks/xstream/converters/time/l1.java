/*
 * Declares an empty final class with no declared members.
 */
package com.thoughtworks.xstream.converters.time;

public final class l1 {

}
