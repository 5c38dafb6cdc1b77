package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import androidx.appcompat.app.AppCompatDialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for dialogs whose view subscriptions are disposed together with the dialog's view.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the current subscriptions but keeps the container usable, so
        // subscriptions added for a recreated view still run.
        disposables.clear();
        super.onDestroyView();
    }
}
