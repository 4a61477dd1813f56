package com.tencent.bootloader

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.tencent.bootloader.bootmonitor.BootScheduledExecutorService
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Starts projects and single tasks, in dependency order, each on the thread its settings ask for
 * (see [Task]). A project or task can be started after other projects of this manager, named by
 * [Project.mName]; it then starts on the main thread once they have all finished.
 */
class BootManager(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val processName: String by lazy { readProcessName() }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Main-thread tasks made ready on other threads. A main thread that waits for a project drains
     * it itself, so waiting never blocks them.
     */
    private val mainQueue = LinkedBlockingQueue<Task>()

    private val lock = Any()
    private val finishedProjects = HashSet<String>()
    private val pending = ArrayList<Pending>()

    private class Pending(val projectNames: List<String>, val action: () -> Unit)

    /**
     * Starts [project] now, or after the project named [afterProject] has finished. A project
     * starts only once; later calls for it are logged and ignored.
     */
    fun startProject(project: Project, afterProject: String? = null) {
        if (afterProject == null) {
            BootScheduledExecutorService.checkProjectWait(project)
            launch(project)
            return
        }
        if (!project.markWaiting()) {
            BootLoaderConfig.logger()?.e(TAG, "project ${project.mName} is already started")
            return
        }
        BootScheduledExecutorService.checkProjectWait(project)
        whenFinished(listOf(afterProject)) { launch(project) }
    }

    /**
     * Runs a task that belongs to no project, now.
     */
    fun startTask(task: Task) {
        execute(listOf(task))
    }

    /**
     * Runs [task] once all the projects named in [projectNames] have finished, in [process] and
     * with thread [priority] (by default the task's own).
     */
    fun runAfterProjects(
        task: Task,
        projectNames: List<String>,
        process: String = task.process,
        priority: Int = task.priority
    ) {
        task.process = process
        task.priority = priority
        whenFinished(projectNames) { execute(listOf(task)) }
    }

    private fun whenFinished(projectNames: List<String>, action: () -> Unit) {
        synchronized(lock) {
            if (!finishedProjects.containsAll(projectNames)) {
                pending.add(Pending(projectNames, action))
                return
            }
        }
        action()
    }

    private fun launch(project: Project) {
        project.onFinished = { onProjectFinished(project) }
        if (!project.begin()) {
            BootLoaderConfig.logger()?.e(TAG, "project ${project.mName} is already started")
            return
        }
        if (BootLoaderConfig.isDebug()) {
            BootLoaderConfig.logger()?.i(TAG, "project ${project.mName} starts on ${Thread.currentThread().name}")
        }
        execute(project.tasks.filter { it.dependencies.isEmpty() })
        if (project.waitFinish) {
            await(project.tasks.filter { it.waitFinish })
        }
    }

    private fun onProjectFinished(project: Project) {
        BootScheduledExecutorService.reportProjectRunTime(project)
        if (BootLoaderConfig.isDebug()) {
            BootLoaderConfig.logger()?.i(TAG, "project ${project.mName} finished")
        }
        val ready = synchronized(lock) {
            finishedProjects.add(project.mName)
            val ready = pending.filter { finishedProjects.containsAll(it.projectNames) }
            pending.removeAll(ready)
            ready
        }
        ready.forEach { mainHandler.post(it.action) }
    }

    /**
     * Runs the given ready tasks, and then the tasks they make ready, each where it belongs:
     * sync tasks and tasks of other processes here, main-thread tasks on the main thread and the
     * rest on the executor.
     */
    private fun execute(tasks: Collection<Task>) {
        val here = ArrayDeque<Task>()
        tasks.forEach { dispatch(it, here) }
        while (here.isNotEmpty()) {
            val task = here.removeFirst()
            task.perform(runsInThisProcess(task)).forEach { dispatch(it, here) }
        }
    }

    private fun dispatch(task: Task, here: ArrayDeque<Task>) {
        when {
            !runsInThisProcess(task) -> here.addLast(task)
            task.isMainTask -> if (isMainThread()) here.addLast(task) else postToMain(task)
            task.syncTask -> here.addLast(task)
            else -> BootLoaderConfig.executor().execute { runInBackground(task) }
        }
    }

    private fun runInBackground(task: Task) {
        val tid = Process.myTid()
        val oldPriority = Process.getThreadPriority(tid)
        setThreadPriority(tid, task.priority)
        val ready = try {
            task.perform(true)
        } finally {
            setThreadPriority(tid, oldPriority)
        }
        execute(ready)
    }

    private fun setThreadPriority(tid: Int, priority: Int) {
        try {
            Process.setThreadPriority(tid, priority)
        } catch (e: Exception) {
            // The system may refuse a priority; the task then runs with the thread's own.
            BootLoaderConfig.logger()?.e(TAG, e)
        }
    }

    private fun postToMain(task: Task) {
        mainQueue.add(task)
        mainHandler.post { mainQueue.poll()?.let { execute(listOf(it)) } }
    }

    /**
     * Blocks until [tasks] have finished. On the main thread it meanwhile runs the main-thread
     * tasks that become ready.
     */
    private fun await(tasks: List<Task>) {
        if (isMainThread()) {
            for (task in tasks) {
                while (!task.isFinished()) {
                    mainQueue.poll(WAIT_SLICE_MS, TimeUnit.MILLISECONDS)?.let { execute(listOf(it)) }
                }
            }
        } else {
            tasks.forEach { it.awaitFinish() }
        }
    }

    private fun runsInThisProcess(task: Task): Boolean =
        task.process == Task.ALL_PROCESS || task.process == processName

    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    private fun readProcessName(): String {
        val pid = Process.myPid()
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName?.let { return it }
        return try {
            File("/proc/self/cmdline").readText().substringBefore('\u0000').trim()
        } catch (e: Exception) {
            appContext.packageName
        }
    }

    private companion object {
        const val TAG = "BootLoader#BootManager"
        const val WAIT_SLICE_MS = 10L
    }
}
