/*
 * Contract for a millisecond time value that can be set, advanced, read and restarted.
 */
package com.tencent.qqmusicpad.business.recognizer;

public interface IReferenceTime {

   void refreshTimeInMs(long timeInMs);

   void addTimeInMs(long timeInMs);

   long getTimeInMs();

   void restart();
}
