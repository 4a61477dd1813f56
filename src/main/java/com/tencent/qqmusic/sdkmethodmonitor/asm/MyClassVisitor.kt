/*
 * An ASM9 class visitor with no overrides and no delegate, so its visit calls do nothing.
 */
package com.tencent.qqmusic.sdkmethodmonitor.asm

import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.Opcodes

class MyClassVisitor : ClassVisitor(Opcodes.ASM9)
