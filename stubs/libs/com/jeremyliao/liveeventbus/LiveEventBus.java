// Stand-in for LiveEventBus's get().with(key, type) form (com.jeremyliao.liveeventbus), not served here: only the members this app calls.
package com.jeremyliao.liveeventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Observable<Object>> bus = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<Object> observable = bus.get(key);
        if (observable == null) {
            observable = new Observable<>();
            bus.put(key, observable);
        }
        return (Observable<T>) observable;
    }

    /** One key's channel: the last value is kept for sticky observers; plain observers see only later posts. */
    public static final class Observable<T> {
        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        /** Number of values set so far; touched on the main thread only. */
        private int version;

        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> setValue(value));
            }
        }

        private void setValue(T value) {
            version++;
            liveData.setValue(value);
        }

        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            liveData.observe(owner, new LaterValues(observer));
        }

        public void observeSticky(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            liveData.observe(owner, observer);
        }

        public void observeForever(@NonNull Observer<T> observer) {
            liveData.observeForever(new LaterValues(observer));
        }

        private final class LaterValues implements Observer<T> {
            private final Observer<T> observer;
            private final int startVersion = version;

            LaterValues(Observer<T> observer) {
                this.observer = observer;
            }

            @Override
            public void onChanged(T value) {
                if (version > startVersion) {
                    observer.onChanged(value);
                }
            }
        }
    }
}
