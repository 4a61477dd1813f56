// Stands in for the xdb database component's error (com.tencent.qqmusic.innovation.common.xdb.throwable), missing from the tree:
// thrown for a wrong table definition or a wrong use of the database.
package com.tencent.qqmusic.innovation.common.xdb.throwable;

public class XdbException extends RuntimeException {
    public XdbException(String message) {
        super(message);
    }
}
