/*
 * Tests the start-up project builder and runner. Each test builds a project of named tasks from
 * the shared creator. It then either runs the project and reads the order in which the tasks
 * recorded themselves, or expects building it to throw. Every task the creator makes appends its
 * name to one shared list, so that list's order is the run order.
 */
package com.tencent.bootloader

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The start-up graph needs no application of the program's: a plain one keeps the test to it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BootManagerTest {

    private val ran = ArrayList<String>()

    private val creator = ITaskCreator { name ->
        object : Task(name) {
            init {
                // The assertions right after startProject read the list at once, so they rely on
                // these synchronous tasks having run by then.
                syncTask = true
            }

            override fun run() {
                ran.add(mName)
            }
        }
    }

    @Test
    fun tasksRunAfterTheTasksTheyDependOnWhateverTheOrderAdded() {
        // Tasks are added before the tasks they depend on. The list can only come out as config,
        // login, screen if the runner follows the dependencies rather than the order of adding.
        val project = ProjectBuilder("launch", false).setTaskCreator(creator)
            .add("screen").dependOn("config", "login")
            .add("login").dependOn("config")
            .add("config")
            .create()

        BootManager(RuntimeEnvironment.getApplication()).startProject(project)

        assertEquals(listOf("config", "login", "screen"), ran)
        assertTrue(project.isFinished())
    }

    @Test(expected = IllegalStateException::class)
    fun dependenciesThatFormACycleAreRefused() {
        ProjectBuilder("launch", false).setTaskCreator(creator)
            .add("a").dependOn("b")
            .add("b").dependOn("a")
            .create()
    }

    @Test(expected = IllegalArgumentException::class)
    fun aDependencyOnATaskNotAddedIsRefused() {
        ProjectBuilder("launch", false).setTaskCreator(creator)
            .add("a").dependOn("missing")
            .create()
    }
}
