/*
 * Plain result holder for an effect: its layers, duration, size, frame rate and per-frame
 * consumption, plus GL error fields and a message, all public with no logic.
 */
package DorvaNor.State;

import java.util.ArrayList;

public class TekEffectInfo {
	public ArrayList<TekEffectLayerInfo> _layers;
	public int _duration;
	public int _width;
	public int _height;
	public int _consumePerFrame;
	public int _framerate;
	public int  _glErrorNum;
	public int  _glErrorType;
	public String _message;
}
