/*
 * Wraps a native face-alignment engine. Each constructor asks native code to load models from a
 * directory and a config file, either through an AssetManager or by path, and throws on a nonzero
 * result. After that, align and track turn frame data with its width, height and a face rectangle
 * into a FaceShape. get3DPose turns a FaceShape into a FacePose, and destroy or finalization calls
 * the native destructor.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;

public class YTFaceAlignment
{
  /**
   * No Java method reads or writes this field, so it changes only through native code or
   * reflection.
   */
  private long nativePtr;

  public YTFaceAlignment(AssetManager assetManager, String modelDir, String configFile)
  {
    int i = NativeConstructor(assetManager, modelDir, configFile);
    // Any nonzero native result counts as failure; a result of 3 gives the message "error model
    // dirpath and config filename: 3".
    if (i != 0)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("error model dirpath and config filename: ");
      localStringBuilder.append(i);
      throw new IllegalArgumentException(localStringBuilder.toString());
    }
  }

  public YTFaceAlignment(String modelDir, String configFile)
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

  public native FaceShape align(byte[] data, int width, int height, Rect faceRect);

  public native FacePose get3DPose(FaceShape faceShape, int width, int height, float value, boolean flag);

  public native void reset();

  public native int setMode(int mode);

  public native int setThreshold(float threshold);

  public native FaceShape track(byte[] data, int width, int height, Rect faceRect, int value);
  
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
   * Plain result holder returned by get3DPose, with no logic of its own.
   */
  public static class FacePose
  {
    public float[] densePts;
    public float pitch;
    public float roll;
    public float[][] transform;
    public float yaw;
  }
  
  /**
   * Plain result holder returned by align and track; each region array has a matching Vis array.
   */
  public static class FaceShape
  {
    public float confidence;
    public float[] forehead;
    public float[] foreheadVis;
    public float[] leftEye;
    public float[] leftEyeVis;
    public float[] leftEyebrow;
    public float[] leftEyebrowVis;
    public float[] mouth;
    public float[] mouthVis;
    public float[] nose;
    public float[] noseVis;
    public float occuRatio;
    public float[] profile;
    public float[] profileVis;
    public float[] pupil;
    public float[] pupilVis;
    public float[] rightEye;
    public float[] rightEyeVis;
    public float[] rightEyebrow;
    public float[] rightEyebrowVis;
  }
}
