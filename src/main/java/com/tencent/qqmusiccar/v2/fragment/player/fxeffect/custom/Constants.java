package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.custom;

/**
 * Empty holder class with no members.
 */
public class Constants {
}
