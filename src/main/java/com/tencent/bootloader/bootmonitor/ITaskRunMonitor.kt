package com.tencent.bootloader.bootmonitor

/**
 * Boot loader task run duration monitor
 */
interface ITaskRunMonitor {

    /**
     * This method is called when a project is still waiting after twice its timeout.
     *
     * @param project project name
     * @param duration duration that project waiting, unit is millisecond
     */
    fun onProjectWaitTimeout(project: String, duration: Int)

    /**
     * This method is called when a task is still running after twice its timeout.
     *
     * @param task task name
     * @param duration duration that task  waiting, unit is millisecond
     */
    fun onTaskRunTimeout(task: String, duration: Int)


    /**
     * This method is called when a project run timeout.
     *
     * @param project project name
     * @param duration duration that project running, unit is millisecond
     */
    fun onProjectRunTimeout(project: String, duration: Int)


    /**
     * This method is called when a project run is long.
     *
     * @param project project name
     * @param duration duration that project running, unit is millisecond
     */
    fun onProjectRunSlow(project: String, duration: Int)

    /**
     * This method is called when a task run is too long.
     *
     * @param task task name
     * @param duration duration when task started, unit is millisecond
     */
    fun onTaskRunSlow(task: String, duration: Int)


    /**
     * This method is called when a task still running.
     *
     * @param task task name
     * @param duration duration when task started, unit is millisecond
     */
    fun onTaskRunStillRunning(task: String, duration: Int)

}
