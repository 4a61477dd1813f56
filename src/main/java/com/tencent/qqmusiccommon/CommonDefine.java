/*
 * Holds one empty nested marker interface for user login types.
 */
package com.tencent.qqmusiccommon;

public class CommonDefine {
  public interface UserLoginType {}
}
