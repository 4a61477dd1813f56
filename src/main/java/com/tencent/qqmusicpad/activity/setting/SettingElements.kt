package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.activity.setting.view.NavigationBar
import com.tencent.qqmusicpad.activity.setting.view.SettingItem

/** What the three online listening qualities of the listening-quality page are, in its row order. */
val configListenQuality: List<String> = listOf(
    "MP3，体积最小，节省流量",
    "M4A，音质更好，流量稍多",
    "FLAC，完全无损，流量较大",
)

/**
 * A setting row with its value or hint [msg] on the right: [imageVector] beside the title, the
 * drawable [icon] (a tick; -1 for none) after the message, an arrow when [enableNavigation].
 */
@Composable
fun ElementTextItem(
    title: String,
    msg: String,
    enableNavigation: Boolean,
    imageVector: ImageVector?,
    onNavigate: () -> Unit,
    icon: Int = -1,
) {
    SettingItem(
        title = title,
        icon = imageVector?.let { { Icon(it, contentDescription = null) } },
        trailing = {
            Text(text = msg, color = Color.Gray, fontSize = 14.sp)
            if (icon != -1) {
                Image(painterResource(icon), "", Modifier.padding(start = 5.dp))
            }
            if (enableNavigation) {
                Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
            }
        },
        onClick = onNavigate
    )
}

/** A page's title bar, its back arrow calling [onNavigate], with the page's hint [msg] under it. */
@Composable
fun ElementTitleWithMsg(title: String, msg: String, onNavigate: () -> Unit) {
    Column {
        NavigationBar(title = title, onClick = onNavigate)
        Text(text = msg, color = Color.Gray, fontSize = 14.sp, modifier = Modifier.padding(start = 15.dp, bottom = 5.dp))
    }
}
