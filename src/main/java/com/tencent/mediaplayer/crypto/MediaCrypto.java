/*
 * Copies or moves a song file to a destination path, and encrypts it on the way when FileConfig
 * counts the destination as an encrypted song. Block encryption and decryption go to PayProcessor
 * and take the byte offset of each block within the file, so blocks must be processed in file
 * order with a running offset. renameFile prepares the destination first, then either does a plain
 * move or copy, or streams the source through encryptBlock.
 */
package com.tencent.mediaplayer.crypto;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.FileUtils;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MediaCrypto {
	private static String logTag = MediaCrypto.class.getSimpleName();

	public int getVersion() {
		return 1;
	}

	public static int transformBlock(int offset, byte[] proto, int readLen) {
		return PayProcessor.decrypt(offset, proto, readLen);
	}
	
	public static int encryptBlock(int offset, byte[] proto, int readLen) {
		return PayProcessor.encrypt(offset, proto, readLen);
	}

	public void release() {
	}

	/**
	 * 重命名文件
	 * 
	 * @param scrFile 源文件
	 * @param desFile 目标文件路径
	 * @param needEncrypt 是否需要加密
	 * @param deleteSource 完成后是否删除源文件
	 * @return 是否成功
	 */
	public static boolean renameFile(QFile scrFile, String desFile, boolean needEncrypt, boolean deleteSource) {
	
		boolean ret = false;
		if (desFile != null) {
			QFile nFile = new QFile(desFile);

			SDKLog.info(logTag, "renameFile scrFile: " + scrFile.getName() + ", desFile:" + desFile + ", needEncrypt:" + needEncrypt);

			try {
				QFile pFile = nFile.getParentFile();
				if (null != pFile && !pFile.exists()) {
					pFile.mkdirs();
				}
				// An existing destination is deleted first, so the move, copy or encrypted stream
				// never appends to old content.
				if (nFile.exists()) {
					nFile.deleteFile();
				}

				// If the source is missing, nothing is written and ret stays false.
				if (scrFile.exists()) {
					// 目标文件可以加密时一律加密， 否则不加密.
					if (FileConfig.isEncryptedSong(desFile)) {
						// 目标是可以加密的
						SDKLog.info(logTag, "renameFile needEncrypt:" + needEncrypt);
						// The caller's needEncrypt is overridden here, so only the destination
						// path decides whether encryption happens.
						needEncrypt = true;
					} else {
						// 目标文件不可以加密的
						if (needEncrypt) {
							needEncrypt = false;
							SDKLog.info(logTag, "renameFile needEncrypt 2 false");
						}
					}

					// On the plain path, deleteSource picks a move over a copy, and the FileUtils
					// result becomes the return value.
					if (!needEncrypt) {
						// 不需要加解密
						ret = deleteSource ? FileUtils.moveFile(scrFile, nFile) : FileUtils.copyFile(scrFile, nFile);
					} else {
						// 边读边加密写入目标文件
						int read;
						int readTotal = 0;
						final byte[] buffer = new byte[1024 * 8];
						BufferedInputStream in = null;
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(desFile);
							in = new BufferedInputStream(new FileInputStream(scrFile.getFile()));
							while ((read = in.read(buffer)) > 0) {
								// The same buffer is written right after, so encryption works on
								// it in place. readTotal is the block's file offset: the second
								// full 8 KB block starts at 8192. A negative result stops the loop
								// and returns false.
								if (encryptBlock(readTotal, buffer, read) < 0) {
									SDKLog.error(logTag, "cryptor encrypt false");
									return false;
								}
								out.write(buffer, 0, read);								
								readTotal += read;
							}
							out.flush();
						} catch (Exception ex) {
							MethodCallLogger.logException(ex, "com/tencent/mediaplayer/crypto/MediaCrypto", "renameFile");
							MethodCallLogger.logException(ex, "com/tencent/mediaplayer/crypto/MediaCrypto", "renameFile");
							SDKLog.logThrowable(logTag, ex);
							return false;
						} finally {
							Util4File.safeClose(in);
							Util4File.safeClose(out);
						}
						// Only reached after the loop ends without error; a read, write or
						// encryptBlock failure returns false before this point.
						if (deleteSource) {
							scrFile.deleteFile();
						}
						ret = true;
					}
				}
			} catch (Exception ex) {
				// Errors while creating the parent directory, deleting the old destination, or
				// moving or copying end here and return false.
				MethodCallLogger.logException(ex, "com/tencent/mediaplayer/crypto/MediaCrypto", "renameFile");
				MethodCallLogger.logException(ex, "com/tencent/mediaplayer/crypto/MediaCrypto", "renameFile");
				SDKLog.logThrowable(logTag, ex);
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}
}
