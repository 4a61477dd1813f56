/*
 * Three layer kinds, stored in TekEffectLayerInfo._type.
 */
package DorvaNor.State;

public enum TekEffectLayerType {
	TEK_INFO_LAYER_TYPE_COVER,
	TEK_INFO_LAYER_TYPE_JOINT,
	TEK_INFO_LAYER_TYPE_TRANSITION
}
