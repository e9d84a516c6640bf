/*
 * Callback with one no-argument method, onShow, for code to run when an alert shows.
 */
package com.talrovik.app.ui.custom.alerter;

public interface OnShowAlertListener {
	void onShow();
}
