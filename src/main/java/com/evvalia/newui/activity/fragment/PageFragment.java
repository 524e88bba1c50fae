/*
 * Empty subclass of TNormalFragment that adds nothing of its own.
 */
package com.evvalia.newui.activity.fragment;

import com.evvalia.tools.fragment.TNormalFragment;

public class PageFragment extends TNormalFragment {
}
