/*
 * Drives a calibration page in an ArchitectView. prepareCalibrationFile picks a calibration.js
 * path, creates its folder and passes the path to the callback. showCalibration loads the
 * calibration page unless a stored "never show" preference is set. finishCalibration can store
 * that preference, then clears the view and loads a blank page.
 */
package com.evvivo.architect;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

final class CalibrationHelper {

	final Activity activity;
	final ArchitectView architectView;
	SharedPreferences prefs;

	private final String prefsName = "com.evvivo.architect";
	private final String showNeverKey = "com.evvivo.architect.calibration_show_never";

	private String calibrationPath;
	private CalibrationCallback callback;
	/**
	 * Set only after the calibration page loads without an IOException. Cleared only after the
	 * blank page loads in finishCalibration.
	 */
	boolean calibrationLoaded = false;
	String calibrationPage = "calibration/index.html";

	CalibrationHelper(final Activity activity, final ArchitectView architectView, final CalibrationCallback callback) {
		this.activity = activity;
		this.architectView = architectView;
		this.callback = callback;
	}

	/**
	 * Does nothing when the view's license key is empty. A null override falls back to the
	 * app-specific external files directory on Android Q and later, and to shared external storage
	 * before that.
	 */
	void prepareCalibrationFile(String overridePath) {
		final String licenseKey = architectView.licenseKey;
		if (!"".equals(licenseKey)) {
			calibrationPath = overridePath;
			if (null == calibrationPath) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					this.calibrationPath = this.activity.getExternalFilesDir(null).getPath() + "/Evvivo/calibration.js";
				} else {
					this.calibrationPath = Environment.getExternalStorageDirectory() + "/Evvivo/calibration.js";
				}
			}
			// The parent is cut at the last '/', so "<root>/Evvivo/calibration.js" gives
			// "<root>/Evvivo"; an override path must contain a '/'.
			File parentDir = new File(calibrationPath.substring(0, calibrationPath.lastIndexOf('/')));

			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			callback.setCalibrationFilePath(calibrationPath);
		}
	}

	void showCalibration(boolean enabled) {
		if (enabled && !isCalibrationSuppressed()) {
			try {
				architectView.load(calibrationPage);
				this.calibrationLoaded = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prefs are loaded lazily here or in neverShowCalibration. A missing key reads as false, so
	 * calibration shows by default.
	 */
	private boolean isCalibrationSuppressed() {
		if (null == prefs) {
			prefs = activity.getSharedPreferences(prefsName, 0);
		}
		return prefs.getBoolean(showNeverKey, false);
	}

	boolean isCalibrationLoaded() {
		return calibrationLoaded;
	}

	/**
	 * Needs prepareCalibrationFile to have set calibrationPath first.
	 */
	boolean deleteCalibrationFile() {
		return new File(calibrationPath).delete();
	}

	private void neverShowCalibration() {
		if (null == prefs) {
			prefs = activity.getSharedPreferences(prefsName, 0);
		}
		prefs.edit().putBoolean(showNeverKey, true).apply();
	}

	String getCalibrationPage() {
		return calibrationPage;
	}

	void setCalibrationPage(final String pageURL) {
		calibrationPage = pageURL;
	}

	/**
	 * Passing false stores the flag, so later showCalibration calls load nothing.
	 */
	void finishCalibration(boolean remember) {
		if (!remember) {
			neverShowCalibration();
		}
		// The cache clear and blank-page load are posted to the UI thread, so this method can be
		// called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				architectView.clearCache();
				try {
					architectView.load("about:blank");
					calibrationLoaded = false;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
