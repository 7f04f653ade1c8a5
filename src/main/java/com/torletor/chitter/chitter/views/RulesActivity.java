/*
 * Shows the community rules as a fixed layout under the toolbar that CloseButtonActivity provides.
 */
package com.torletor.chitter.chitter.views;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

/**
 * The community rules.
 */
public class RulesActivity extends CloseButtonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rules);
        // ButterKnife.bind needs the content view in place before it can find the views it binds.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.rules_title);
    }
}
