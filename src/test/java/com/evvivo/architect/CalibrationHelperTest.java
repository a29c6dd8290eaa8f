/*
 * Robolectric tests driving CalibrationHelper against a real ArchitectView in a set-up Activity,
 * with the callback appending reported paths to a list. They check that preparing without a
 * license key reports nothing, that showing loads a page only when enabled, and that finishing
 * clears the cache and blanks the view.
 */
package com.evvivo.architect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalibrationHelperTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ArchitectView view = new ArchitectView(activity, "");
	/**
	 * Filled through paths::add, so an empty list means the callback never fired.
	 */
	private final List<String> paths = new ArrayList<>();
	private final CalibrationHelper helper = new CalibrationHelper(activity, view, paths::add);

	@Test
	public void prepareWithEmptyLicenseKeyTellsNothing() {
		helper.prepareCalibrationFile(null);
		assertTrue(paths.isEmpty());
	}

	@Test
	public void showLoadsThePageOnlyWhenEnabled() {
		helper.showCalibration(false);
		assertNull(shadowOf(view).getLastLoadedUrl());
		assertFalse(helper.isCalibrationLoaded());
		helper.showCalibration(true);
		assertEquals("file:///android_asset/calibration/index.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(helper.isCalibrationLoaded());
		helper.setCalibrationPage("https://example.com/cal.html");
		helper.showCalibration(true);
		// A url with a scheme is loaded unchanged.
		assertEquals("https://example.com/cal.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void finishBlanksTheViewAndForgetsOnlyWhenAsked() {
		helper.showCalibration(true);
		helper.finishCalibration(true);
		assertTrue(shadowOf(view).wasClearCacheCalled());
		assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
		assertFalse(helper.isCalibrationLoaded());
		helper.showCalibration(true);
		assertTrue(helper.isCalibrationLoaded());
		helper.finishCalibration(false);
		// Fresh helper on the same view; the url staying about:blank is what the test expects
		// after finishing with false.
		new CalibrationHelper(activity, view, paths::add).showCalibration(true);
		assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
	}

}
