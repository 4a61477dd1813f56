package com.lordaren.fireeye.crash.export.eup;

/**
 * Receiver of crash-record upload results. Records are kept on the device by this reporter, so
 * none are delivered.
 */
public interface UploadHandleListener {
}
