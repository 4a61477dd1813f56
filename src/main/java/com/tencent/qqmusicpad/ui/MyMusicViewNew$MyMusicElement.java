package com.tencent.qqmusicpad.ui;

/**
 * One list entry for the page; type and subType choose the row kind.
 */
public class MyMusicViewNew$MyMusicElement
{
  final MyMusicViewNew owner;
  public final int subType;
  public final int type;
  
  public MyMusicViewNew$MyMusicElement(MyMusicViewNew paramMyMusicViewNew, int paramInt1, int paramInt2)
  {
    this.owner = paramMyMusicViewNew;
    this.type = paramInt1;
    this.subType = paramInt2;
  }
}
