/*
 * Plays an encrypted file by decrypting it into a second file and reading that file back through
 * the inherited cache machinery. The constructor gives the parent a loader factory, and each
 * loader it builds is an EfeDecryptLoader that reads the encrypted source and writes into the
 * sink. open() opens the encrypted source and the sink once, opens the parent, then blocks until
 * the first piece is decrypted. close() closes the parent first, then the encrypted source and the
 * sink.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.downstream.FileDataSink;
import com.tencent.qqmusic.mediaplayer.downstream.IDataSink;
import com.tencent.qqmusic.mediaplayer.perf.Collectable;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

/**
 * Data source that decrypts an encrypted file into a sink and reads the decrypted data back
 * through a cache data source.
 */
public class EfeDataSource extends CacheDataSource implements Collectable {
    private static final String TAG = "EfeDataSource";

    /**
     * Encrypted data source
     */
    private final IDataSource encryptedSource;

    /**
     * Decrypt sink
     */
    private final IDataSink decryptSink;

    /**
     * Is opened
     */
    private boolean opened = false;

    /**
     * Size of first piece to load
     */
    private final int firstPieceSize;

    /**
     * Wait "firstPieceSize" data decrypted and wrote.
     */
    private boolean waitForFirstPiece() {
        // When this switch bit is set and the proxy reports support, the proxy's result replaces
        // the method body; the other gated methods below follow the same pattern, each with its
        // own bit and id.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[571] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 49371);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            MLog.i(TAG, "[waitForFirstPiece] wait for first piece: " + firstPieceSize);
            // Delegates to the inherited waitForSize with a 180 000 ms limit (3 × 60 × 1000) and
            // returns its boolean unchanged.
            return waitForSize(firstPieceSize, 3 * 60 * 1000); // max wait 3 minutes
        } catch (InterruptedException ex) {
            // An interrupt is logged and turned into false instead of being rethrown, so callers
            // see it the same way as a timeout.
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/mediaplayer/upstream/EfeDataSource",
                    "waitForFirstPiece");
            return false;
        } finally {
            // Runs on every path, including the interrupted one.
            MLog.i(TAG, "[waitForFirstPiece] done.");
        }
    }

    /**
     * @param encryptedFile Encrypted file path
     * @param path Path of the decrypted file
     * @param firstPieceSize Size of first piece to load.
     */
    public EfeDataSource(String encryptedFile, String path, long firstPieceSize) {
        // The decrypted path is used twice: as the FileDataSink the loader writes into and as the
        // FileDataSource the cache reads from, so both work on the same file.
        this(new FileDataSource(encryptedFile), new FileDataSource(path), new FileDataSink(path), firstPieceSize);
    }

    /**
     * @param encryptedSource EncryptedDataSource
     * @param decryptedSource DecryptedDataSource
     * @param decryptSink DecryptSink
     */
    private EfeDataSource(IDataSource encryptedSource, IDataSource decryptedSource,
                          IDataSink decryptSink, long firstPieceSize) {
        // The factory captures this instance's encrypted source and sink, so every loader the
        // parent creates decrypts into the file that the cache reads.
        super(decryptedSource, new Loader.Factory() {
            @Override
            public Loader create(Loader.Listener listener) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[565] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 49323);
                    if (result.isSupported) {
                        return (Loader) result.result;
                    }
                }

                return new EfeDecryptLoader(listener, encryptedSource, decryptSink);
            }
        });

        this.encryptedSource = encryptedSource;
        this.decryptSink = decryptSink;
        // Stored as an int, so the long argument keeps only its low 32 bits.
        this.firstPieceSize = (int) firstPieceSize;

        MLog.i(TAG, "[EfeDataSource] created. encryptedSource = [" + encryptedSource + "]."
                + " decryptedSource = [" + decryptedSource + "]. decryptSink =" + " ["
                + decryptSink + "].");
    }

    @Override
    public void close() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[569] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 49360).isSupported) {
            return;
        }

        MLog.i(TAG, "[close] enter.");
        // The parent is closed on every call, while the encrypted source and sink are closed only
        // when a prior open() set the flag. A second close, or a close without an open, touches
        // only the parent.
        super.close();
        if (opened) {
            // Cleared before the two closes, so a failing close does not leave this instance
            // marked open.
            opened = false;
            encryptedSource.close();
            decryptSink.close();
        }
        MLog.i(TAG, "[close] exit.");
    }

    /** Closes the source; a failure to close is only logged. */
    public void release() {
        try {
            // Lets callers that cannot throw close the source; an IOException is logged and
            // dropped.
            close();
        } catch (IOException e) {
            MLog.e(TAG, "[release] close failed.", e);
        }
    }

    @Override
    public void open() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[569] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 49357).isSupported) {
            return;
        }

        MLog.i(TAG, "[open] enter.");
        // Only the call that performs the first-time open waits for the first piece; later open()
        // calls still reach super.open() but return without blocking.
        boolean wait = false;
        if (!opened) {
            opened = true;
            wait = true;
            // Opened before super.open() so that both are ready for any loader the parent starts.
            encryptedSource.open();
            decryptSink.open();
        }

        super.open();
        if (wait) {
            // The result is ignored: after a timeout or an interrupt, open() still returns
            // normally, possibly with less than firstPieceSize decrypted.
            waitForFirstPiece();
        }
        MLog.i(TAG, "[open] exit.");
    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[570] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 49367);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // For a FileDataSource at "/a.efe" this gives "(efe)(fd)/a.efe".
        return "(efe)" + encryptedSource.toString();
    }
}
