/*
 * Holder for the personal-information row, built only through create because its constructor is
 * protected; it inherits the empty bind and lazily takes UserViewModel from the application-scoped
 * store, so every holder gets the same instance.
 */
package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

class PersonalInformationViewHolder protected constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView), IMineBaseViewHolder {

    // 以应用为作用域的用户 ViewModel
    private val mUserViewModel by lazy {
        // Resolved on first access only; later reads reuse it.
        ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        )[UserViewModel::class.java]
    }

    companion object {
        fun create(itemView: View): PersonalInformationViewHolder = PersonalInformationViewHolder(itemView)
    }
}
