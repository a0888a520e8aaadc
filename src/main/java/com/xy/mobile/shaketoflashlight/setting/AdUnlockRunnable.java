/*
 * When run, shows the unlock count in virtualCurrencyPref's summary and, if a message was given,
 * marks ads as removed: the message becomes removeAdPref's summary, its click listener is cleared
 * and a long toast is shown.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.widget.Toast;

import com.xy.mobile.shaketoflashlight.R;

class AdUnlockRunnable implements Runnable {
  final RemoveAdSettingActivity activity;
    private final String message;
    private final int count;

    AdUnlockRunnable(RemoveAdSettingActivity activity, String message, int count) {
    this.activity = activity;
    this.message = message;
        this.count = count;
    }

    public void run() {
    activity.virtualCurrencyPref.setSummary(activity.getString(R.string.ad_unlock)+" "+count);
    // A null message means only the count is refreshed and removeAdPref stays clickable.
    if(message != null) {
      activity.removeAdPref.setSummary(message);
      activity.removeAdPref.setOnPreferenceClickListener(null);
      Toast.makeText(activity, activity.getString(R.string.ad_removed), Toast.LENGTH_LONG).show();
    }
  }
}
