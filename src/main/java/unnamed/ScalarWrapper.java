/*
 * Flowable holding one fixed value: each subscriber gets a ScalarSubscription that emits it on
 * request, while call() hands the same value to RxJava's scalar shortcuts without any
 * subscription.
 */
package unnamed;

import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.subscriptions.ScalarSubscription;

import org.reactivestreams.Subscriber;

public final class ScalarWrapper<T> extends FlowableSource<T> implements ScalarCallable<T> {
    public final T value;

    public ScalarWrapper(T t) {
        this.value = t;
    }

    @Override
    public final T call() {
        return this.value;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        subscriber.onSubscribe(new ScalarSubscription<>(subscriber, this.value));
    }
}
