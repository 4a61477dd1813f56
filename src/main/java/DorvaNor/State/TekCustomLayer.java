/*
 * Plain holder for a named layer with a resource path, a float parameter map, a string parameter
 * map and a size.
 */
package DorvaNor.State;

import java.util.Map;

public class TekCustomLayer {
	public String _name;
	public String _resourcePath;
	public Map<String, Float> _params1;
	public Map<String, String> _params2;
	public int _width;
	public int _height;
}
