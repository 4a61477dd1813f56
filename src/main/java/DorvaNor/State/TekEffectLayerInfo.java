/*
 * Per-layer record holding an index, a name, a frame duration, a key-point flag and a
 * TekEffectLayerType.
 */
package DorvaNor.State;

public class TekEffectLayerInfo {
	public int _layerIndex;
	public String _name;
	public int _frameDruation;
	public boolean _hasKeyPoints;
	public TekEffectLayerType _type;
}
