package DorvaNor.State;

/**
 * Lets the host load the native library itself before the engine uses it.
 */
public interface TekPreLoadLibraryCallback {
	/*
	*返回TRUE意味着找到so库且成功加载
	 */
	public boolean preLoadLibrary();
}
