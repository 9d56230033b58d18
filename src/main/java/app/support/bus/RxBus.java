/*
 * A process-wide event bus. post pushes into a serialized PublishSubject, so any thread may post,
 * and postSticky also keeps the latest event per exact class. toObservable first replays the
 * matching sticky events and then follows live ones. Both are filtered with isInstance, so
 * subtypes match too. For a LifecycleOwner the stream completes at ON_DESTROY.
 */
package app.support.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** Event bus with sticky events. A LifecycleOwner's subscriptions end when it is destroyed. */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** posts the event and keeps it for later subscribers of its type */
    public void postSticky(Object event) {
        // One sticky event is kept per exact class, and a later one of the same class replaces it;
        // the event must not be null.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Observable<T> toObservable(Object owner, Class<T> type) {
        // The cast cannot fail, because only instances of type pass the filter.
        return toObservable(owner, new Class<?>[]{type}).cast(type);
    }

    public Observable<Object> toObservable(Object owner, Class<?>... types) {
        // The snapshot is taken when toObservable is called, not at subscription, and is replayed
        // in no set order.
        List<Object> sticky = new ArrayList<>();
        for (Object event : stickyEvents.values()) {
            if (matches(event, types)) {
                sticky.add(event);
            }
        }
        Observable<Object> events = Observable.fromIterable(sticky).concatWith(bus.filter(e -> matches(e, types)));
        // Other owners get a stream that never ends by itself, so the caller must dispose it.
        if (!(owner instanceof LifecycleOwner)) {
            return events;
        }
        PublishSubject<Object> destroyed = PublishSubject.create();
        ((LifecycleOwner) owner).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed.onNext(event);
            }
        });
        return events.takeUntil(destroyed);
    }

    private static boolean matches(Object event, Class<?>[] types) {
        for (Class<?> type : types) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }
}
