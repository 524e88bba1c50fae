/*
 * View holder carrying one TextView, used by FileNameListAdapter rows.
 */
package com.evvalia.adapter.file;

import android.widget.TextView;

class TextViewHolder {
    public TextView label = null;

}
