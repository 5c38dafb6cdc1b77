package app.util;

import android.view.View;
import android.widget.AdapterView;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

/**
 * Clicks on views as RxJava streams. A click gives the clicked view, an item click its
 * position; disposing the subscription takes the listener off the view again.
 */
public final class RxViews {

    private RxViews() {
    }

    public static Observable<Object> clicks(final View view) {
        // A view keeps one listener of each kind, so subscribing replaces any listener already
        // set, and disposing leaves none.
        return Observable.create(emitter -> {
            // Subscribing off the main thread throws IllegalStateException.
            MainThreadDisposable.verifyMainThread();
            view.setOnClickListener(v -> {
                // Clicks that arrive after disposal are dropped.
                if (!emitter.isDisposed()) emitter.onNext(v);
            });
            // MainThreadDisposable runs onDispose on the main thread, even when the subscription
            // is disposed on another thread.
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.setOnClickListener(null);
                }
            });
        });
    }

    public static Observable<Integer> itemClicks(final AdapterView<?> view) {
        return Observable.create(emitter -> {
            MainThreadDisposable.verifyMainThread();
            // Only the position is passed on; the row view and id are dropped.
            view.setOnItemClickListener((parent, item, position, id) -> {
                if (!emitter.isDisposed()) emitter.onNext(position);
            });
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.setOnItemClickListener(null);
                }
            });
        });
    }
}
