package com.lordaren.karaoke.upload;

/**
 * Upload native callback
 * 
 */
public class UploadNativeCallback {
	// for taskdata
	private IUploadTaskDataSource taskDataSource;
	// for upload requests
	private IUploadRequestCallback requestCallback;

	/**
	 * Each instance wraps exactly one of the two interfaces. The other field stays null.
	 */
	UploadNativeCallback(IUploadTaskDataSource dataSource) {
		taskDataSource = dataSource;
	}

	UploadNativeCallback(IUploadRequestCallback callback) {
		requestCallback = callback;
	}

	/**
	 * upload native log proxy
	 * 
	 */
	public interface LogProxy {
	}
}
