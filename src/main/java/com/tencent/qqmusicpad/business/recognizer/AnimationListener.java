/*
 * Callback interface told when an animation starts and when it ends, each time with a boolean
 * flag.
 */
package com.tencent.qqmusicpad.business.recognizer;

public interface AnimationListener {

   void onAnimaionStart(boolean flag);

   void onAnimationEnd(boolean flag);
}
