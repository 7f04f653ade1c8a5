/*
 * Base activity that uses its toolbar as the action bar with a back-arrow up button. Pressing up
 * takes the same path as the system back key, which adds a slide-right exit animation.
 */
package com.torletor.chitter.chitter.views;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;

public class BackButtonActivity extends BaseActionBarActivity {
    @Bind(R.id.tool_bar) Toolbar mToolbar;

    /**
     * Needs mToolbar already bound, so subclasses call it after setContentView and
     * ButterKnife.bind.
     */
    protected void setUpToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the animation applies to the closing transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
