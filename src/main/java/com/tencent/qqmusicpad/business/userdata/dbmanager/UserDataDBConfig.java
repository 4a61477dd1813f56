/*
 * Shared integer codes for user-data database requests: the operation kind (none, add, delete,
 * update, copy) and the outcome of a write, where 0 means success.
 */
package com.tencent.qqmusicpad.business.userdata.dbmanager;

/**
 * 用户数据操作请求的配置接口
 */
public interface UserDataDBConfig {
    /**
     * 数据库操作类型：ADD、DEL、UPDATE、COPY
     */
    public final static int DB_OP_NULL = 0;
    public final static int DB_OP_ADD = 1;
    public final static int DB_OP_DEL = 2;
    public final static int DB_OP_UPDATE = 3;
    public final static int DB_OP_COPY = 4;

    /**
     * 数据请求的运行结果
     */
    public final static int DB_WRITE_RET_DB_NULL = -1;
    /**
     * Both failure codes are negative, which separates a missing database from a failed write.
     */
    public final static int DB_WRITE_RET_DB_WRITE_ERR = -2;
    public final static int DB_WRITE_RET_SUC = 0;
}
