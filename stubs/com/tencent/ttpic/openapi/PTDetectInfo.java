// Stand-in for the camera effect SDK's per-face detection result (ttpic.openapi.PTDetectInfo): the 256 face points and their visibilities, the face parts' visibility, the face-off points and the nose occlusion frame.
package com.tencent.ttpic.openapi;

import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.ttpic.facedetect.FaceVisibilityInfo;

import java.util.List;

public class PTDetectInfo {
    public List<PointF> facePoints256;
    public float[] pointsVis256;
    public FaceVisibilityInfo faceVisInfo;
    public List<PointF> normalFaceoffPoints;
    public Frame noseOcclusionFrame;
}
