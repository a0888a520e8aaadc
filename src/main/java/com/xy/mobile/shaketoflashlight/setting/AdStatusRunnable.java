/*
 * Keeps a text given at construction and, when run, writes it as the summary of the activity's
 * virtualCurrencyPref.
 */
package com.xy.mobile.shaketoflashlight.setting;

class AdStatusRunnable implements Runnable {
  final RemoveAdSettingActivity activity;
    private final String text;

    AdStatusRunnable(RemoveAdSettingActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void run() {
        activity.virtualCurrencyPref.setSummary(text);
    }
}
