/*
 * Settings screen that hosts a SettingsFragment inside the closable fragment activity and titles
 * its toolbar "Notifications".
 */
package com.torletor.chitter.chitter.views;

import android.support.v4.app.Fragment;

import com.torletor.chitter.chitter.views.fragments.SettingsFragment;

public class SettingsActivity extends BaseCloseFragmentActivity {
    @Override
    protected void onCreateHook() {
        mToolbar.setTitle("Notifications");
    }

    @Override
    protected Fragment newFragmentType() {
        return new SettingsFragment();
    }
}
