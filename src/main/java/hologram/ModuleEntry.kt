package hologram

import com.tencent.tme.platform.inject.contracts.IInject

/**
 * A module's entry: it makes the implementations the module registers for a capability.
 */
interface ModuleEntry {
    /** New instances of the implementations registered for capability, in their listed order. */
    fun <T : IInject> getInjector(capability: Class<T>): List<T>
}
