/*
 * Three running states; nothing in these files switches between them.
 */
package DorvaNor.State;

public enum  TekRunningState {
	IDLEING,
	RENDERING,
	ENCODING,
}
