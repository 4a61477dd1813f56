package com.tencent.qqmusic.openapisdk.model

/**
 * Ordering block ("seqence") of a hot key as the server sends it. No caller reads its fields, so
 * none are declared here; Gson skips the keys it holds.
 */
class Sequence
