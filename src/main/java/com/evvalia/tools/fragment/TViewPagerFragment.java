package com.evvalia.tools.fragment;

/**
 * Page of a TFragmentViewPager: told when the pager moves onto it and when it moves off it.
 */
public abstract class TViewPagerFragment extends TFragment {

    /**
     * Called when the pager moves onto this page; onLeave is called when it moves off.
     */
    public abstract void onEnter();

    public abstract void onLeave();
}
