/*
 * Holds, for a value of type T, a LiveData that starts at null, a copy-on-write list of change
 * listeners that tolerates concurrent iteration, and an RxJava BehaviorSubject; the class declares
 * no methods over them.
 */
package com.tencent.qqmusictv.player.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveValue<T> {

    private final MutableLiveData<T> liveData = new MutableLiveData<>(null);

    @NonNull
    private final List<IOnChangeListener<T>> listeners = new CopyOnWriteArrayList<>();

    private final BehaviorSubject<T> subject = BehaviorSubject.create();

    public interface IOnChangeListener<T> {
    }

}
