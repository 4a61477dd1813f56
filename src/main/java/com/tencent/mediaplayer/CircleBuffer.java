/*
 * Holds decoded PCM samples in a fixed-size ring of shorts, so that a producer thread can hand
 * whole frames to a consumer thread. putFrame blocks while the ring lacks room, and getFrame
 * blocks while it is empty. Both run under one fair lock, and each wakes the other side through a
 * condition after moving data. Alongside the samples, a FIFO list of pooled entries records each
 * frame's length, so every getFrame returns one frame exactly as it was written, in write order.
 * clear and seekClearAndSaveFewFrame discard all queued frames and return their entries to the
 * pool.
 */
package com.tencent.mediaplayer;

import android.annotation.SuppressLint;

import com.tencent.qqmusiccommon.util.MLog;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * 环形缓冲buffer
 */
public class CircleBuffer {
    private static final String TAG = "CircleBuffer";
    public final static int DEFAULT_BUFFER_SIZE = 480000;
    /**
     * Capacity in shorts; it is also the modulus used for mHead and mTail.
     */
    private int mMaxAvailable   = 0;

    private ShortBuffer         mBuffer      = null;
    /**
     * Number of shorts currently queued; it changes under mLock together with mAudioFrameInfos.
     */
    private AtomicLong          mDataSize    = new AtomicLong(0);

    /**
     * A fair lock hands itself to the longest-waiting thread, so the reader and writer take turns
     * in arrival order.
     */
    private ReentrantLock       mLock        = new ReentrantLock(true);
    private Condition           mCondNotFull = mLock.newCondition();
    private Condition           mCondNotEmpty= mLock.newCondition();
    private int                 mHungryNumber= 0;

    /**
     * One pooled entry per queued frame, oldest first; the entry's size field is the frame's
     * length in shorts.
     */
    private ArrayList<AudioFrameInfoPool.CacheEntry> mAudioFrameInfos  = null;
    private AudioFrameInfoPool  mAudioFrameInfoPool = null;
    
    private int                 mFullNumber = 0;
    private volatile int        mHead = 0;      //读
    private volatile int        mTail = 0;      //写
    /**
     * Writers are woken only while fewer than this many shorts are queued; the constructor sets it
     * to the full capacity.
     */
    private int                 mWriteLimit;
    public CircleBuffer(int maxAvailable)
    {
        mMaxAvailable = maxAvailable;
        mWriteLimit = mMaxAvailable;
        mBuffer = ShortBuffer.allocate(mMaxAvailable);
        mAudioFrameInfos = new ArrayList<AudioFrameInfoPool.CacheEntry>();
        mAudioFrameInfoPool = AudioFrameInfoPool.getInstance();
    }

    private boolean canWrite(long freshDataSize)
    {
        // A frame larger than the capacity never passes this test, so putFrame would wait until
        // interrupted; frames must not exceed maxAvailable.
        return (mDataSize.longValue() + freshDataSize <= mMaxAvailable);
    }

    public boolean canRead()
    {
        return (currDataSize() > 0);
    }

    public long currDataSize()
    {
        return mDataSize.longValue();
    }
    
