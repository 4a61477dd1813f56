// The xdb database component's error (com.tencent.component.xdb.throwable), missing from the tree:
// thrown for a wrong table definition or a wrong use of the database.
package com.tencent.component.xdb.throwable;

public class XdbException extends RuntimeException {
    public XdbException(String message) {
        super(message);
    }
}
