/*
 * Declares AIComposeImpl as an IAICompose implementation with no body of its own.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICompose

class AIComposeImpl : IAICompose
