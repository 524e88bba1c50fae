/*
 * Stand-in for AlertView's item listener (com.bigkoo.alertview): called with the view and the
 * position of the chosen item; cancel is AlertView.CANCELPOSITION.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
	void onItemClick(Object o, int position);
}
