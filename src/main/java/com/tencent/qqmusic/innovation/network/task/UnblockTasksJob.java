package com.tencent.qqmusic.innovation.network.task;

import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;

/**
 * ThreadPool job that resubmits the tasks held by its TaskBlockManager; manager must be set before
 * run.
 */
class UnblockTasksJob implements ThreadPool.Job<Void> {
   TaskBlockManager manager;

   @Override
   public Void run(ThreadPool.JobContext context) {
      this.manager.unblockTasks();
      return null;
   }
}
