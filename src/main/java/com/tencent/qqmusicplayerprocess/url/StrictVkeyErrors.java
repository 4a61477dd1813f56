/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.tencent.qqmusicplayerprocess.url;

public class StrictVkeyErrors {
}
