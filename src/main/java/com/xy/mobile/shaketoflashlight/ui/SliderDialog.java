/*
 * Shows a full-screen, untitled and undimmed dialog holding only a gradient bar at its bottom. It
 * passes each picked color to the caller's listener through DialogValueBridge.
 */
package com.xy.mobile.shaketoflashlight.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class SliderDialog extends Dialog {
    /**
     * Package-private so that DialogValueBridge can read it.
     */
    ValueChangeListener listener;
    private int initialValue;

    public SliderDialog(Context context, ValueChangeListener listener, int initValue) {
        super(context);
        this.listener = listener;
        this.initialValue = initValue;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before content is set, so this runs here, ahead of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Proxy the value change listener passed to the Dialog constructor
        DialogValueBridge bridge = new DialogValueBridge(this);

        // Create the gradient bar view, aligned to the bottom
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 60);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        @SuppressWarnings("deprecation")
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The bar is 20 pixels narrower than the display, so a 480-pixel screen gives a 460-pixel
        // bar.
        GradientBarView barView = new GradientBarView(getContext(), bridge, initialValue, width - 20);
        // Add the view to the dialog
        setContentView(barView, param);

        // Disable dimming of the background
        WindowManager.LayoutParams dim = getWindow().getAttributes();
        dim.dimAmount = 0.0f;
        getWindow().setAttributes(dim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // GradientBarView returns true for every touch it gets, so only touches off the bar arrive
        // here, and a press on them closes the dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }

        return super.onTouchEvent(event);
    }
}
