package com.wellavan.x5yx;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView shadow keeps only the last URL; this one keeps every URL loaded, as the
 * page would see them one by one.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * Static and shared by every WebView, since each gets its own shadow; Page.open clears it.
     */
    static final List<String> URLS = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        URLS.add(url);
        // The call to super keeps getLastLoadedUrl working.
        super.loadUrl(url);
    }
}
