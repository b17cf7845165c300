/*
 * A WebView that asks its parent views not to intercept touch events while it handles them, then
 * passes each event on to the normal WebView handling.
 */
package com.example.hindistory.database;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // keep parent views from taking over the touch while the web view scrolls
        requestDisallowInterceptTouchEvent(true);

        // The base class still handles every event.
        return super.onTouchEvent(ev);
    }
}
