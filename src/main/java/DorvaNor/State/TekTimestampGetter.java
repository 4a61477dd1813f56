/*
 * Supplier interface that returns a long timestamp each time timestamp() is called.
 */
package DorvaNor.State;

public interface TekTimestampGetter {
	public long timestamp();
}
