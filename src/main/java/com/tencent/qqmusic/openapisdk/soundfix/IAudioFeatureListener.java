/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.tencent.qqmusic.openapisdk.soundfix;

public interface IAudioFeatureListener {
}
