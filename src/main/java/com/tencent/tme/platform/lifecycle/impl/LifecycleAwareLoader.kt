/*
 * Ranks lifecycle event classes and the lifecycle-aware classes tied to them, then loads and
 * notifies those classes when an event is dispatched. build reads a LifecycleRegistry: event
 * classes get order numbers from their LifecycleOrder annotations, and each aware class gets a
 * DependencyInfo from its LifecycleDependency annotation. verifyLoadOrder then checks the
 * resulting dependency graph. dispatchEvent records each distinct event once and loads the classes
 * triggered by it, plus their dependencies, through AwareLoader; it also passes the event to
 * existing instances of classes tied to earlier events. eventOrders and dependencyInfos are
 * written only by build, so build must run before dispatchEvent.
 */
package com.tencent.tme.platform.lifecycle.impl

import com.tencent.tme.platform.lifecycle.contracts.CircularDependencyException
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAware
import com.tencent.tme.platform.lifecycle.contracts.LifecycleOrderConflictException
import com.tencent.tme.platform.lifecycle.contracts.LifecycleOrderDefinitionException
import com.tencent.tme.platform.lifecycle.contracts.NoDependency
import dag.DagGraph
import lifecycle.AwareLoader
import lifecycle.InitEvent
import lifecycle.LifecycleDependency
import lifecycle.LifecycleEvent
import lifecycle.LifecycleOrder
import lifecycle.LifecycleRegistry
import java.util.concurrent.ConcurrentHashMap

/**
 * loader supplies instances, through load during dispatch and peek for classes of earlier events;
 * log is optional, and every log call is skipped when it is null.
 */
open class LifecycleAwareLoader(private val loader: AwareLoader, private val log: Logger?) {

    interface Logger {
        fun i(tag: String, message: String)
    }

    /**
     * One record per aware class: the event class that triggers it, its distinct dependencies, and
     * that event's order number, or Int.MAX_VALUE for classes without a LifecycleDependency
     * annotation.
     */
    data class DependencyInfo(
        val clazz: Class<out ILifecycleAware>,
        val triggerBy: Class<out LifecycleEvent>,
        val dependencies: List<Class<out ILifecycleAware>>,
        val lifecycleEventOrder: Int
    )

    class LoadCostTracker {
        private val costs = ConcurrentHashMap<Class<out ILifecycleAware>, Long>()

        fun recordCost(clazz: Class<out ILifecycleAware>, cost: Long) {
            // putIfAbsent keeps only the first cost recorded for a class; later loads of the same
            // class in other dispatches do not overwrite it.
            costs.putIfAbsent(clazz, cost)
        }
    }

    companion object {

        /**
         * Consumes dependencyGraph: every checked node is removed, so the caller must not reuse
         * the graph afterwards.
         */
        private fun verifyLoadOrder(
            dependencyGraph: DagGraph,
            annotations: Map<Class<out ILifecycleAware>, DependencyInfo>
        ) {

            // 检测生命周期约束
            val dependencyInfos = annotations.values
                // ILifecycleAware->|_|->LifecycleEvent
                .filter { it.triggerBy != InitEvent.javaClass }
                // 获取每一个LifecycleEvent的首个定义
                .distinctBy { it.triggerBy }
                // 检查生命周期类型是否顺序分发
                .sortedBy { it.lifecycleEventOrder }
            var lastOrder = Int.MIN_VALUE
            dependencyInfos.forEach {
                if (it.lifecycleEventOrder < lastOrder) throw LifecycleOrderDefinitionException(
                    it.triggerBy,
                    "发现非递增的生命周期顺序:${it.triggerBy}"
                )
                lastOrder = it.lifecycleEventOrder
            }

            // 检测生命周期依赖
            while (true) {
                val sources = dependencyGraph.sources
                if (sources.isEmpty()) break
                dependencyGraph.sources.forEach {
                    val thisNode = it as Class<*>
                    val info = annotations[thisNode] ?: throw IllegalStateException("没有找到注解:$it")
                    // addToGraph adds edges from a dependency to the class declaring it, so the
                    // nodes returned by getChildren are the classes that depend on thisNode,
                    // despite the name parents.
                    val parents = dependencyGraph.getChildren(thisNode)
                    val parentInfos = parents.map {
                        annotations[it as Class<*>] ?: throw IllegalStateException("没有找到注解:$it")
                    }
                    // A conflict is a dependent whose trigger event has a lower order than this
                    // node's event. For example, a dependent at order 2 needing a class that only
                    // loads at order 3 conflicts. Entries triggered by InitEvent on either side
                    // are exempt.
                    val parentConflict = parentInfos.firstOrNull { parent ->
                        info.triggerBy != InitEvent.javaClass &&
                                parent.triggerBy != InitEvent.javaClass &&
                                parent.lifecycleEventOrder < info.lifecycleEventOrder
                    }
                    if (parentConflict != null) {
                        throw LifecycleOrderConflictException(
                            parentConflict,
                            info,
                            "依赖的模块存在加载顺序冲突. out：$parentConflict, this：$it"
                        )
                    }
                    dependencyGraph.remove(thisNode)
                }
            }
        }

        private fun formatSimpleNames(classes: Collection<Class<*>>): String {
            return classes.joinToString(",") { it.simpleName }
        }

    }

