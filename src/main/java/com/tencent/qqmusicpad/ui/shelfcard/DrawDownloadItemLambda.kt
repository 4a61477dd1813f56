/*
 * Renders one row of a lazy download list. When the row cannot be skipped, it builds a clickable
 * modifier and a set of per-row action lambdas, then passes them with the task to downloadItem.
 * Each lambda is cached in the composer's slots inside its own replaceable group. It is rebuilt
 * only when its handler or index changes, or when the slot is still Empty, so recompositions hand
 * downloadItem the same instances. Groups are opened and closed in a fixed order on every pass,
 * and the slot lookups depend on that order.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.lazy.LazyItemScope
import download.DownloadTask
import interaction.MutableInteractionSource
import interaction.MutableInteractionSourceKt
import kotlin.Unit
import runtime.Composer
import ui.Modifier

/**
 * Holds the handlers for one row. Index is both the value bound into every Int handler and a key
 * for rebuilding them.
 */
internal class DrawDownloadItemLambda(
    private val onClick: Function1<Boolean, Unit>,
    private val extra: Int,
    private val onPlay: (Int) -> Unit,
    private val index: Int,
    private val download: DownloadTask,
    private val onPause: Function1<Int, Unit>,
    private val onRetry: Function1<Int, Unit>,
    private val onCancel: Function1<Int, Unit>,
    private val onDelete: Function1<Int, Unit>,
    private val extra2: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    fun drawDownloadItem(item: LazyItemScope, composer: Composer, changed: Int) {
        // The body is skipped only while the composer is skipping and the masked flags equal 16.
        // For example, changed = 16 gives 16 and 0x51 = 16, so the row may skip. Changed = 17
        // gives 17, so the row is redrawn.
        if ((changed and 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val downloadPage = Modifier.Companion
            // Remembered with no key: the interaction source is made on first composition, while
            // the slot holds Empty, and is then reused for the life of the row.
            composer.startReplaceableGroup(-3687241)
            var rememberedSource = composer.rememberedValue()
            val composerCompanion = Composer.Companion
            if (rememberedSource == composerCompanion.getEmpty()) {
                rememberedSource = MutableInteractionSourceKt.create()
                composer.updateRememberedValue(rememberedSource)
            }
            composer.endReplaceableGroup()
            val interactionSource = rememberedSource as MutableInteractionSource

            val argument = onClick
            // The long-press lambda wraps onClick so that it is called with true. It is rebuilt
            // when onClick changes, so a new handler from the caller is not missed.
            composer.startReplaceableGroup(-3686930)
            val clickChanged = composer.changed(argument)
            var longClickAction = composer.rememberedValue()
            if (clickChanged || longClickAction == composerCompanion.getEmpty()) {
                longClickAction = ClickTrueAction(argument)
                composer.updateRememberedValue(longClickAction)
            }
            composer.endReplaceableGroup()
            val onLongClick = longClickAction as () -> Unit

            // The tap lambda binds onPlay to this row's index. Keying on both means a row that
            // moves to another index plays the matching item, not a stale one.
            composer.startReplaceableGroup(-3686552)
            val playChanged = composer.changed(onPlay) or composer.changed(index)
            var playAction = composer.rememberedValue()
            if (playChanged || playAction == composerCompanion.getEmpty()) {
                playAction = ValueAction3(onPlay, index)
                composer.updateRememberedValue(playAction)
            }
            composer.endReplaceableGroup()
            // In the library's combinedClickable parameter order, onLongClick is the long-press
            // handler and the remembered play action is the tap handler. Both share the remembered
            // interaction source.
            val modifier = ClickableKt.combinedClickable(
                downloadPage,
                interactionSource,
                null,
                false,
                null,
                null,
                null,
                onLongClick,
                null,
                playAction as () -> Unit,
                188,
                null
            )

            val downloadTask = download
            // Pause, retry, cancel and delete follow the same remember pattern as play, each
            // binding its handler to index in its own group. Removing or reordering one of these
            // groups shifts the slots that the later groups read.
            composer.startReplaceableGroup(-3686552)
            val pauseChanged = composer.changed(onPause) or composer.changed(index)
            var pauseAction = composer.rememberedValue()
            if (pauseChanged || pauseAction == composerCompanion.getEmpty()) {
                pauseAction = ValueAction4(onPause, index)
                composer.updateRememberedValue(pauseAction)
            }
            composer.endReplaceableGroup()
            val pause = pauseAction as () -> Unit

            composer.startReplaceableGroup(-3686552)
            val retryChanged = composer.changed(onRetry) or composer.changed(index)
            var retryAction = composer.rememberedValue()
            if (retryChanged || retryAction == composerCompanion.getEmpty()) {
                retryAction = ValueAction5(onRetry, index)
                composer.updateRememberedValue(retryAction)
            }
            composer.endReplaceableGroup()
            val retry = retryAction as () -> Unit

            composer.startReplaceableGroup(-3686552)
            val cancelChanged = composer.changed(onCancel) or composer.changed(index)
            var cancelAction = composer.rememberedValue()
            if (cancelChanged || cancelAction == composerCompanion.getEmpty()) {
                cancelAction = ValueAction6(onCancel, index)
                composer.updateRememberedValue(cancelAction)
            }
            composer.endReplaceableGroup()
            val cancel = cancelAction as () -> Unit

            composer.startReplaceableGroup(-3686552)
            val deleteChanged = composer.changed(onDelete) or composer.changed(index)
            var deleteAction = composer.rememberedValue()
            if (deleteChanged || deleteAction == composerCompanion.getEmpty()) {
                deleteAction = ValueAction7(onDelete, index)
                composer.updateRememberedValue(deleteAction)
            }
            composer.endReplaceableGroup()
            // Receives the clickable modifier, the index, the task and the four bound actions, so
            // each control in the row calls its handler with this row's index.
            downloadItem(
                modifier,
                index,
                true,
                downloadTask,
                pause,
                retry,
                cancel,
                deleteAction as () -> Unit,
                composer,
                4480,
                0
            )
        }
    }

    /**
     * Entry point for the lazy list; it forwards all three arguments unchanged to
     * drawDownloadItem.
     */
    override fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) {
        drawDownloadItem(p1, p2, p3)
    }
}
