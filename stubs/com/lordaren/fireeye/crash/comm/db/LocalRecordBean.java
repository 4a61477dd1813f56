// Stand-in for the crash SDK's local record (comm.db.LocalRecordBean): one crash-time mark of a process and thread, kept in the SDK's database.
package com.lordaren.fireeye.crash.comm.db;

public class LocalRecordBean {
    public long id;
    public int type;
    public String recordProcess;
    public String recordThread;
    public long recordTime;
}
