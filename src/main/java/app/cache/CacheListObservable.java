/*
 * Turns a cached list into an RxJava Single that reads the cache on every subscription and emits
 * either the stored list or an empty list when nothing can be read. The read runs on whichever
 * thread subscribes.
 */
package app.cache;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

public class CacheListObservable<T> extends Single<List<T>> {

    private String key;
    private TypeToken<List<T>> typeToken;

    private CacheListObservable(String key, TypeToken<List<T>> typeToken) {
        this.key = key;
        this.typeToken = typeToken;
    }

    public static <T> CacheListObservable<T> create(String key, TypeToken<List<T>> typeToken) {
        return new CacheListObservable<T>(key, typeToken);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super List<T>> observer) {
        List<T> list = CacheHelper.get(key, typeToken);
        if (list == null) {
            // A miss or an unreadable entry becomes an empty list, so subscribers never receive
            // null.
            list = new ArrayList<T>(0);
        }
        observer.onSuccess(list);
    }
}
