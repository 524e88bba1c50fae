/*
 * An empty TNormalFragment subtype; every behavior comes from TNormalFragment.
 */
package com.evvalia.fragments;

import com.evvalia.tools.fragment.TNormalFragment;

public class PageFragment extends TNormalFragment {
}
