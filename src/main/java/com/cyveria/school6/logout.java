/*
 * Replaces the stored Id and Pass with "no", so credentials() sends those from then on. It then
 * opens login and finishes itself at once.
 */
package com.cyveria.school6;

import android.content.Intent;
import android.os.Bundle;

/** Forgets the stored id and password and opens login. */
public class logout extends SchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaults("Id", "no", getApplicationContext());
        setDefaults("Pass", "no", getApplicationContext());
        startActivity(new Intent(getApplicationContext(), login.class));
        finish();
    }
}
