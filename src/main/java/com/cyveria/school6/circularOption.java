package com.cyveria.school6;

import android.os.Bundle;

/** The circulars: its one button opens the documents of type 2, which the circular badge counts. */
public class circularOption extends SchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optionButton(R.string.label_circular, FileDownloadAll.class);
    }

    @Override
    void onOption() {
        setDefaults("Filetype", "2", getApplicationContext());
    }
}
