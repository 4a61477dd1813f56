/*
 * Wraps a native face detector. Each constructor loads models from a directory and a config file,
 * through an AssetManager or by path, and throws IllegalArgumentException carrying the code on a
 * nonzero result. detect then returns face rectangles for frame data of the given size under a
 * Param, which getDefaultParam can supply. destroy and finalization call the native destructor.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;

public class YTFaceDetector
{
  /**
   * As in the alignment wrapper, no Java method here reads or writes this field.
   */
  private long nativePtr;

  public YTFaceDetector(AssetManager assetManager, String modelDir, String configFile)
  {
    int i = NativeConstructor(assetManager, modelDir, configFile);
    if (i != 0)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("error model dirpath and config filename: ");
      localStringBuilder.append(i);
      throw new IllegalArgumentException(localStringBuilder.toString());
    }
  }

  public YTFaceDetector(String modelDir, String configFile)
  {
    int i = NativeConstructor(modelDir, configFile);
    if (i != 0)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("error model dirpath and config filename: ");
      localStringBuilder.append(i);
      throw new IllegalArgumentException(localStringBuilder.toString());
    }
  }

  private native int NativeConstructor(AssetManager assetManager, String modelDir, String configFile);

  private native int NativeConstructor(String modelDir, String configFile);

  private native void NativeDestructor();

  public static native String getVersion();

  public native Rect[] detect(byte[] data, int width, int height, Param param);

  public native Param getDefaultParam();
  
  public void destroy()
  {
    NativeDestructor();
  }
  
  @Override
  protected void finalize()
  {
    NativeDestructor();
  }
  
  /**
   * Detection settings passed to detect; getDefaultParam returns one already filled in.
   */
  public static class Param
  {
    public boolean biggerFaceMode;
    public int maxFaceSize;
    public int minFaceSize;
    public boolean nonSquareRect;
    public float threshold;
  }
}
