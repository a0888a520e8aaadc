/*
 * Edits two values with a pair of seek bars that share one maximum and one unit suffix, both taken
 * from the XML attributes. Dragging updates each value and its label at once, and onDialogClosed
 * then keeps or discards them. A confirmed close saves the first value under this preference's key
 * and the second under a separate key. It then passes the first value to the change listener, and
 * that is also the only value the summary shows.
 */
package com.xy.mobile.shaketoflashlight.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xy.mobile.shaketoflashlight.R;

public class SensitiveBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Absent attributes give defaultValue 90 and maxValue 100.
	 */
	private int defaultValue, maxValue;
	private SeekBar firstSeekBar;
	private SeekBar secondSeekBar;
	private String unitSuffix;
	private TextView firstText;
	private TextView secondText;
	private int firstValue = -1;
	private int secondValue = -1;
	private Context context;

	@Override
	public void onStartTrackingTouch(SeekBar paramSeekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar paramSeekBar) {
	}

	public SensitiveBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.slider_preference);
		this.context = context;
		String android_domain = "http://schemas.android.com/apk/res/android";
		// The android:text attribute becomes the unit suffix and is null when absent.
		unitSuffix = attrs.getAttributeValue(android_domain, "text");
		defaultValue = attrs.getAttributeIntValue(android_domain,
				"defaultValue", 90);
		maxValue = attrs.getAttributeIntValue(android_domain, "max", 100);
		if (firstValue == -1) {
			firstValue = defaultValue;
		}
		if (secondValue == -1) {
			secondValue = defaultValue;
		}
	}

	public int getSecondValue(){
		return secondValue;
	}
	
	public String buildSummary() {
		String summ = this.context.getString(R.string.xml_entry_sensitive);
		return summ + firstValue + unitSuffix;
	}

	@Override
	public CharSequence getSummary() {
		return buildSummary();
	}

	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		firstText = (TextView) v.findViewById(R.id.txt_progress_1);
		firstSeekBar = (SeekBar) v.findViewById(R.id.skb_progress_1);
		firstSeekBar.setOnSeekBarChangeListener(this);
		// setMax comes before setProgress so that a stored value above the SeekBar default maximum
		// of 100 is not clamped.
		firstSeekBar.setMax(maxValue);
		firstSeekBar.setProgress(firstValue);
		Log.e("onBindDialogView", "mValue:" + firstValue);
		secondText = (TextView) v.findViewById(R.id.txt_progress_2);
		secondSeekBar = (SeekBar) v.findViewById(R.id.skb_progress_2);
		secondSeekBar.setOnSeekBarChangeListener(this);
		secondSeekBar.setMax(maxValue);
		secondSeekBar.setProgress(secondValue);
	}

	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		Log.e("positiveResult", "positiveResult:" + positiveResult + " mValue:"
				+ firstValue);
		if (positiveResult) {
			// The change listener hears of the first value even when nothing is persisted.
			if (shouldPersist()){
				persistInt(firstValue);
				String key = this.context.getString(R.string.xml_entry_sensitive_main);
				// commit saves synchronously, so the value is stored when this call returns.
				getSharedPreferences().edit().putInt(key, secondValue).commit();
			}
			callChangeListener(firstValue);
		} else {
			// The sliders' unsaved values go back to the stored ones.
			onSetInitialValue(true, null);
		}
	}

	/**
	 * Values change while the user drags, before any confirmation; with suffix "%" and value 42
	 * the label reads "42%".
	 */
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		String t;
		switch (seek.getId()) {
		case R.id.skb_progress_1:
			firstValue = value;
			t = String.valueOf(value);
			firstText.setText(this.unitSuffix == null ? t : t.concat(this.unitSuffix));
			break;
		case R.id.skb_progress_2:
			secondValue = value;
			t = String.valueOf(value);
			secondText.setText(this.unitSuffix == null ? t : t.concat(this.unitSuffix));
			break;
		}
	}

	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore) {
			// Each value falls back to the XML default when its key holds nothing.
			firstValue = shouldPersist() ? getPersistedInt(this.defaultValue) : this.defaultValue;
			secondValue = getSharedPreferences().getInt(this.context.getString(R.string.xml_entry_sensitive_main), this.defaultValue);
		} else {
			// Without restore both bars start at the XML default.
			this.firstValue = this.defaultValue;
			secondValue = this.firstValue;
		}
		Log.e("onSetInitialValue", "mValue:" + firstValue);
	}
}
