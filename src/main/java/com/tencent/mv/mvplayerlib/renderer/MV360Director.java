/*
 * Draws a 360-degree video frame with a rotation built from touch and gyroscope input. The input
 * handlers only add to the pending deltas mDeltaX and mDeltaY. shot consumes those deltas through
 * VRControll, which folds them into running yaw and pitch totals, clamps the pitch and rebuilds
 * the rotation before each draw. The projection is rebuilt by updateProjection and by setType,
 * which switches between single view (102) and split view (103). shot issues GLES20 calls, so it
 * needs the current GL context and the target program in use.
 */
package com.tencent.mv.mvplayerlib.renderer;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

public class MV360Director extends AbsMVDirector {
    private static final String TAG = "MV360Director";

    private static final float sDensity = Resources.getSystem().getDisplayMetrics().density; // 屏幕密度,用于对手势进行标准化
    private static final float sDamping = 5.0f; // 手势阻尼系数
    private static final float mEyeOffset = 2.0f; // 人眼左右瞳孔的间隔

    private float[] mModelMatrix = new float[16]; // 模型矩阵，用于描述视频播放器的位置
    private float[] mViewMatrix = new float[16]; // 观察矩阵，用于描述人眼的位置，人眼永远看向z轴负方向
    private float[] mProjectionMatrix = new float[16]; // 投影矩阵，用于描述透视视景体（即视锥体）的参数
    private float[] mMVMatrix = new float[16]; // 模型x观察矩阵，相当于将模型矩阵和观察矩阵相乘
    private float[] mMVPMatrix = new float[16]; // 模型x观察x投影矩阵，相当于将模型矩阵、观察矩阵和投影矩阵相乘，用于计算终点坐标

    private boolean mFullScreen; // 播放模式

    private float mPreviousX; // 上次触摸点的x坐标
    private float mPreviousY; // 上次触摸点的y坐标

    private float mEyeZ = 0.0f; // 眼睛摄像机位置
    private float mAngle = 0.0f; // 图形动画角度
    private float mDeltaX; // 绕y轴旋转的角度
    private float mDeltaY; // 绕x轴旋转的角度

    private float[] mCurrentRotation = new float[16]; // 当前旋转角度
    private float[] mAccumulatedRotation = new float[16]; // 累积旋转角度
    private float[] mTemporaryMatrix = new float[16]; // 临时矩阵

    private float mRatio = 1.5f; // 宽高比
    private float mNear = 0.8f; // 视点到视景体近端平面的距离

    private int mType = 102;       //默认单屏

    /**
     * Running yaw (mTotalAngleX) and pitch (mTotalAngleY) in degrees; pitch starts at -90 and
     * stays within -90..90.
     */
    private float mTotalAngleX = 0;
    private float mTotalAngleY = -90.0f;

    public MV360Director() {
        initCamera();
        initModel();
    }

    @Override
    public void fullScreen(boolean on) {
        mFullScreen = on;
    }

