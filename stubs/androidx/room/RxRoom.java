/*
 * Stand-in for androidx.room:room-rxjava2 2.2.x, which the registry doesn't serve (only 2.0.0, without createSingle,
 * and 2.8.x). Only what the committed *Dao_Impl classes call.
 */
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public class RxRoom {
    /** Runs the query when subscribed; an empty result set reaches the subscriber as an error. */
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
