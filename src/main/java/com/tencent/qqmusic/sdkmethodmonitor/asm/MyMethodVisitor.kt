/*
 * Declares an ASM9 AdviceAdapter subclass with three private AnnotationVisitor subclasses that
 * override nothing. It also holds a nested value type for try/catch labels whose equality, hash
 * and string form all come from its three labels. None of these types override any visit methods,
 * so the bytecode they visit passes through unchanged.
 */
package com.tencent.qqmusic.sdkmethodmonitor.asm

import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes
import org.objectweb.asm.commons.AdviceAdapter

/**
 * Built with a null delegate, zero access flags, a null name and a no-argument void descriptor, so
 * every visit call is dropped rather than forwarded.
 */
class MyMethodVisitor : AdviceAdapter(Opcodes.ASM9, null, 0, null, "()V") {
    /**
     * Groups the start, end and handler labels of a try/catch region, so two blocks with matching
     * labels compare and hash as equal.
     */
    class TryCatchBlock {
        private var start: Label? = null
        private var end: Label? = null
        private var handler: Label? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TryCatchBlock) return false

            if (start != other.start) return false
            if (end != other.end) return false
            if (handler != other.handler) return false

            return true
        }

        /**
         * Uses the usual multiply-by-31 combination over the three labels, with a null label
         * counted as 0. This keeps it consistent with equals: equal label triples give equal
         * hashes.
         */
        override fun hashCode(): Int {
            var result = start?.hashCode() ?: 0
            result = 31 * result + (end?.hashCode() ?: 0)
            result = 31 * result + (handler?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "TryCatchBlock(start=$start, end=$end, handler=$handler)"

    }

    private class ArrayAnnotationVisitor : AnnotationVisitor(Opcodes.ASM9)
    private class EndLabel : AnnotationVisitor(Opcodes.ASM9)
    private class StartLabel : AnnotationVisitor(Opcodes.ASM9)

}
