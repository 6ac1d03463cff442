package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;

import com.ralvalor.mediaconvergence.R;

/**
 * Opened after the bound number was verified: binds a new number by SMS code, as
 * VerifyMobileActivity does when no number is bound.
 */
public class ResetMobileActivity extends VerifyMobileActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.reset_mobile);
    }
}