    /**
     * Start and elapsed time are logged in finally, so the duration is logged even when addToGraph
     * throws for a cycle.
     */
    private fun buildDependencyGraph(lifecycleAware: List<Class<out ILifecycleAware>>): DagGraph {
        val methodName = this::buildDependencyGraph.name
        log?.i("LifecycleAwareLoader", "Started [$methodName]")
        val startTime = System.currentTimeMillis()
        return try {
            val dagGraph = DagGraph()
            lifecycleAware.forEach { addToGraph(dagGraph, it) }
            dagGraph
        } finally {
            val endTime = System.currentTimeMillis()
            log?.i(
                "LifecycleAwareLoader",
                "Ended [$methodName]: ${endTime - startTime} ms"
            )
        }
    }

    /**
     * Adds the class alone when it has no dependencies; otherwise it adds an edge from each
     * dependency to the class and recurses into that dependency. The graph therefore also holds
     * indirect dependencies, even ones triggered by other events. A false result from addEdge is
     * reported as a circular dependency.
     */
    private fun addToGraph(dagGraph: DagGraph, manager: Class<out ILifecycleAware>) {
        // The !! requires every dependency to be a key of dependencyInfos; an unregistered class
        // throws NullPointerException.
        val dependencies = dependencyInfos[manager]!!.dependencies
        if (dependencies.isEmpty()) {
            dagGraph.addNode(manager)
        } else {
            dependencies.forEach { dependency ->
                if (!dagGraph.addEdge(dependency, manager)) {
                    throw CircularDependencyException(
                        manager,
                        dependency,
                        "检测到循环依赖：$manager <-> $dependency"
                    )
                }
                addToGraph(dagGraph, dependency)
            }
        }
    }

    /**
     * Maps each event class to its layer number from buildEventOrders; dispatchEvent reads it to
     * pick the classes to peek.
     */
    private val eventOrders = mutableMapOf<Class<out LifecycleEvent>, Int>()
    /**
     * Maps each aware class to its DependencyInfo, filled by collectDependencyInfos.
     */
    private val dependencyInfos = mutableMapOf<Class<out ILifecycleAware>, DependencyInfo>()

    /**
     * Each annotated event becomes an edge from its after class to itself, and the graph is peeled
     * in layers, so later events get larger numbers.
     */
    private fun buildEventOrders(list: List<Class<out LifecycleEvent>>): Map<Class<out LifecycleEvent>, Int> {

        // 构造DAG
        val dagGraph = DagGraph()
        list.forEach { clazz ->
            val orderDef = clazz.getAnnotation(LifecycleOrder::class.java)
            if (orderDef == null) {
                // InitEvent is the only event allowed without the annotation; its order comes from
                // the preset below.
                if (clazz == InitEvent::class.java) return@forEach
                else throw IllegalArgumentException("${clazz}需要${LifecycleOrder::class.java}注解")
            }
            val after = orderDef.after.java
            if (after == clazz) throw LifecycleOrderDefinitionException(
                clazz,
                "不能在自己之后：$clazz"
            )
            // A false result from addEdge is treated as a cycle in the after chain.
            if (!dagGraph.addEdge(after, clazz)) throw LifecycleOrderDefinitionException(
                clazz,
                "发现循环：$after <-> $clazz"
            )
        }

        // DAG按层抽取
        val result = mutableMapOf<Class<out LifecycleEvent>, Int>()
        var i = Int.MIN_VALUE
        // InitEvent is preset to the lowest value; if some event names it in after, it is also a
        // node and may be renumbered by the loop.
        result[InitEvent::class.java] = Int.MIN_VALUE
        while (true) {
            // Checked before incrementing, so i cannot wrap past Int.MAX_VALUE.
            if (i == Int.MAX_VALUE) throw RuntimeException("超出数量限制")
            if (dagGraph.sources.isEmpty()) break
            // All events in one round share a number: the first round gets Int.MIN_VALUE + 1, the
            // second Int.MIN_VALUE + 2, and so on.
            i += 1
            dagGraph.sources.forEach {
                @Suppress("UNCHECKED_CAST")
                val node = it as Class<out LifecycleEvent>
                result[node] = i
                dagGraph.remove(node)
            }
        }

        return result
    }


