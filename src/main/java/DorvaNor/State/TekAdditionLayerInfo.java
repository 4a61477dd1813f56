/*
 * Serializable layer entry pairing a layer index with its TekAdditionImageRef list, which is null
 * until it is assigned.
 */
package DorvaNor.State;

import java.io.Serializable;
import java.util.ArrayList;

public class TekAdditionLayerInfo implements Serializable {
	private static final long serialVersionUID = -6391001112314363372L;
	public int _layerIndex;
	public ArrayList<TekAdditionImageRef> _imageRefs;
}
