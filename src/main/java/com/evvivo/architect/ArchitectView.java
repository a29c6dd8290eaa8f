/*
 * WebView that keeps a license key and loads pages either by full url or from the app's assets.
 */
package com.evvivo.architect;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.io.IOException;

public class ArchitectView extends WebView {

	final String licenseKey;

	public ArchitectView(final Context context, final String licenseKey) {
		super(context);
		this.licenseKey = licenseKey;
	}

	/**
	 * A url with a scheme is loaded as it is; a bare path is taken from the app's assets.
	 */
	public void load(final String url) throws IOException {
		if (null == Uri.parse(url).getScheme()) {
			loadUrl("file:///android_asset/" + url);
		} else {
			loadUrl(url);
		}
	}

	public void clearCache() {
		// Passes true so disk files are cleared along with the in-memory cache.
		clearCache(true);
	}

}
