/*
 * Forwards each value the gradient bar reports to the listener given to SliderDialog.
 */
package com.xy.mobile.shaketoflashlight.ui;

class DialogValueBridge implements ValueChangeListener {
    final SliderDialog dialog;

    DialogValueBridge(SliderDialog dialog) {
        this.dialog = dialog;
    }

    public void onValueChanged(int color) {
        this.dialog.listener.onValueChanged(color);
    }
}
