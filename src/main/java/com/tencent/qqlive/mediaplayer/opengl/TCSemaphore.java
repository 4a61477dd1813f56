package com.tencent.qqlive.mediaplayer.opengl;

import java.util.concurrent.Semaphore;

/**
 * A counting semaphore over the render buffers: the producer acquires a free buffer before it hands
 * a frame over, the renderer releases it once the frame is drawn.
 */
public class TCSemaphore {
    private final Semaphore semaphore;

    public TCSemaphore(int permits) {
        semaphore = new Semaphore(permits);
    }

    /** Waits for a free buffer; returns early when the thread is interrupted. */
    public void sem_acquire() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void sem_realse() {
        semaphore.release();
    }
}
