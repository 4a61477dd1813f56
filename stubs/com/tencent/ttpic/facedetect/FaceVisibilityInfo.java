// Stand-in for the camera effect SDK's face-part visibilities (ttpic.facedetect.FaceVisibilityInfo): how visible each eye, eyebrow and the mouth are, 0 to 1.
package com.tencent.ttpic.facedetect;

public class FaceVisibilityInfo {
    public float leftEyeVisibility = 1.0f;
    public float rightEyeVisibility = 1.0f;
    public float leftEyebrowVisibility = 1.0f;
    public float rightEyebrowVisibility = 1.0f;
    public float mouthVisibility = 1.0f;
}
