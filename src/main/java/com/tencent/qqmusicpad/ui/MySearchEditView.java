/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qqmusicpad.ui;

public class MySearchEditView {
}
