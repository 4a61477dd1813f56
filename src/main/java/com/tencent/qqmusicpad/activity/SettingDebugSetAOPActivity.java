/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.tencent.qqmusicpad.activity;

public class SettingDebugSetAOPActivity {}
