/*
 * BaseDBAdapter subclass whose protected constructor passes a null context to the base class.
 */
package com.tencent.qqmusiccar.common.db;

public class SpecialDBAdapter extends BaseDBAdapter {
    protected SpecialDBAdapter() {
        super(null);
    }
}
