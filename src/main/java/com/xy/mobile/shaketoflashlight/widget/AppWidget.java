/*
 * Home-screen widget whose single button starts or stops ShakeService. Both paths build their
 * views through toggleViews, so a tap keeps broadcasting the toggle action. onReceive flips the
 * service and the icon, while onUpdate only redraws the icon from the static running flag.
 */
package com.xy.mobile.shaketoflashlight.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.xy.mobile.shaketoflashlight.R;
import com.xy.mobile.shaketoflashlight.ShakeService;

public class AppWidget extends AppWidgetProvider {

	/**
	 * Held in memory only; it starts false and changes only in the toggle branch, after the widget
	 * is updated, so each branch reads the state from before the tap.
	 */
	public static boolean serviceRunning = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("shake flashlight", "intent.getAction():" + intent.getAction());
		if (intent.getAction().equals(
				"com.xy.mobile.shaketoflashlight.ACTION_TOGGLE_SERVICE")) {
			Log.d("shake flashlight", "ACTION_TOGGLE_SERVICE onReceive");
			// This update replaces the widget's views, so they keep the tap's intent.
			RemoteViews views = toggleViews(context);
			if (serviceRunning == false) {
				context.startService(new Intent(context, ShakeService.class));
				views.setImageViewResource(R.id.btn_toggle, R.drawable.sm_flash_on);
			} else {
				context.stopService(new Intent(context, ShakeService.class));
				views.setImageViewResource(R.id.btn_toggle, R.drawable.sm_flash_off);
			}
			ComponentName cn = new ComponentName(context, AppWidget.class);
			// Updating by component name rewrites every placed instance of this widget at once.
			AppWidgetManager.getInstance(context).updateAppWidget(cn, views);
			serviceRunning = !serviceRunning;
		}
		// Other broadcasts fall through to AppWidgetProvider.onReceive, which routes the standard
		// widget actions to onUpdate and its siblings.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews views = toggleViews(context);
		Log.d("shake flashlight", "AppWidget onUpdate");
		if (serviceRunning) {
			views.setImageViewResource(R.id.btn_toggle, R.drawable.sm_flash_on);
		} else {
			views.setImageViewResource(R.id.btn_toggle, R.drawable.sm_flash_off);
		}
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/** The widget's views, whose tap toggles the service. */
	private static RemoteViews toggleViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.appwidget);
		Intent toggle = new Intent(
				"com.xy.mobile.shaketoflashlight.ACTION_TOGGLE_SERVICE");
		PendingIntent toggleService = PendingIntent.getBroadcast(context, 0,
				toggle, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget, toggleService);
		return views;
	}
}
