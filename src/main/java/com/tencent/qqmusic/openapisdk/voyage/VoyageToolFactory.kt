package com.tencent.qqmusic.openapisdk.voyage

/**
 * Factory function object; each invocation returns a new VoyageTool instance.
 */
internal object VoyageToolFactory : () -> VoyageTool {
    override fun invoke(): VoyageTool = VoyageTool()
}
