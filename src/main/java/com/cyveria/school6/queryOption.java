package com.cyveria.school6;

import android.os.Bundle;

/** The queries: its one button opens a new query. */
public class queryOption extends SchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaults("n23", "0", getApplicationContext());
        optionButton(R.string.new_query, queryAdd.class);
    }
}
