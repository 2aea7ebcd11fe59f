/*
 * Base fragment that holds a presenter of a Startable type, records whether it is attached to a
 * host, and can close its host activity. The attached flag goes true in onAttach and false in
 * onDetach, so isAttached reports the span between the two callbacks.
 */
package io.busniess.va.abs.ui;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.virtual.mvp.Startable;

import app.virtual.mvp.widget.UiUtils;

import platform.core.event.UiEventBus;

public  class VFragment<T extends Startable> extends Fragment {
    public T presenter;
    public boolean attached;
    public void setPresenter(T presenter){
        this.presenter = presenter;
    }
    public void back() {
        finishActivity();
    }
    public void finishActivity() {
        Activity activity = getActivity();
        // getActivity returns null while the fragment is not attached, so back and finishActivity
        // then do nothing.
        if (activity != null) {
            activity.finish();
        }
    }
    public T getPresenter() {
        return presenter;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onAttach(Context context) {
        this.attached = true;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        this.attached = false;
        super.onDetach();
    }

    public UiEventBus createHelper() {
        return UiUtils.getEventBus();
    }
}
