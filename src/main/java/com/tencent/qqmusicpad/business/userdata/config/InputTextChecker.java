/*
 * Contract for checking text a user entered for a named operation, returning a String result.
 */
package com.tencent.qqmusicpad.business.userdata.config;

/**
 * 检查用户输入的Text是否合法
 */

public interface InputTextChecker {
    public String checkInputText(String initialStr, String OpName);
}
