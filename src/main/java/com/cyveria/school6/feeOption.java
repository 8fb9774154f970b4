package com.cyveria.school6;

import android.os.Bundle;

/** The fee: its one button opens the fee amount. */
public class feeOption extends SchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaults("n4", "0", getApplicationContext());
        optionButton(R.string.fee_amount, amount.class);
    }
}
