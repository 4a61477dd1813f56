package com.tencent.qqmusicpad.common.proguard;

/**
 * 如果要防止对此类进行混淆的话，请打开该注释<br>
 * 在需要混淆的类前面注明即可 public class Logger implements NoProguard{ ...<br>
 * 如果不想混淆该类的某个方法，请将该方法前面注明 @Override public void write(String filePath,String
 * content){ ...
 */
public abstract interface NoProguard
{

}