    @Override
    public boolean handleGyroscopeEvent(float fk, float fj) {
        // In full screen the axes swap: fj drives yaw and -fk drives pitch; otherwise fk drives
        // yaw and fj drives pitch.
        mDeltaX -= mFullScreen ? fj : fk;
        mDeltaY -= mFullScreen ? -fk : fj;
        return true;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        if (event != null) {
            float x = event.getX();
            float y = event.getY();

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Pixels become degrees: a 100 px drag at density 2.0 gives 100 / 2 / 5 = 10
                // degrees.
                float deltaX = (x - mPreviousX) * 1 / sDensity / sDamping;
                float deltaY = (y - mPreviousY) * 1 / sDensity / sDamping;
                if (mPreviousX != -1 && mPreviousY != -1) {
                    mDeltaX -= deltaX;
                    mDeltaY -= deltaY;
                }
            }
            // The position is stored for every action, including ACTION_DOWN, so the first move is
            // measured from the touch-down point.
            mPreviousX = x;
            mPreviousY = y;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void resetOrienation() {
        // Sets pitch to level (0) rather than the -90 used at construction.
        mTotalAngleY = 0.0f;
        mTotalAngleX = 0;
    }

    public void setType(int type) {
        if (mType == type) {  //避免重复设置引起重复计算
            return;
        }
        mType = type;
        // In split view each eye's viewport is half as wide, so the aspect ratio is halved:
        // 1920x1080 gives 1.78, and each eye gets 0.89.
        updateProjectionNear(mType == 102 ? mRatio : mRatio / 2.0f);
    }

    @Override
    public void shot(MVRenderProgram mvRenderProgram, int w, int h) {
        // 102 - 单屏 103 - 双屏
        if (mType == 102) {
            shotOneEye(mvRenderProgram, 0, 0, w, h, 0);
        } else if (mType == 103) {
            int width;
            width = w / 2;
            // The last argument shifts the view along x: -1 for the left eye and +1 for the right.
            shotOneEye(mvRenderProgram, 0, 0, width, h, -1);
            // The right viewport starts where the left half ends, so the two halves stay inside
            // the surface.
            shotOneEye(mvRenderProgram, width, 0, width, h, 1);
        } else {
            // Any other type draws nothing.
            return;
        }
    }

    @Override
    public void updateProjection(int w, int h) {
        mRatio = (float) w * 1.0f / h;
        updateProjectionNear(mType == 102 ? mRatio : mRatio / 2.0f);
    }

    private void VRControll() {
        Matrix.setIdentityM(mCurrentRotation, 0);

        mTotalAngleX  += mDeltaX;
        // 设置mTotalAngleY取值范围为{-90, 90}
        mTotalAngleY += mDeltaY;
        // This keeps pitch from going past straight down or straight up: -80 plus a delta of -15
        // gives -95, which is clamped to -90.
        mTotalAngleY = Math.max(-90.0f, mTotalAngleY);
        mTotalAngleY = Math.min(90.0f, mTotalAngleY);

        Matrix.rotateM(mCurrentRotation, 0, mTotalAngleX, 0.0f, 1.0f, 0.0f);
        // The pitch axis lies in the horizontal plane and turns with the yaw: it is x at yaw 0 and
        // z at yaw 90.
        Matrix.rotateM(mCurrentRotation, 0, mTotalAngleY, (float)Math.cos(mTotalAngleX/180.0f*Math.PI) ,0.0f,(float)Math.sin(mTotalAngleX/180.0f*Math.PI));

        // The deltas are cleared so each input is applied once; in split view the second eye
        // therefore gets the same rotation as the first.
        mDeltaX = 0.0f;
        mDeltaY = 0.0f;
    }

    private void initCamera() {
        updateCameraDistance(mEyeZ);
    }

    private void initModel() {
        Matrix.setIdentityM(mAccumulatedRotation, 0);
        updateModelRotate(mAngle);
    }

    /**
     * 模型旋转
     *
     * @param angle 旋转角度
     */
    private void updateModelRotate(float angle) {
        mAngle = angle;
        Matrix.setIdentityM(mModelMatrix, 0);
        // 绕y轴旋转
        Matrix.setRotateM(mModelMatrix, 0, angle, 0.0f, 1.0f, 0.0f);
    }

    /**
     * 眼睛摄像机位置改变
     *
     * @param z 新位置
     */
    private void updateCameraDistance(float z) {
        mEyeZ = z;
        Matrix.setIdentityM(mViewMatrix, 0);
        // The camera looks from (0,0,z) toward (0,0,-15) with y up; shotOneEye replaces this
        // matrix with a plain translation on every draw.
        Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 0.0f, z, 0.0f, 0.0f, -15.0f, 0.0f, 1.0f, 0.0f);
    }

    /**
     * 投影矩阵改变
     *
     * @param ratio       宽高比
     */
    private void updateProjectionNear(float ratio) {
        // The frustum is ratio wide and 1 tall at near 0.8, which gives a vertical field of view
        // of about 64 degrees; the far plane is at 500.
        float left = -ratio / 2;
        float right = ratio / 2;
        float bottom = -0.5f;
        float top = 0.5f;
        // 透视投影
        Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, mNear, 500.0f);
    }

    /**
     * The model matrix is rebuilt on every call, so the rotation set by updateModelRotate does not
     * reach the draw.
     */
    private void shotOneEye(MVRenderProgram program, int x, int y, int width, int height, float left) {
        // 设置单位矩阵
        Matrix.setIdentityM(mModelMatrix, 0);
        // 旋转变换
        VRControll();
        Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mCurrentRotation, 0);
        // The product goes through a temporary array because multiplyMM gives undefined results
        // when the output overlaps an input.
        System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

        Matrix.setIdentityM(mViewMatrix, 0);
        // 平移变换
        Matrix.translateM(mViewMatrix, 0, left, 0.0f, 0.0f);

        // 当单眼的MVMatrix发生改变时，需要重新计算MVPMatrix
        Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        // The matrices are multiplied in the order projection x view x model.
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

        // 为利用具体的Program计算矩阵，而为MVMatrix和MVPMatrix赋值
        GLES20.glUniformMatrix4fv(program.getMVMatrixHandle(), 1, false, mMVMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getMVPMatrixHandle(), 1, false, mMVPMatrix, 0);

        // 设置视口
        GLES20.glViewport(x, y, width, height);
        // 绘制
        program.drawObject();
    }

}
