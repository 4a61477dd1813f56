package supersound;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The super-sound effect picked on the player screen: 500 surround, 501 bass, 502 vocal,
 * 503 studio, -1 none.
 */
public class SuperSoundViewModel extends ViewModel {

    private final MutableLiveData<Integer> effectId = new MutableLiveData<>(-1);

    public LiveData<Integer> getEffectId() {
        return effectId;
    }

    public void setEffectId(int id) {
        effectId.setValue(id);
    }
}
