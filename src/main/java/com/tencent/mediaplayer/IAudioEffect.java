/*
 * Turns DTS sound on or off and selects one of five listening-device presets.
 */
package com.tencent.mediaplayer;

public interface IAudioEffect {
	void setDTSSoundSwitch(boolean enable);
	void setDTSControlDefault();
	void setDTSControlInEar();
	void setDTSControlOnEar();
	void setDTSControlOverEar();
	void setDTSControlPhone();
}
