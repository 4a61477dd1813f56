/*
 * Declares an empty class in the hotfix package with no members.
 */
package com.tencent.qqmusiccar.common.hotfix;

public class HotfixConfig {

}
