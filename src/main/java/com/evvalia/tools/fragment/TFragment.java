package com.evvalia.tools.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 基础Fragment: inflates its content view once and keeps it in rootView, then sets up views and
 * listeners; resources live from onCreate to onDestroy.
 */
public class TFragment extends Fragment {

    /**
     * The inflated content view; null until inflateView runs.
     */
    protected View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on a configuration change, so rootView outlives the
        // old view hierarchy.
        setRetainInstance(isRetainable());
        // Resources come before the views, so initViews may use them.
        initResources();
        initMap();
    }

    @Override
    public void onDestroy() {
        // These are released in the reverse order of their setup in onCreate.
        releaseMap();
        releaseResources();
        super.onDestroy();
    }

    /**
     * Inflates the layout into rootView and runs initViews, the listener hooks and onViewReady.
     * A view kept from an earlier call is reused unless shouldRecreateView says otherwise.
     */
    protected View inflateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, int layoutId) {
        // The view and its listeners are set up once; later calls reuse rootView, as when the
        // fragment comes back from the back stack.
        if (rootView == null || shouldRecreateView()) {
            // attachToRoot is false because the fragment manager adds the view to the container.
            rootView = inflater.inflate(layoutId, container, false);
            initViews();
            initListeners();
            bindListeners();
            onViewReady();
        } else {
            // A view can have only one parent, so the kept view leaves its old container first.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Does the same as inflateView, as a hook subclasses can override.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, int layoutId) {
        return inflateView(inflater, container, savedInstanceState, layoutId);
    }

    /**
     * Returns null while rootView is not inflated.
     */
    protected View findView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Needs the fragment attached, since the intent is built from getActivity().
     */
    public void openActivity(Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }

    protected boolean isRetainable() {
        return false;
    }

    protected boolean shouldRecreateView() {
        return false;
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void onViewReady() {
    }

    /**
     * The boolean results of these hooks are not read here.
     */
    protected boolean initResources() {
        return true;
    }

    protected boolean releaseResources() {
        return true;
    }

    protected boolean initMap() {
        return true;
    }

    protected boolean releaseMap() {
        return true;
    }
}