    /**
     * Drops all frames, returns their entries to the pool and rewinds both ends to 0. Blocked
     * writers are signalled here.
     */
    public void clear(){
        final ReentrantLock lock = mLock;
        try
        {
            lock.lock();
            for(AudioFrameInfoPool.CacheEntry entry:mAudioFrameInfos){
                mAudioFrameInfoPool.unUse(entry);
            }
            
            mAudioFrameInfos.clear();
            mDataSize.set(0);
            mHead = mTail =0;
            notifyCanWrite();
        }catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            lock.unlock();
        }
    }

    @SuppressLint("NewApi")
    public void seekClearAndSaveFewFrame(int frameNum){
        final ReentrantLock lock = mLock;
        try
        {
            lock.lock();
            for(AudioFrameInfoPool.CacheEntry entry:mAudioFrameInfos){
                mAudioFrameInfoPool.unUse(entry);
            }
            
            mAudioFrameInfos.clear();
            mDataSize.set(0);
            // Unlike clear, this keeps the read position and moves the write end back onto it, so
            // the ring becomes empty without rewinding to 0.
            mTail = mHead;
            if (mTail >= mMaxAvailable) {
                mTail %= mMaxAvailable;
            }
            
            // With the size now 0, this wakes writers whenever the limit is above zero.
            checkAndNotifyWrite();
        }catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            lock.unlock();
        }
    }
    
    private void checkAndNotifyWrite(){
        if(currDataSize() < mWriteLimit)
            notifyCanWrite();
    }
    
    private void notifyCanWrite(){
        mCondNotFull.signalAll();
    }
    private void notifyCanRead(){
        mCondNotEmpty.signalAll();
    }
    
    private void addDataSize(int size){
        mDataSize.addAndGet(size);
    }

    /**
     * 写入一帧数据，缓冲已满时等待
     * 
     * @param inData
     * @param offset
     * @param size
     *            short为单位
     */
    public void putFrame(short[] inData, int offset, final int size)
    {
        if (mBuffer == null) {
            return;
        }
        
        final ReentrantLock lock = mLock;
        try
        {
            lock.lock();
            
            // This is a loop, not an if, because another writer may take the space after a
            // wake-up, so the check is repeated. await releases the lock while waiting and takes
            // it back before returning, so the unlock in finally stays balanced.
            while (!canWrite(size))
            {
                mFullNumber++;
                // Only every 100th wait is logged, which keeps a long stall from flooding the log.
                if (mFullNumber % 100 == 0) {
                    MLog.d(TAG, "can't write pcm data,curr is full，waiting ,curr pcm data size = "+ currDataSize() + ",mFullNumber = "+mFullNumber);                    
                }
                mCondNotFull.await();   
            }
            
            putFrameSafety(inData, offset, size);
            notifyCanRead();
        }catch (InterruptedException e)
        {
            // Restores the interrupt flag for the caller; the frame is not written.
            Thread.currentThread().interrupt();
            MLog.d(TAG, "interrupted while waiting to write, frame dropped, size = " + size);
        }catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            lock.unlock();
        }
    }
    
    /**
     * The caller must hold mLock and have passed canWrite, so the wrapped part cannot overrun
     * unread data at mHead.
     */
    private void putFrameSafety(short[] inData, int offset, final int size) {
        int firstdLen;
        int freezeLen;
        // The room between the write end and the physical end of the array; a frame that does not
        // fit is split. For example, with capacity 10, mTail 7 and size 5, 3 shorts go to 7..9, 2
        // go to 0..1, and mTail becomes 12 % 10 = 2.
        firstdLen = mMaxAvailable - mTail;
        if(firstdLen >= size)
            firstdLen = size;
        
        // The pooled entry records this frame's length, so getFrameSafety later reads back exactly
        // these shorts.
        AudioFrameInfoPool.CacheEntry entry = mAudioFrameInfoPool.use();
        entry.size = size;
        entry.reserved = offset;
        mAudioFrameInfos.add(entry);
        
        mBuffer.position(mTail);
        mBuffer.put(inData, offset, firstdLen);

        if(firstdLen < size){
            freezeLen = size - firstdLen;
            mBuffer.position(0);
            mBuffer.put(inData, offset+firstdLen, freezeLen);
        }

        addDataSize(size);
        
        mTail += size;
        if(mTail >= mMaxAvailable)
            mTail %= mMaxAvailable;
    }

    public int getFrame(short[] buffer)
    {
        final ReentrantLock lock = mLock;
        // -1 is returned if an exception, including an interrupt during await, ends the call
        // before a frame is read.
        int validSize = -1;
        
        try
        {
            lock.lock(); 
            
            // Waits on the queued short count. A zero-length frame adds an entry but no data, so
            // on its own it does not end this loop.
            while (!canRead())
            {
                mHungryNumber++;
                MLog.d(TAG, "can't read pcm data，mHungryNumber = " + mHungryNumber);
                mCondNotEmpty.await();
            }

            validSize = getFrameSafety(buffer);
            // Reading freed space, so a writer blocked in putFrame may now proceed.
            checkAndNotifyWrite();
        }catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            lock.unlock();
        }
        
        return validSize;
    }
    
    /**
     * Called with mLock held; buffer must hold at least the frame's length in shorts.
     */
    private int getFrameSafety(short[] buffer) {
        if(mAudioFrameInfos == null || mAudioFrameInfos.size() == 0)
            return -1;
        
        AudioFrameInfoPool.CacheEntry entry = mAudioFrameInfos.remove(0);

        // Mirrors putFrameSafety. For example, with capacity 10, mHead 8 and a 4-short frame, this
        // reads 8..9 and then 0..1 into buffer[2..3], leaving mHead at 2.
        int firstdLen = mMaxAvailable - mHead;
        int freezeLen;
        if(firstdLen > entry.size)
            firstdLen = entry.size;

        mBuffer.position(mHead);
        mBuffer.get(buffer, 0, firstdLen);
        
        if(firstdLen < entry.size){
            freezeLen = entry.size - firstdLen;
            mBuffer.position(0);//从最初位置开始读取
            mBuffer.get(buffer, firstdLen, freezeLen);
            
        }
        addDataSize(-entry.size);
        
        mHead += entry.size;
        if(mHead >= mMaxAvailable)
            mHead %= mMaxAvailable;
        
        // The length is saved before the entry goes back to the pool, where it may be reused.
        int size = entry.size;
        mAudioFrameInfoPool.unUse(entry);
        
        return size;
    }
}
