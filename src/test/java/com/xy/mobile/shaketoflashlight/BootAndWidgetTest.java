/*
 * Robolectric tests for what the app does on boot, on its start and stop actions and through its
 * home-screen widget. Each test checks the services, alarms or icons the shadows record.
 * Broadcasts go through TestDevices.broadcast, and the HomeScreen shadow lets a widget update
 * reach the widget the test created.
 */
package com.xy.mobile.shaketoflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.xy.mobile.shaketoflashlight.widget.AppWidget;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BootAndWidgetTest {

	private final App app = (App) RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	private static void broadcast(String action) {
		TestDevices.broadcast(new Intent(action));
	}

	/** 7:05 three days ago: the saved time lies in the past after a reboot. */
	private static long savedTime() {
		Calendar saved = Calendar.getInstance();
		saved.add(Calendar.DAY_OF_MONTH, -3);
		saved.set(Calendar.HOUR_OF_DAY, 7);
		saved.set(Calendar.MINUTE, 5);
		return saved.getTimeInMillis();
	}

	private static String startedService(Intent intent) {
		// Null when nothing was started, so the assertion reports a missing service rather than
		// throwing.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void bootStartsTheServiceOnlyWithAutoRun() {
		// Without auto_run_key, the first boot broadcast starts nothing.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
		app.getPreferences().edit().putBoolean("auto_run_key", true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(ShakeService.class.getName(), startedService(shadowOf(app).getNextStartedService()));
	}

	@Test
	public void bootSetsTheDailyAlarmsAgain() {
		app.getPreferences().edit().putBoolean("schedule_run_key", true).putBoolean("schedule_stop_key", true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// With both schedule flags on but no stored times, no alarm is set.
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());

		// Start at 7:05 and stop an hour later at 8:05, both three days back. savedTime is called
		// twice but gives the same time of day each time.
		app.getPreferences().edit().putLong("definite_time_start_time_long", savedTime())
				.putLong("definite_time_stop_time_long", savedTime() + DateUtils.HOUR_IN_MILLIS).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// Both alarms wake the device and repeat every day.
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(DateUtils.DAY_IN_MILLIS, alarm.getIntervalMs());
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			// The start alarm fires a service intent for ShakeService and the other fires the
			// STOP_SERVICE broadcast, so this branch tells them apart.
			if (shadowOf(alarm.operation).isServiceIntent()) {
				assertEquals(ShakeService.class.getName(), fired.getComponent().getClassName());
				// The trigger is the next 7:05 after now, not the past saved time.
				assertEquals(TestDevices.nextAt(7, 5), alarm.getTriggerAtMs());
			} else {
				assertEquals("com.xy.mobile.shaketoflashlight.STOP_SERVICE", fired.getAction());
				assertEquals(TestDevices.nextAt(8, 5), alarm.getTriggerAtMs());
			}
		}
	}

	@Test
	public void startAndStopServiceActions() {
		broadcast("com.xy.mobile.shaketoflashlight.START_SERVICE");
		assertEquals(ShakeService.class.getName(), startedService(shadowOf(app).getNextStartedService()));
		broadcast("com.xy.mobile.shaketoflashlight.STOP_SERVICE");
		assertEquals(ShakeService.class.getName(), startedService(shadowOf(app).getNextStoppedService()));
	}

	private static int icon(View widget) {
		ImageView toggle = widget.findViewById(R.id.btn_toggle);
		// The toggle's drawable is compared by the resource it was created from.
		return shadowOf(toggle.getDrawable()).getCreatedFromResId();
	}

	/**
	 * A home screen: an update for the provider replaces the views of each of its widgets (set in
	 * robolectric.properties, with the other shadows).
	 */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards to the id-based overload so every widget of the provider gets the new
			// views.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** Taps the widget, then has the home screen build it anew from its views, as on a rotation. */
	private void tap(ShadowAppWidgetManager widgets, int id) {
		widgets.getViewFor(id).findViewById(R.id.widget).performClick();
		// Idling runs whatever the click posted to the main looper, so the widget update lands
		// before the views are rebuilt.
		shadowOf(Looper.getMainLooper()).idle();
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
	}

	@Test
	public void widgetTogglesTheService() {
		// The flag is static and outlives a test, so it is reset before the widget is created.
		AppWidget.serviceRunning = false;
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(AppWidget.class, R.layout.appwidget);
		assertEquals(R.drawable.sm_flash_off, icon(widgets.getViewFor(id)));

		// The first tap starts the service and shows the on icon; the second stops it and shows
		// the off icon.
		tap(widgets, id);
		assertEquals(ShakeService.class.getName(), startedService(shadowOf(app).getNextStartedService()));
		assertEquals(R.drawable.sm_flash_on, icon(widgets.getViewFor(id)));

		tap(widgets, id);
		assertEquals(ShakeService.class.getName(), startedService(shadowOf(app).getNextStoppedService()));
		assertEquals(R.drawable.sm_flash_off, icon(widgets.getViewFor(id)));
	}
}
