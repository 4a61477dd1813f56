/*
 * Holds the outcome of one download (its url, target path, status, timing, content metadata and an
 * optional report) and can move it between components as an Android Parcel. A DownloadResult owns
 * one Status, one Process and one Content, all created at construction. writeToParcel writes its
 * own fields and has each nested object write itself into the same parcel in turn, so the Parcel
 * constructors must read values back in exactly that order. Almost every method first tests a bit
 * in SwordSwitches.switches5. When that bit is set and SwordProxy reports the call as supported,
 * the proxy's result is used instead of the local body.
 */
package com.tencent.qqmusic.qzdownloader.downloader;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.utils.AssertUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class DownloadResult implements Parcelable {
    /**
     * Rebuilds instances from a parcel by delegating to the DownloadResult(Parcel) constructor,
     * which reads the nested Status, Process and Content through their own CREATORs.
     */
    public static final Parcelable.Creator<DownloadResult> CREATOR = new Parcelable.Creator<DownloadResult>() {
        @Override // android.os.Parcelable.Creator
        public DownloadResult createFromParcel(Parcel source) {
            // Proxy guard: the local body runs unless the switch array exists, the tested bit is
            // 1, and SwordProxy reports the call as supported, in which case its result is cast
            // and returned. Every guarded method below follows this same pattern with its own bit
            // and id.
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[997] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(source, this, 52779);
                if (proxyOneArg.isSupported) {
                    return (DownloadResult) proxyOneArg.result;
                }
            }
            // A null source gives an object holding only constructor defaults, with a null url.
            return new DownloadResult(source);
        }

        @Override // android.os.Parcelable.Creator
        public DownloadResult[] newArray(int size) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[997] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 52778);
                if (proxyOneArg.isSupported) {
                    return (DownloadResult[]) proxyOneArg.result;
                }
            }
            return new DownloadResult[size];
        }
    };

    /**
     * Created in both constructors and replaced during parcel reading, so it is never null unless
     * a proxy getter supplies null.
     */
    private Content mContent;

    private String mDescInfo;

    private String mDetailDownloadInfo;

    private String mExtraMessage;

    private String mPath;

    private Process mProcess;

    /**
     * Stays null until ensureReport runs, and is never written to a parcel, so a copy rebuilt from
     * a parcel starts without a report.
     */
    private DownloadReport mReport;

    private Status mStatus;

    private String mUrl;
    /**
     * These public fields are set directly by callers. errorHttpDnsIp, retryCount, priority and
     * extra travel through the parcel; retryCountMax, retryCountTotal and finalUrl do not and come
     * back as 0 or null.
     */
    public String errorHttpDnsIp;
    public String extra;
    /**
     * Both default to 1 in each constructor, not 0.
     */
    public int priority;
    public int retryCount;
    /** Most retries allowed for one address, and retries made in all. */
    public int retryCountMax;
    public int retryCountTotal;
    /** The url finally requested (after rewriting and redirects). */
    public String finalUrl;

    @Override // android.os.Parcelable
    public int describeContents() {
        byte[] bArr = SwordSwitches.switches5;
        // Returns 0, meaning the parcel carries no file descriptors.
        if (bArr != null && ((bArr[1004] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52836);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Starts from a failed Status (state 2, code 1), empty Process and Content, retryCount and
     * priority of 1, and extra set to an empty string.
     */
    public DownloadResult(String url) {
        this.mStatus = new Status();
        this.mProcess = new Process();
        this.mContent = new Content();
        this.mExtraMessage = null;
        this.errorHttpDnsIp = null;
        this.retryCount = 1;
        this.priority = 1;
        this.extra = "";
        // AssertUtil is given the result of the non-empty check. The url is stored as passed
        // whether or not that check holds.
        AssertUtil.assertTrue(!TextUtils.isEmpty(url));
        this.mUrl = url;
    }

    /**
     * The extra message shows up in toString but is not written to a parcel.
     */
    public void setExtraMessage(String msg) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1004] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(msg, this, 52834);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.mExtraMessage = msg;
    }

    /**
     * Only the result's own path is set here; Content.filePath is a separate field and is left as
     * it was.
     */
    public final void setPath(String path) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1002] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(path, this, 52822);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.mPath = path;
    }

    /**
     * Returns the live nested object, so callers change this result's content fields in place
     * rather than working on a copy.
     */
    public Content getContent() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1003] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52829);
            if (proxyOneArg.isSupported) {
                return (Content) proxyOneArg.result;
            }
        }
        return this.mContent;
    }

    public String getDescInfo() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1002] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52823);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.mDescInfo;
    }

    public String getExtraMessage() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1004] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52833);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.mExtraMessage;
    }

    public String getPath() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1002] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52821);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.mPath;
    }

    /**
     * Like getContent and getStatus, this hands back the owned instance itself, so setTimeRange on
     * it changes this result.
     */
    public Process getProcess() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1003] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52828);
            if (proxyOneArg.isSupported) {
                return (Process) proxyOneArg.result;
            }
        }
        return this.mProcess;
    }

    /**
     * May return null; callers that need a report to write into should use ensureReport instead.
     */
    public DownloadReport getReport() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1003] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52830);
            if (proxyOneArg.isSupported) {
                return (DownloadReport) proxyOneArg.result;
            }
        }
        return this.mReport;
    }

    public Status getStatus() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1003] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52827);
            if (proxyOneArg.isSupported) {
                return (Status) proxyOneArg.result;
            }
        }
        return this.mStatus;
    }

    public final String getUrl() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1002] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52820);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.mUrl;
    }

    /**
     * Includes the nested objects through their own toString and the extra message. The retry
     * counts, priority, extra and finalUrl are left out.
     */
    public String toString() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1004] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52840);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "DownloadResult{mUrl='" + this.mUrl + "', mPath='" + this.mPath + "', mStatus=" + this.mStatus + ", mProcess=" + this.mProcess + ", mContent=" + this.mContent + ", mReport=" + this.mReport + ", mDescInfo='" + this.mDescInfo + "', mDetailDownloadInfo='" + this.mDetailDownloadInfo + "', mExtraMessage='" + this.mExtraMessage + "', mErrorHttpDnsIp='" + this.errorHttpDnsIp + "'}";
    }

    /**
     * Lazily creates the report on first use and returns the same instance afterwards, so repeated
     * calls share one DownloadReport.
     */
    public final DownloadReport ensureReport() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1003] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52832);
            if (proxyOneArg.isSupported) {
                return (DownloadReport) proxyOneArg.result;
            }
        }
        if (this.mReport == null) {
            this.mReport = new DownloadReport();
        }
        return this.mReport;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        byte[] bArr = SwordSwitches.switches5;
        // Inverted form of the proxy guard: the body runs when the array is missing, the bit is
        // clear, or the proxy does not support the call.
        if (bArr == null || ((bArr[1004] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 52837).isSupported) {
            // A null destination is ignored silently instead of throwing.
            if (dest == null) {
                return;
            }
            dest.writeString(this.mUrl);
            dest.writeString(this.mPath);
            // Nested objects are written inline with flags 0, not as separate parcelables, so no
            // class name precedes them and reading must call their CREATORs directly.
            this.mStatus.writeToParcel(dest, 0);
            this.mProcess.writeToParcel(dest, 0);
            this.mContent.writeToParcel(dest, 0);
            dest.writeString(this.mDescInfo);
            dest.writeString(this.mDetailDownloadInfo);
            // errorHttpDnsIp, retryCount, priority and extra follow the nested objects.
            // mExtraMessage and mReport are never written.
            dest.writeString(this.errorHttpDnsIp);
            dest.writeInt(this.retryCount);
            dest.writeInt(this.priority);
            dest.writeString(this.extra);
        }
    }

    /**
     * Field defaults are set before the null check so that a null source still gives a usable
     * object with non-null nested parts.
     */
    public DownloadResult(Parcel source) {
        this.mStatus = new Status();
        this.mProcess = new Process();
        this.mContent = new Content();
        this.mExtraMessage = null;
        this.errorHttpDnsIp = null;
        this.retryCount = 1;
        this.priority = 1;
        this.extra = "";
        // With no source the url stays null, even though the String constructor requires a
        // non-empty one.
        if (source == null) {
            return;
        }
        this.mUrl = source.readString();
        this.mPath = source.readString();
        // Each nested CREATOR consumes exactly the values its writeToParcel produced, leaving the
        // parcel positioned at mDescInfo.
        this.mStatus = Status.CREATOR.createFromParcel(source);
        this.mProcess = Process.CREATOR.createFromParcel(source);
        this.mContent = Content.CREATOR.createFromParcel(source);
        this.mDescInfo = source.readString();
        this.mDetailDownloadInfo = source.readString();
        this.errorHttpDnsIp = source.readString();
        this.retryCount = source.readInt();
        this.priority = source.readInt();
        this.extra = source.readString();
    }

    /**
     * Records the outcome as one state integer (1 success, 2 failed, 3 canceled) plus a failure
     * code, an extra code and an optional cause.
     */
    public static final class Status implements Parcelable {
        public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
            @Override // android.os.Parcelable.Creator
            public Status createFromParcel(Parcel source) {
                byte[] bArr = SwordSwitches.switches5;
                if (bArr != null && ((bArr[999] >> 5) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(source, this, 52798);
                    if (proxyOneArg.isSupported) {
                        return (Status) proxyOneArg.result;
                    }
                }
                return new Status(source);
            }

            @Override // android.os.Parcelable.Creator
            public Status[] newArray(int size) {
                byte[] bArr = SwordSwitches.switches5;
                if (bArr != null && ((bArr[999] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 52797);
                    if (proxyOneArg.isSupported) {
                        return (Status[]) proxyOneArg.result;
                    }
                }
                return new Status[size];
            }
        };
        /**
         * A new Status is already failed with code 1, so isFailed is true and getResultCode
         * returns 1 until setSuccess is called.
         */
        public int extraCode = 0;
        /**
         * The cause is kept only in memory; writeToParcel does not write it, so a parcel copy has
         * a null error. httpStatus is likewise not written.
         */
        public Throwable error = null;
        public int code = 1;
        public int state = 2;
        /** HTTP status of the last response, 0 before any. */
        public int httpStatus = 0;

        public Status() {
        }

        /**
         * True only for state 1; states 2 and 3 both give false.
         */
        public boolean isSuccess() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1000] >> 0) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52801);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            if (this.state == 1) {
                return true;
            }
            return false;
        }

        /**
         * Returns the stored code only while the state is failed. For example, after
         * setErrorCode(7) this gives 7, but after a later setSuccess it gives 0 even though code
         * still holds 7.
         */
        public int getResultCode() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1000] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52806);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // A canceled status (state 3) also reports 0 here, the same as a successful one.
            if (isFailed()) {
                return this.code;
            }
            return 0;
        }

        public boolean isFailed() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1000] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52804);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            // Checks state 2 alone, so a canceled status is neither failed nor successful.
            if (this.state == 2) {
                return true;
            }
            return false;
        }

        public final boolean isCanceled() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1001] >> 0) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52809);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            // True only when state is 3. None of the setters in this class set that value; it has
            // to be assigned to the public field directly.
            if (this.state == 3) {
                return true;
            }
            return false;
        }

        /**
         * Changes only the state. code and error keep any earlier values, but getResultCode hides
         * them by returning 0.
         */
        public final void setSuccess() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[999] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52800);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
            this.state = 1;
        }

        /**
         * Marks failure with the fixed code 4 and keeps the throwable; extraCode is left
         * unchanged.
         */
        public final void setException(Throwable e) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1000] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(e, this, 52805);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
            this.state = 2;
            this.code = 4;
            this.error = e;
        }

        /**
         * Sets failed state and the given code but keeps any error from an earlier call.
         */
        public final void setErrorCode(int code) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1000] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(code), this, 52802);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
            this.state = 2;
            this.code = code;
        }

        /**
         * Sets state, code and cause together, so the error always matches the code given here.
         */
        public final void setErrorWithCause(int code, Throwable e) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1000] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(code), e}, this, 52803);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
            this.state = 2;
            this.code = code;
            this.error = e;
        }

        /**
         * Returns 0 because the parcel carries no file descriptors.
         */
        public final int describeContents() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1001] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52810);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            byte[] bArr = SwordSwitches.switches5;
            // The body runs unless the switch bit is set and the proxy supports the call; a null
            // dest then returns without writing.
            if (bArr == null || ((bArr[1001] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 52811).isSupported) {
                if (dest == null) {
                    return;
                }
                // Three ints in the order state, code, extraCode. Status(Parcel) reads them back
                // in that same order.
                dest.writeInt(this.state);
                dest.writeInt(this.code);
                dest.writeInt(this.extraCode);
            }
        }

        /**
         * A null source leaves the field defaults, so the status starts failed with code 1.
         */
        public Status(Parcel source) {
            if (source == null) {
                return;
            }
            this.state = source.readInt();
            this.code = source.readInt();
            this.extraCode = source.readInt();
        }
    }

    /**
     * Describes the file being fetched: its source url, local path, byte range, size, type, tags
     * and cache key. Only part of it travels through a parcel.
     */
    public static final class Content implements Parcelable {
        public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
            @Override // android.os.Parcelable.Creator
            public Content createFromParcel(Parcel source) {
                byte[] bArr = SwordSwitches.switches5;
                if (bArr != null && ((bArr[997] >> 5) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(source, this, 52782);
                    if (proxyOneArg.isSupported) {
                        return (Content) proxyOneArg.result;
                    }
                }
                return new Content(source);
            }

            @Override // android.os.Parcelable.Creator
            public Content[] newArray(int size) {
                byte[] bArr = SwordSwitches.switches5;
                if (bArr != null && ((bArr[997] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 52781);
                    if (proxyOneArg.isSupported) {
                        return (Content[]) proxyOneArg.result;
                    }
                }
                return new Content[size];
            }
        };
        /**
         * Of these, downloadedBytes and fileName are not written to a parcel. totalSize,
         * lastModified, size, writtenSize, contentType, checkValue and the error texts are not
         * written either, so a parcel copy holds 0 or null for them.
         */
        public String cacheKey;
        public long downloadedBytes;
        public String etag;
        public long fileSize;
        public String filePath;
        public String fileName;
        public String md5;
        public String mimeType;
        public String url;
        /**
         * Offsets and resumable are among the values carried through a parcel, in the order shown
         * in writeToParcel.
         */
        public long startOffset = 0;
        public long endOffset = 0;
        public boolean resumable = false;
        public long totalSize = 0;
        public long lastModified = 0;
        public int sourceType = 0;
        /** Full size of the file; bytes written by this transfer; content type of the response. */
        public long size = 0;
        public long writtenSize = 0;
        public String contentType;
        /** The server's check value of the file (Server-Check header). */
        public String checkValue;
        /** Response headers and body text of a failed request, for diagnosis. */
        public String headerOnError;
        public String contentOnError;

        Content() {
        }

        public final int describeContents() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[998] >> 0) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52785);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr == null || ((bArr[998] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 52786).isSupported) {
                if (dest == null) {
                    return;
                }
                // Eleven values in the order url, filePath, startOffset, endOffset, fileSize,
                // resumable, mimeType, etag, sourceType, md5, cacheKey. Content(Parcel) must read
                // them in this order.
                dest.writeString(this.url);
                dest.writeString(this.filePath);
                dest.writeLong(this.startOffset);
                dest.writeLong(this.endOffset);
                dest.writeLong(this.fileSize);
                // A boolean is stored as the int 1 or 0, since Parcel is written here with ints.
                dest.writeInt(this.resumable ? 1 : 0);
                dest.writeString(this.mimeType);
                dest.writeString(this.etag);
                dest.writeInt(this.sourceType);
                dest.writeString(this.md5);
                dest.writeString(this.cacheKey);
            }
        }

        /**
         * Resets the defaulted fields first so that a null source still yields zero offsets, not
         * resumable, and source type 0.
         */
        public Content(Parcel source) {
            this.startOffset = 0L;
            this.endOffset = 0L;
            boolean notResumable = false;
            this.resumable = false;
            this.totalSize = 0L;
            this.lastModified = 0L;
            this.sourceType = 0;
            if (source == null) {
                return;
            }
            this.url = source.readString();
            this.filePath = source.readString();
            this.startOffset = source.readLong();
            this.endOffset = source.readLong();
            this.fileSize = source.readLong();
            // Only an int of exactly 1 means resumable; 0 or any other value, for example 2, reads
            // back as false.
            this.resumable = source.readInt() == 1 ? true : notResumable;
            this.mimeType = source.readString();
            this.etag = source.readString();
            this.sourceType = source.readInt();
            this.md5 = source.readString();
            this.cacheKey = source.readString();
        }
    }

    /**
     * Holds the start time, end time and duration of the download, all as longs in whatever unit
     * the caller passes.
     */
    public static final class Process implements Parcelable {
        public static final Parcelable.Creator<Process> CREATOR = new Parcelable.Creator<Process>() {
            @Override // android.os.Parcelable.Creator
            public Process createFromParcel(Parcel source) {
                byte[] bArr = SwordSwitches.switches5;
                if (bArr != null && ((bArr[998] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(source, this, 52789);
                    if (proxyOneArg.isSupported) {
                        return (Process) proxyOneArg.result;
                    }
                }
                return new Process(source);
            }

            @Override // android.os.Parcelable.Creator
            public Process[] newArray(int size) {
                byte[] bArr = SwordSwitches.switches5;
                if (bArr != null && ((bArr[998] >> 3) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 52788);
                    if (proxyOneArg.isSupported) {
                        return (Process[]) proxyOneArg.result;
                    }
                }
                return new Process[size];
            }
        };
        public long duration;
        public long endTime;
        public long startTime;

        Process() {
        }

        /**
         * Stores both ends and derives the duration as end minus start. For example, start 1000
         * and end 1750 give duration 750. No ordering is checked, so end 900 with start 1000 gives
         * -100.
         */
        public void setTimeRange(long start, long end) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[998] >> 7) & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(start), Long.valueOf(end)}, this, 52792);
                if (proxyMoreArgs.isSupported) {
                    return;
                }
            }
            this.startTime = start;
            this.endTime = end;
            // Duration is stored rather than computed on read, so assigning startTime or endTime
            // directly leaves it stale until setTimeRange is called again.
            this.duration = end - start;
        }

        /**
         * Returns 0 because the parcel carries no file descriptors.
         */
        public final int describeContents() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[999] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52794);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr == null || ((bArr[999] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 52795).isSupported) {
                if (dest == null) {
                    return;
                }
                // Written in the order start, end, duration, the same order Process(Parcel) reads
                // them.
                dest.writeLong(this.startTime);
                dest.writeLong(this.endTime);
                dest.writeLong(this.duration);
            }
        }

        /**
         * With a null source all three times stay at 0.
         */
        public Process(Parcel source) {
            if (source == null) {
                return;
            }
            this.startTime = source.readLong();
            this.endTime = source.readLong();
            this.duration = source.readLong();
        }
    }
}