    /**
     * build calls this before any dependency graph exists, because addToGraph and verifyLoadOrder
     * read the infos it stores.
     */
    private fun collectDependencyInfos(provider: LifecycleRegistry) {
        val lifecycleAwareClasses = provider.allLifecycleAware()
        val lifecycleEvents = provider.allLifecycleEvents()
        val declaredDependencyGraph = provider.createDag()

        // build生命周期分发顺序
        val eventOrders = buildEventOrders(lifecycleEvents)
        this.eventOrders.putAll(eventOrders)

        // build依赖信息
        lifecycleAwareClasses.forEach { lifecycleAware ->
            val declared = lifecycleAware.getAnnotation(LifecycleDependency::class.java)
            val info = if (declared != null) {
                val dependencies = mutableListOf<Class<out ILifecycleAware>>()
                dependencies.addAll(declared.dependencies.map { it.java })

                // 自动从声明的依赖中提取生命周期依赖
                if (dependencies.isEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    val fromGraph =
                        declaredDependencyGraph?.parents(lifecycleAware as Class<out ILifecycleAware>)
                            ?.toList() as? List<Class<out ILifecycleAware>>
                            ?: emptyList<Class<out ILifecycleAware>>()
                    dependencies.addAll(fromGraph)
                } else if (dependencies.size == 1 && dependencies.first() == NoDependency::class.java) {
                    dependencies.removeAt(0)
                } else {
                    if (dependencies.any { it == NoDependency::class.java }) {
                        throw IllegalArgumentException(
                            "NoDependency不能和其他依赖同时出现"
                        )
                    }
                }
                val triggerBy = declared.event.java
                // The declared event must be among the registry's events; otherwise it has no
                // order and build fails.
                val lifecycleEventOrder =
                    eventOrders[declared.event.java] ?: throw IllegalStateException(
                        "没有找到顺序(${declared.event.java})"
                    )
                DependencyInfo(
                    @Suppress("UNCHECKED_CAST") (lifecycleAware as Class<out ILifecycleAware>),
                    triggerBy,
                    dependencies.distinct(),
                    lifecycleEventOrder
                )
            } else {
                // Classes without LifecycleDependency are treated as triggered by InitEvent, with
                // no dependencies and the highest order.
                DependencyInfo(
                    @Suppress("UNCHECKED_CAST") (lifecycleAware as Class<out ILifecycleAware>),
                    InitEvent::class.java,
                    emptyList(),
                    Int.MAX_VALUE
                )
            }
            dependencyInfos[lifecycleAware as Class<out ILifecycleAware>] = info
        }
    }

