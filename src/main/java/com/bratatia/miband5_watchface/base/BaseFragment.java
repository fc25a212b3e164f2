/*
 * Base fragment that inflates a subclass layout and runs the addControl and addEvent hooks on the
 * root view, in that order. It relays toolbar visibility and loading calls to its host activity.
 * The host must be a BaseActivity, because the cast happens in onCreateView.
 */
package com.bratatia.miband5_watchface.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host is stored before the hooks run, so hooks may already call the relay methods.
        activity = (BaseActivity) getActivity();
        View rootView = inflater.inflate(getLayoutID(), container, false);
        addControl(rootView);
        addEvent(rootView);

        return rootView;
    }

    protected abstract int getLayoutID();
    protected abstract void addControl(View view);
    protected abstract void addEvent(View view);

    public void hideMenu(boolean show) {
        // Before onCreateView has run, activity is null and these relay calls do nothing.
        if (null == activity) {
            return;
        }

        activity.hideMenu(show);
    }

    public void hideFilter(boolean show) {
        if (null == activity) {
            return;
        }

        activity.hideFilter(show);
    }

    public void hideHistoryIcon() {
        if (null == activity) {
            return;
        }

        activity.hideHistoryIcon();
    }

    public void updateStatusLoading(boolean isLoading) {
        if (null != activity) {
            activity.updateStatusLoading(isLoading);
        }
    }
}
