/*
 * Serializable description of one image: an x, y, width and height rectangle, a reference name, a
 * path and a fill mode.
 */
package DorvaNor.State;

import java.io.Serializable;

public class TekAdditionImageRef implements Serializable {
	private static final long serialVersionUID = -8154608434830894878L;
	public int _x;
	public int _y;
	public int _width;
	public int _height;
	public String _refImageName;  
	/**
	 * New instances start with CUT; Java serializes enums by constant name, so renaming a
	 * TekAdditionImageFillMode constant stops saved objects from reading back.
	 */
	public TekAdditionImageFillMode _fillMode = TekAdditionImageFillMode.TEK_ADD_IMAGE_FILL_CUT;
	public String _imagePath;
}
