/*
 * Public class in this package that declares no fields or methods.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom;

public class Constants {
}
