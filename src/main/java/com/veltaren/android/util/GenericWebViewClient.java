/*
 * A WebViewClient that overrides nothing, so its default behaviour applies.
 */
package com.veltaren.android.util;

import android.webkit.WebViewClient;

public class GenericWebViewClient extends WebViewClient {
}
