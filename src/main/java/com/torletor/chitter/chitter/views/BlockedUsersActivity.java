/*
 * Close-button screen that shows a BlockedUsersFragment titled Blocked Users. The title is set in
 * the creation hook, which runs after the toolbar is installed.
 */
package com.torletor.chitter.chitter.views;

import android.support.v4.app.Fragment;

import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.views.fragments.BlockedUsersFragment;

public class BlockedUsersActivity extends BaseCloseFragmentActivity {
    
    private ProfileHandler mProfileHandler;

    @Override
    protected void onCreateHook() {
        getSupportActionBar().setTitle("Blocked Users");
    }

    @Override
    protected Fragment newFragmentType() {
        return new BlockedUsersFragment();
    }
}
