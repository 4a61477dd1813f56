/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package com.tencent.qqmusiccar.common.db;

public class SortInfo {

}
