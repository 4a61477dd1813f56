package com.tencent.bootloader;

/**
 * Makes the task for a name given to {@link ProjectBuilder#add}. Written in Java so that
 * implementations may declare the name and the result as nullable or not, as they need.
 */
public interface ITaskCreator {

    /**
     * @return a new task for {@code name}, or null when this creator has no task of that name
     */
    Task createTask(String name);
}
