/*
 * Launcher screen for the shake service. If the flashlight-start preference is on (the default),
 * it opens FlashlightActivity and finishes. Otherwise it shows start, stop and settings buttons,
 * with their listeners created around this activity. It binds to ShakeService between onResume and
 * onPause, and adds an ad banner for unpaid installs. The banner is torn down on exit only when
 * shakeService is null.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.umeng.analytics.MobclickAgent;
import com.xy.mobile.shaketoflashlight.support.DeviceUtils;

public class MainActivity extends Activity {

	private TextView statusText;
	private ImageView iconImage;
	private Button startButton;
	private Button stopButton;
	private Button settingsButton;

	private AdsMogoLayout adLayout;
	private boolean showAds = true;

	/**
	 * Nothing in this class assigns it; it stays null unless set elsewhere, and null is read as
	 * "service not running" for button state and ad cleanup.
	 */
	ShakeService shakeService = null;
	ServiceConnection serviceConnection = new MainServiceConnection(this);

	/**
	 * Keeps the two buttons mutually exclusive: exactly one of start and stop is enabled, and the
	 * status text matches.
	 */
	final void updateButtons(boolean serviceActive) {
		if (serviceActive) {
			startButton.setEnabled(false);
			stopButton.setEnabled(true);
			statusText.setText(R.string.runningStatus);
		} else {
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			statusText.setText(R.string.stoppedStatus);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App app = ((App) getApplicationContext());

		// With no stored value the default true applies, so a fresh install goes straight to the
		// flashlight. finish() does not return, so the rest of onCreate still runs.
		if (app.getPreferences().getBoolean(getString(R.string.flashlight_start_key), true)) {
			startActivity(new Intent(this, FlashlightActivity.class));
			app.setFlashlightStarted(true);
			// False here makes onDestroy skip the ad cleanup.
			showAds = false;
			finish();
		} else {
			showAds = true;
		}
		setContentView(R.layout.main);

		startButton = (Button) findViewById(R.id.start_button);
		stopButton = (Button) findViewById(R.id.stop_button);
		settingsButton = (Button) findViewById(R.id.settings_button);
		statusText = (TextView) findViewById(R.id.statusText);
		iconImage = (ImageView) findViewById(R.id.main_icon);

		startButton.setOnClickListener(new StartServiceClickListener(this));
		stopButton.setOnClickListener(new StopServiceClickListener(this));
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		iconImage.setOnClickListener(new StartFlashlightClickListener(this));
		
		// The banner is only created for unpaid installs, so adLayout stays null otherwise; the
		// cleanup code checks for that.
		if (!DeviceUtils.isPaidVersion(this)) {
			adLayout = new AdsMogoLayout(this, "YOUR_ADSMOGO_APP_KEY", false);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 0;
			layoutParams.gravity = Gravity.BOTTOM;
			
			LinearLayout rootLayout = (LinearLayout) findViewById(R.id.mainRootLayout);
			rootLayout.addView(adLayout, layoutParams);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_option_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Cleans up ads only when this launch showed them and no service is bound.
		if (showAds && shakeService == null) {
			AdsMogoLayout.clear();  
	        if (adLayout != null){
	        	adLayout.clearThread();
	        }
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always finishes the activity; the static ad clear is skipped while a service
			// reference is held.
			if (shakeService == null) {
				AdsMogoLayout.clear();
		        if (adLayout != null){
		        	adLayout.clearThread();
		        }
			}
            this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings: {
			Intent settingIntent = new Intent(this, SettingActivity.class);
			settingIntent.putExtra("dialog", false);
			startActivity(settingIntent);
			break;
		}
		default:
			// Any other menu id is passed to showDialog as the dialog id.
			showDialog(item.getItemId());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unbindService(serviceConnection);
		
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent service = new Intent(this, ShakeService.class);
		// Flag 0 binds without creating the service, so the connection only gets a service that is
		// already running.
		bindService(service, serviceConnection, 0);
		
		MobclickAgent.onResume(this); 
	}

	@Override
	protected void onStart() {
		// onStart runs before onResume binds, so the buttons first show "stopped" until a service
		// reference exists.
		if (shakeService == null) {
			updateButtons(false);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
