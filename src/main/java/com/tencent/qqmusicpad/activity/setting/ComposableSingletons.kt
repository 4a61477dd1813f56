/*
 * Holds prebuilt Compose lambdas for the settings screen as properties of a singleton object, so
 * each is created once, when the object is first used. There are two kinds of lambda: row-scoped
 * content for a button label, and lazy-list item content. Most of the items only draw a divider.
 * One item starts an upgrade check through the app container.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.AppContainer
import com.tencent.qqmusicpad.activity.setting.view.SettingDivider
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithRightArrow
import upgrade.UpgradeManager

object ComposableSingletons {

    /**
     * The numbered names keep the lambdas distinct. Lambdas with the same body are still separate
     * instances.
     */
    object SettingActivityKt {
        /**
         * Shows only a text label. buttonLambda5 has the same body.
         */
        val buttonLambda1: @Composable RowScope.() -> Unit = {
            Text(text = "返回")
        }

        /**
         * Draws one divider. itemLambda3 through itemLambda10 and itemLambda12 have the same body.
         */
        val itemLambda2: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        val itemLambda3: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        val itemLambda4: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        val buttonLambda5: @Composable RowScope.() -> Unit = {
            Text(text = "返回")
        }

        val itemLambda6: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        val itemLambda7: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        val itemLambda8: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        val itemLambda9: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        val itemLambda10: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }

        /**
         * The trailing action casts the container entry to UpgradeManager, so it throws if that
         * entry is another type. It then calls requestUpgrade with true.
         */
        val itemLambda11: @Composable LazyItemScope.() -> Unit = {
            SettingItemWithRightArrow("检查更新") {
                // Instance 33 of the container is the upgrade manager
                (AppContainer.getInstance(33) as UpgradeManager).requestUpgrade(true)
            }
        }

        val itemLambda12: @Composable LazyItemScope.() -> Unit = {
            SettingDivider()
        }
    }
}
