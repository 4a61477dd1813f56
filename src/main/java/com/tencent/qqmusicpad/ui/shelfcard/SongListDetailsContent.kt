/*
 * Builds the header of a playlist details view inside a ConstraintLayout: a cover background, a
 * top title, the cover image, the playlist name, the creator icon and name, and, for type 0 only,
 * a favor icon. Values from the enclosing composable are held as fields and read when Compose
 * calls invoke. Each run resets the shared scope, creates seven refs and binds the children to
 * them through remembered constraint objects. The scope's helpers hash is compared before and
 * after, and onHelpersChanged is called when it differs.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusicpad.R
import kotlin.jvm.internal.Ref
import model.PlaylistCard

/**
 * outerComposer is separate from the composer passed to invoke and is used only for the favor
 * group.
 */
class SongListDetailsContent(
    val constraintLayoutScope: ConstraintLayoutScope,
    val changedFlags: Int,
    val onHelpersChanged: () -> Unit,
    val folder: PlaylistCard,
    val usedTitle: Ref.ObjectRef<String>,
    val contentOffset: Dp,
    val onTitleClick: () -> Unit,
    val contentWidth: Int,
    val cornerRadius: Dp,
    val outerComposer: Composer,
    val type: Int,
    val isFavInService: Boolean,
    val onFavor: () -> Unit,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when (changed and 11) xor 2 is 0 and the composer allows
        // skipping. For example, changed = 2 gives 0 and may skip, while changed = 3 gives 1 and
        // recomposes.
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Saved before the reset so the check after the layout body can tell whether this run
            // changed the helpers.
            val previousHelpersHashCode = constraintLayoutScope.helpersHashCode
            // The reset comes before any refs are created, so this run's createRefs starts from a
            // cleared scope.
            constraintLayoutScope.reset()
            val scope = constraintLayoutScope
            // With changedFlags = 0x380, the shift gives 0x70, the mask keeps 0x70 and setting 8
            // gives 0x78.
            var contentChanged = changedFlags shr 3 and 0x70 or 8
            if (contentChanged and 0xe == 0) {
                contentChanged = contentChanged or if (composer.changed(scope)) 4 else 2
            }
            if (contentChanged and 0x5b == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                with(scope) {
                    // The refs are bound by position. Each is given to one constrainAs below, and
                    // favorRef is used only when type is 0.
                    val refs = createRefs()
                    val backgroundRef = refs.component1()
                    val titleRef = refs.component2()
                    val coverRef = refs.component3()
                    val creatorIconRef = refs.component4()
                    val favorRef = refs.component5()
                    val nameRef = refs.component6()
                    val creatorNameRef = refs.component7()

                    showTopTitleBG(
                        Modifier.constrainAs(backgroundRef, TopBackgroundConstraints)
                            .fillMaxWidth()
                            .height(252.dp),
                        folder.cover
                    )

                    // The title is read from the shared Ref during this run. TitleClick is
                    // remembered on onTitleClick, so the click object stays the same until that
                    // callback changes.
                    showTopTitle(
                        usedTitle.element,
                        Modifier.constrainAs(titleRef, TitleConstraints)
                            .padding(start = contentOffset, top = 10.dp, end = contentOffset),
                        remember(onTitleClick) { TitleClick(onTitleClick) }
                    )

                    // The constraint object is rebuilt only when contentOffset or titleRef
                    // changes. The cover content is a composable lambda under a fixed key that
                    // captures folder.
                    Surface(
                        modifier = Modifier.constrainAs(
                            coverRef,
                            remember(contentOffset, titleRef) { CoverConstraints(contentOffset, titleRef) }
                        ).width(150.dp),
                        shape = RoundedCornerShape(cornerRadius),
                        content = composableLambda(composer, 464257640, true, CoverContent(folder))
                    )

                    Text(
                        text = folder.name,
                        modifier = Modifier.constrainAs(nameRef, remember(coverRef) { NameConstraints(coverRef) }),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W700,
                        maxLines = 2
                    )

                    // The creator avatar's constraints depend on both the cover ref and the name
                    // ref.
                    Surface(
                        modifier = Modifier.constrainAs(
                            creatorIconRef,
                            remember(coverRef, nameRef) { CreatorIconConstraints(coverRef, nameRef) }
                        ).width(20.dp),
                        shape = CircleShape,
                        content = composableLambda(composer, 1694515551, true, CreatorIconContent(folder))
                    )

                    val creator = folder.creator
                    // A playlist without a creator shows an empty creator name instead of failing.
                    val creatorName = creator?.name ?: ""
                    Text(
                        text = creatorName,
                        modifier = Modifier.constrainAs(
                            creatorNameRef,
                            remember(creatorIconRef, nameRef) { CreatorNameConstraints(creatorIconRef, nameRef) }
                        ),
                        color = Color.White,
                        fontSize = 12.sp
                    )

                    // The group around the favor button is opened on the enclosing composer.
                    outerComposer.startReplaceableGroup(-227972417)
                    // For any other type the group opens and closes with nothing inside, so the
                    // start and end calls stay balanced.
                    if (type == 0) {
                        // When isFavInService is false the not-favorite drawable is used; when it
                        // is true the favorited drawable is used.
                        val favorIconId = if (!isFavInService) {
                            R.drawable.ic_songlist_not_favor
                        } else {
                            R.drawable.ic_playlist_favored
                        }
                        val favorIcon = ImageVector.vectorResource(id = favorIconId)
                        // Tapping calls onFavor through a FavorClick remembered on that callback,
                        // and the icon is placed from coverRef.
                        Image(
                            imageVector = favorIcon,
                            contentDescription = "",
                            modifier = Modifier.clickable(onClick = remember(onFavor) { FavorClick(onFavor) })
                                .constrainAs(favorRef, remember(coverRef) { FavorConstraints(coverRef) })
                                .width(30.dp)
                        )
                    }
                    // This runs on both branches and pairs with the startReplaceableGroup call on
                    // outerComposer.
                    outerComposer.endReplaceableGroup()
                }
            }
            // Notify the layout when the set of helpers changed during this composition.
            if (constraintLayoutScope.helpersHashCode != previousHelpersHashCode) {
                // This runs only after every child is declared and only when the hash differs from
                // the saved one.
                onHelpersChanged()
            }
        }
    }
}
