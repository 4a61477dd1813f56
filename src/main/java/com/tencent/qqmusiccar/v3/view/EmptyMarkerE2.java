/*
 * Declares an empty public final class with no declared members.
 */
package com.tencent.qqmusiccar.v3.view;

public final class EmptyMarkerE2 {
}
