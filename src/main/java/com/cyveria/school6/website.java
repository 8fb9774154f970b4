/*
 * Shows the school's own site inside the screen: the SearchWeb base address followed by the
 * Rschoolpath that login stored.
 */
package com.cyveria.school6;

import android.os.Bundle;

/** The school's website. */
public class website extends SchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getString(R.string.SearchWeb) + getDefaults("Rschoolpath", getApplicationContext()));
    }
}
