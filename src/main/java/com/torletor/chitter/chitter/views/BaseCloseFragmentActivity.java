package com.torletor.chitter.chitter.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

/**
 * Subclasses supply the fragment through newFragmentType. They may also change the layout with
 * getLayout and add setup in onCreateHook.
 */
public abstract class BaseCloseFragmentActivity extends CloseButtonActivity {
    @Override
    public void onCreate(Bundle saved_state) {
        super.onCreate(saved_state);
        setContentView(getLayout());
        ButterKnife.bind(this);
        setUpToolbar();
        // The hook runs after toolbar setup and before the fragment is created, so it can set
        // titles and read intent extras that newFragmentType needs.
        onCreateHook();

        FragmentManager fragment_manager = getSupportFragmentManager();
        Fragment fragment = fragment_manager.findFragmentById(R.id.base_fragment);

        // Only on first creation, and not when the hook finished the activity. After recreation
        // the FragmentManager restores the existing fragment, and adding again would stack a
        // duplicate.
        if (saved_state == null && !isFinishing()) {
            fragment = newFragmentType();
            fragment_manager.beginTransaction().add(R.id.base_fragment, fragment).commit();
        }
    }

    protected abstract Fragment newFragmentType();

    protected int getLayout() {
        return R.layout.base_fragment_activity;
    }

    protected void onCreateHook() {
        return;
    }
}
