package bootstrap

import com.tencent.blackkey.bootstrap.Step
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Collects start-up steps and runs them: each step's block starts once all of its dependencies
 * have completed, steps without an order between them run concurrently. Every step (also one
 * reached only as a dependency) runs once per build.
 */
class BootstrapBuilder {
    private val steps = LinkedHashSet<Step>()

    fun add(step: Step): BootstrapBuilder {
        steps.add(step)
        return this
    }

    /**
     * Emits the id of each added step when it has completed, and completes after the last one; the
     * first failing step ends it with that error. Nothing runs before subscription.
     */
    fun build(): Observable<String> = Observable.defer {
        val runs = HashMap<Step, Completable>()
        Observable.merge(steps.map { step -> run(step, runs).andThen(Observable.just(step.id)) })
    }

    private fun run(step: Step, runs: MutableMap<Step, Completable>): Completable {
        runs[step]?.let { return it }
        val dependencies = step.dependencies.map { run(resolve(it), runs) }
        val completable = Completable.merge(dependencies).andThen(step.block).cache()
        runs[step] = completable
        return completable
    }

    /**
     * A dependency that was not added itself but whose block an added step runs (a step wrapped
     * with an order, as InitChain does) stands for that added step, so the block runs once.
     */
    private fun resolve(dependency: Step): Step {
        if (dependency in steps) return dependency
        return steps.firstOrNull { it.block === dependency.block } ?: dependency
    }
}
