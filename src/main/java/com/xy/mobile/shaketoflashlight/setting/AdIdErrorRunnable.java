/*
 * When run, replaces the summary of the activity's virtualCurrencyPref with a fixed error text
 * about the unique ID.
 */
package com.xy.mobile.shaketoflashlight.setting;

class AdIdErrorRunnable implements Runnable {
  final RemoveAdSettingActivity activity;

  AdIdErrorRunnable(RemoveAdSettingActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.virtualCurrencyPref.setSummary("Can't generate unique ID!");
  }
}
