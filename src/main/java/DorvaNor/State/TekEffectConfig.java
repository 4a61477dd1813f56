/*
 * Config holder whose only field, _inputImageCacheSize, starts at 2.
 */
package DorvaNor.State;

public class TekEffectConfig {
	public int _inputImageCacheSize = 2;

}
