/*
 * Shows the page at the SearchWeb string resource inside the screen, through showPage's WebView.
 */
package com.cyveria.school6;

import android.os.Bundle;

/** The app maker's home page. */
public class iotsmarthub extends SchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getString(R.string.SearchWeb));
    }
}
