/*
 * Back-button activity variant with a clear icon, an empty title, and a back key that only
 * finishes.
 */
package com.torletor.chitter.chitter.views;

import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;

public class CloseButtonActivity extends BackButtonActivity {
    @Bind(R.id.tool_bar) public Toolbar mToolbar;

    @Override
    protected void setUpToolbar() {
        // The parent uses its hidden mToolbar field, which holds the same view, so the calls below
        // override its icon.
        super.setUpToolbar();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.clear);
        getSupportActionBar().setTitle("");
    }

    @Override
    public void onBackPressed() {
        // Skips the parent's onBackPressed, so no slide-right transition runs.
        finish();
    }
}
