package com.tencent.bootloader

/**
 * Builds a [Project]: each name given to [add] becomes a task made by the task creator, and
 * [dependOn] makes the task added last wait for the named tasks of the same project.
 *
 * @param name the project's name; other projects and tasks are started after it by this name
 * @param waitFinish see [Project.waitFinish]
 */
class ProjectBuilder(private val name: String, private val waitFinish: Boolean) {

    private var taskCreator: ITaskCreator? = null
    private val tasks = LinkedHashMap<String, Task>()
    private val dependencies = LinkedHashMap<String, MutableList<String>>()
    private var lastAdded: String? = null

    fun setTaskCreator(creator: ITaskCreator): ProjectBuilder {
        taskCreator = creator
        return this
    }

    /**
     * Adds the task the creator makes for [taskName]. Throws when no creator was set, when the name
     * was already added, or when the creator has no task of that name.
     */
    fun add(taskName: String): ProjectBuilder {
        val creator = taskCreator ?: throw IllegalStateException("In project $name, no task creator set before add($taskName)")
        require(!tasks.containsKey(taskName)) { "In project $name, task $taskName is added twice" }
        val task = creator.createTask(taskName)
            ?: throw IllegalArgumentException("In project $name, task not found, name is $taskName")
        tasks[taskName] = task
        lastAdded = taskName
        return this
    }

    /**
     * The task added last runs only after the tasks of these names, which must be added to this
     * project too (before or after).
     */
    fun dependOn(vararg taskNames: String): ProjectBuilder {
        val current = lastAdded ?: throw IllegalStateException("In project $name, dependOn called before add")
        dependencies.getOrPut(current) { ArrayList() }.addAll(taskNames)
        return this
    }

    /**
     * Resolves the dependencies and makes the project. Throws for a dependency on a name that was
     * not added and for dependencies that form a cycle.
     */
    fun create(): Project {
        for ((taskName, dependencyNames) in dependencies) {
            val task = tasks.getValue(taskName)
            for (dependencyName in dependencyNames) {
                val dependency = tasks[dependencyName]
                    ?: throw IllegalArgumentException("In project $name, $taskName depends on $dependencyName, which is not added")
                task.dependOn(dependency)
            }
        }
        checkNoCycle()
        return Project(name, waitFinish, tasks.values.toList())
    }

    private fun checkNoCycle() {
        val remaining = tasks.values.associateWithTo(HashMap()) { it.dependencies.size }
        val ready = ArrayDeque(remaining.filterValues { it == 0 }.keys)
        var ordered = 0
        while (ready.isNotEmpty()) {
            val task = ready.removeFirst()
            ordered++
            for (dependent in task.dependents) {
                val left = remaining.getValue(dependent) - 1
                remaining[dependent] = left
                if (left == 0) ready.addLast(dependent)
            }
        }
        check(ordered == tasks.size) {
            "In project $name, the dependencies of ${remaining.filterValues { it > 0 }.keys} form a cycle"
        }
    }
}
