package dag

/**
 * A directed graph that refuses edges closing a cycle. An edge from a to b means a comes before b;
 * sources are the nodes no edge leads to, so removing them layer by layer gives a topological
 * order.
 */
class DagGraph {
    private val children = LinkedHashMap<Any, LinkedHashSet<Any>>()
    private val parents = LinkedHashMap<Any, LinkedHashSet<Any>>()

    /** Nodes without incoming edges, as a copy (the graph may be changed while walking it). */
    val sources: List<Any>
        get() = children.keys.filter { parents[it].isNullOrEmpty() }

    fun addNode(node: Any) {
        children.getOrPut(node) { LinkedHashSet() }
        parents.getOrPut(node) { LinkedHashSet() }
    }

    /**
     * Adds from -> to (and both nodes). Returns false, leaving the graph as it was, when the edge
     * would close a cycle (to already reaches from, or from == to).
     */
    fun addEdge(from: Any, to: Any): Boolean {
        if (from == to || reaches(to, from)) return false
        addNode(from)
        addNode(to)
        children.getValue(from).add(to)
        parents.getValue(to).add(from)
        return true
    }

    /** Removes node with its edges. */
    fun remove(node: Any) {
        children.remove(node)?.forEach { parents[it]?.remove(node) }
        parents.remove(node)?.forEach { children[it]?.remove(node) }
    }

    /** Nodes node has an edge to. */
    fun getChildren(node: Any): List<Any> = children[node]?.toList() ?: emptyList()

    /** Nodes with an edge to node. */
    fun parents(node: Any): List<Any> = parents[node]?.toList() ?: emptyList()

    private fun reaches(start: Any, target: Any): Boolean {
        val seen = HashSet<Any>()
        val stack = ArrayDeque<Any>()
        stack.addLast(start)
        while (stack.isNotEmpty()) {
            val node = stack.removeLast()
            if (node == target) return true
            if (seen.add(node)) children[node]?.forEach { stack.addLast(it) }
        }
        return false
    }
}
