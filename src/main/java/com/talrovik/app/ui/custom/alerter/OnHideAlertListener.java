/*
 * Callback with one no-argument method, onHide, for code to run when an alert hides.
 */
package com.talrovik.app.ui.custom.alerter;

public interface OnHideAlertListener {
	void onHide();
}
