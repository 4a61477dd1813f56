package fo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmusicpad.fragment.login.LoginState

/** The login page's view model: whether a login is under way (the page then hides its options). */
class LoginViewModel : ViewModel() {

    private val state = MutableLiveData(LoginState.INIT)

    /** The page's login state; INIT until a login starts. */
    val loginState: LiveData<LoginState>
        get() = state

    /** Marks a login as under way. */
    fun showLoading() {
        state.postValue(LoginState.Logging)
    }
}
