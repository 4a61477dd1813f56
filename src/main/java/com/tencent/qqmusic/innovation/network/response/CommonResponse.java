package com.tencent.qqmusic.innovation.network.response;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.response.model.SplitedInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Result of one request of the network layer: a result code (0 is success), an error code for
 * failures and the parsed data object.
 */
public class CommonResponse implements Parcelable {

    private int resultCode = 0;

    private int errorCode = 0;

    private int taskId = -1;

    private BaseInfo data;

    /** Extra values the network layer attaches to the response (cgi extras); may be null. */
    private Bundle bundle;

    /** Whether the answer came in pieces (splitedInfos), each handed to the listener on its own. */
    private boolean splited = false;

    private List<SplitedInfo> splitedInfos;

    public CommonResponse() {
    }

    protected CommonResponse(Parcel in) {
        resultCode = in.readInt();
        errorCode = in.readInt();
        taskId = in.readInt();
        data = in.readParcelable(BaseInfo.class.getClassLoader());
        bundle = in.readBundle(CommonResponse.class.getClassLoader());
        splited = in.readByte() != 0;
        // SplitedInfo is not Parcelable, so each piece is read back as its two strings.
        int count = in.readInt();
        if (count >= 0) {
            splitedInfos = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                SplitedInfo info = new SplitedInfo();
                info.id = in.readString();
                info.content = in.readString();
                splitedInfos.add(info);
            }
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getCode() {
        return resultCode;
    }

    public void setCode(int code) {
        this.resultCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public BaseInfo getData() {
        return data;
    }

    public void setData(BaseInfo data) {
        this.data = data;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isSplited() {
        return splited;
    }

    public void setSplited(boolean splited) {
        this.splited = splited;
    }

    public List<SplitedInfo> getSplitedInfos() {
        return splitedInfos;
    }

    /** Makes this response hold the one piece info. */
    public void setSplitedInfo(SplitedInfo info) {
        this.splitedInfos = Collections.singletonList(info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeInt(errorCode);
        dest.writeInt(taskId);
        dest.writeParcelable(data, flags);
        dest.writeBundle(bundle);
        dest.writeByte((byte) (splited ? 1 : 0));
        // writeList would throw on SplitedInfo, which is neither Parcelable nor Serializable.
        if (splitedInfos == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(splitedInfos.size());
            for (SplitedInfo info : splitedInfos) {
                dest.writeString(info != null ? info.id : null);
                dest.writeString(info != null ? info.content : null);
            }
        }
    }

    public static final Creator<CommonResponse> CREATOR = new Creator<CommonResponse>() {
        @Override
        public CommonResponse createFromParcel(Parcel source) {
            return new CommonResponse(source);
        }

        @Override
        public CommonResponse[] newArray(int size) {
            return new CommonResponse[size];
        }
    };
}
