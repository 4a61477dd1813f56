/*
 * Shows a small dialog where the user types a traffic limit and confirms it. createContentView
 * inflates the layout, bindViews looks up the views and attaches the click listeners and the input
 * filter, and applySkin then sets the text colours. filterInput checks every edit before it
 * reaches the field, so the text stays a number of at most 9999 with up to two decimals. On
 * confirm the parsed number is written to the parent fragment's SettingTrafficViewModel, a success
 * toast is built and the dialog closes.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.fragment.setting.SettingTrafficViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class SetTrafficLimitDialog : BaseDialogFragment(), SkinCompatSupportable {
    /**
     * The view model is scoped to the parent fragment, so the value set here is the one that
     * fragment reads. requireParentFragment throws if the dialog was not added as a child
     * fragment.
     */
    private val viewModel: SettingTrafficViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(SettingTrafficViewModel::class.java)
    }
    private var confirmButton: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    private var limitEditText: EditText? = null

    private fun bindViews(view: View) {
        confirmButton = view.findViewById(R.id.dialog_common_tip_btn_confirm)
        cancelButton = view.findViewById(R.id.dialog_common_tip_btn_cancel)
        limitEditText = view.findViewById(R.id.set_traffic_edit_text)
        cancelButton?.setOnClickListener {
            onCancelClick(it)
        }
        confirmButton?.setOnClickListener {
            onConfirmClick(it)
        }
        // An InputFilter that returns "" rejects the edit and leaves the field as it was, while
        // null accepts the edit as typed.
        limitEditText?.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            filterInput(source, start, end, dest, dstart, dend)
        })
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        val rootView = inflater.inflate(R.layout.layout_dialog_set_traffic_limit, container, false)
        bindViews(rootView)
        // Must run after bindViews, since applySkin only colours the field when limitEditText has
        // been set.
        applySkin()
        return rootView
    }

    private fun onCancelClick(v: View?) {
        dismiss()
    }

    private fun onConfirmClick(v: View?) {
        // Empty or unparsable text is stored as 0f rather than being rejected.
        val usedTraffic = limitEditText?.text?.toString()?.toFloatOrNull() ?: 0f
        viewModel.trafficLimit = usedTraffic
        ToastBuilder.createSuccessToast("设置成功")
        dismiss()
    }

    override fun applySkin() {
        limitEditText?.setTextColor(
            SkinCompatResources.getColor(R.color.c3)
        )
        limitEditText?.setHintTextColor(
            SkinCompatResources.getColor(R.color.c3)
        )
    }

    /**
     * 过滤用户输入，只允许数字和小数点，并限制小数点后两位
     */
    private fun filterInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 检查是否只包含数字和小数点
        val sourceStr = source.subSequence(start, end).toString()
        // Characters that are not digits or '.' are dropped from the inserted text, so a paste
        // like "12a3" inserts "123". The remaining checks run on that filtered text, so its
        // digit and range rules still apply.
        val filtered = sourceStr.filter { it.isDigit() || it == '.' }

        // 获取新的完整字符串
        val newText = dest.toString().substring(0, dstart) +
                filtered +
                dest.toString().substring(dend)

        // 检查小数点不能超过一个
        if (newText.count { it == '.' } > 1) {
            // For example, typing "." into "1.2" gives "1.2.", which is dropped.
            return ""
        }

        // 检查小数点后位数
        if (newText.contains('.')) {
            val parts = newText.split('.')
            // For example, typing "1" after "3.14" would give three decimals, so the edit is
            // dropped.
            if (parts.size > 1 && parts[1].length > 2) {
                return ""
            }
        }

        // 检查开头不能为0（除非是0.xxx的格式）
        if (newText.length > 1 && newText.startsWith("0") && !newText.startsWith("0.")) {
            // This turns away "05" but lets "0" and "0.5" through.
            return ""
        }

        // 检查数值范围（限制为9999）
        if (newText.isNotEmpty() && !newText.endsWith(".")) {
            // For example, "10000" and "9999.5" are both above the limit and are rejected.
            val value = newText.toFloatOrNull()
            if (value != null && value > 9999f) {
                return ""
            }
        }

        // 返回null表示接受输入
        return if (filtered != sourceStr) filtered else null
    }

    /**
     * Returns dimension resource ids, not pixel sizes.
     */
    override fun getDefaultSize(): Pair<Int, Int> {
        return Pair(
            R.dimen.dp_150,
            R.dimen.dp_96
        )
    }
}
