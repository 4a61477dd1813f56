package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

/**
 * A compression format of the report protocol; CompressFactory hands out the zip (1) and gzip (2)
 * ones. zip packs the given bytes and unZip restores them.
 */
public interface CompressInterface {
	byte[] unZip(byte[] content) throws Exception;

	byte[] zip(byte[] content) throws Exception;
}
