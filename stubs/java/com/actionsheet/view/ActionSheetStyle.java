/*
 * Stand-in for the ActionSheet library's style (com.actionsheet.view), a fork of AlertView.
 */
package com.actionsheet.view;

public enum ActionSheetStyle {
	ActionSheet, Alert
}
