package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.blackkey.backend.frameworks.login.LoginStatus
import com.tencent.blackkey.backend.frameworks.login.UserManager
import io.reactivex.disposables.Disposable
import services.ServiceLocator

/** The recommend page's view model: whether the user is signed in, following each sign-in and out. */
class RecommendViewModel : ViewModel() {

    private val login = MutableLiveData<Boolean>()

    /** True while a user is signed in; null until the user manager has told. */
    val loginState: LiveData<Boolean>
        get() = login

    private val subscription: Disposable = ServiceLocator.getInstance().get(UserManager::class.java)
        .sourceSticky.subscribe { login.postValue(it == LoginStatus.LOGIN) }

    override fun onCleared() {
        subscription.dispose()
    }
}