    /**
     * Loads the graph in rounds: each current source goes through loader.load, has its cost logged
     * and recorded, receives the event, and is removed. Returns every class loaded in all rounds,
     * despite the name firstLayer.
     */
    private fun notifyDescendants(
        dependencyGraph: DagGraph,
        lifecycleEvent: LifecycleEvent
    ): Set<Class<out ILifecycleAware>> {
        val methodName = "${this::notifyDescendants.name} [${lifecycleEvent::class.java.simpleName}]"
        log?.i("LifecycleAwareLoader", "Started [$methodName]")
        val startTime = System.currentTimeMillis()
        return try {
            val firstLayer = mutableSetOf<Class<out ILifecycleAware>>()
            while (true) {
                val sources = dependencyGraph.sources
                if (sources.isEmpty()) break
                dependencyGraph.sources.forEach {
                    @Suppress("UNCHECKED_CAST")
                    val clazz = it as Class<out ILifecycleAware>
                    firstLayer.add(clazz)
                    val bTime = System.currentTimeMillis()
                    val lifecycleAware = loader.load(clazz)
                    val cost = System.currentTimeMillis() - bTime
                    log?.i(
                        "LifecycleAwareLoader",
                        "loaded [${cost} ms]: $it"
                    )
                    loadCosts.recordCost(clazz, cost)
                    // The event reaches the instance right after loading; if onLifeCycle throws,
                    // the remaining nodes stay unloaded and the exception reaches dispatchEvent
                    // after the finally block logs.
                    lifecycleAware.onLifeCycle(lifecycleEvent)
                    dependencyGraph.remove(it)
                }
            }
            firstLayer
        } finally {
            val endTime = System.currentTimeMillis()
            log?.i(
                "LifecycleAwareLoader",
                "Ended [$methodName]: ${endTime - startTime} ms"
            )
        }
    }

    /**
     * Only classes for which loader.peek returns an instance get the event; a null result skips
     * the class without loading it.
     */
    private fun peekAndNotify(
        lifecycleAwareClasses: Collection<Class<out ILifecycleAware>>,
        lifecycleEvent: LifecycleEvent
    ) {
        lifecycleAwareClasses.forEach {
            loader.peek(it)?.let { lifecycleAware ->
                lifecycleAware.onLifeCycle(lifecycleEvent)
            }
        }
    }

    /**
     * Events already dispatched, in dispatch order, guarded by this list's own monitor in
     * getEvents and dispatchEvent.
     */
    private val lifecycleEvents = mutableListOf<LifecycleEvent>()
    fun build(provider: LifecycleRegistry) {
        // Order matters: the infos must exist before the graph is built, and verifyLoadOrder
        // consumes the graph it receives.
        collectDependencyInfos(provider)

        // 检测
        val dependencyGraph = buildDependencyGraph(dependencyInfos.keys.toList())
        verifyLoadOrder(dependencyGraph, dependencyInfos)

        log?.i(
            "LifecycleAwareLoader", """
            ======= build result =======
            events: ${this.eventOrders.entries.associate { it.key.simpleName to it.value }}
            awares: ${formatSimpleNames(dependencyInfos.keys)}
            ============================
        """.trimIndent()
        )
    }

    private val loadCosts = LoadCostTracker()

    /**
     * Returns a copy taken under the lock, so callers can iterate it while other threads dispatch.
     */
    fun getEvents(): List<LifecycleEvent> =
        synchronized(lifecycleEvents) { ArrayList<LifecycleEvent>().apply { addAll(lifecycleEvents) } }

    fun dispatchEvent(lifecycleEvent: LifecycleEvent) {
        synchronized(lifecycleEvents) {
            // contains uses equals, so an event equal to an earlier one is ignored. The event is
            // recorded before any loading, so a failed dispatch of it is not retried by calling
            // again.
            if (lifecycleEvents.contains(lifecycleEvent)) return
            lifecycleEvents.add(lifecycleEvent)
        }

        // notifyDescendants
        val notifyLifecycleAwareClasses = dependencyInfos.entries
            .filter { it.value.triggerBy == lifecycleEvent::class.java }.map { it.value.clazz }
        val notifyDagGraph = buildDependencyGraph(notifyLifecycleAwareClasses)
        val firstLayer = notifyDescendants(notifyDagGraph, lifecycleEvent)

        // peekAndDispatch
        val notLoadedButShouldBeNotified = dependencyInfos.entries
            .filter { eventOrders[it.value.triggerBy]!! < eventOrders[lifecycleEvent::class.java]!! }
            .map { it.key }
        log?.i(
            "LifecycleAwareLoader", StringBuilder().apply {
                append("loaded: ")
                append(firstLayer.joinToString(",") { it.simpleName })
                append(". peek: ")
                append(notLoadedButShouldBeNotified.joinToString(","){it.simpleName})
            }.toString()
        )
        // Classes loaded in this dispatch are excluded, so none receives the event twice.
        peekAndNotify(notLoadedButShouldBeNotified.minus(firstLayer).distinct(), lifecycleEvent)
    }

    /**
     * Exposes the single tracker that every dispatch records into.
     */
    fun loadCostsTracker() = loadCosts
}
