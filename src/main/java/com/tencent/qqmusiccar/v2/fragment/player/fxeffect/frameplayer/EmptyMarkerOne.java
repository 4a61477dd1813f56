/*
 * Empty final class with no members, holding no state or behaviour.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer;

public final class EmptyMarkerOne {

}
