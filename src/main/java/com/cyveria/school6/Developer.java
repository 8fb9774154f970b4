package com.cyveria.school6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The developer's page: the developer's web address. */
public class Developer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer);
    }
}
