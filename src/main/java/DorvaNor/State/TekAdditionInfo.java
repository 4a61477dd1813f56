/*
 * Serializable root holding a list of TekAdditionLayerInfo and an audio id. Every nested type is
 * Serializable, so the whole tree can be written with Java serialization. The list stays null
 * until it is assigned.
 */
package DorvaNor.State;

import java.io.Serializable;
import java.util.ArrayList;

public class TekAdditionInfo implements Serializable {
	private static final long serialVersionUID = 5870338060868577220L;
	public ArrayList<TekAdditionLayerInfo> _userDefinelayers;
	public String audioID;
}
