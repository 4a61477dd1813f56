// The xdb database component's error (com.tencent.component.xdb.throwable), missing from the tree:
// a new column can't be added by ALTER TABLE because it is (part of) the primary key.
package com.tencent.component.xdb.throwable;

public class XdbPrimaryKeyChangeException extends Exception {
    public XdbPrimaryKeyChangeException(String message) {
        super(message);
    }
}
