/*
 * Back-button activity that hosts one fragment in the base_fragment container. The subclass
 * supplies the fragment through newFragmentType, and it is added only on first creation.
 */
package com.torletor.chitter.chitter.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public abstract class BaseFragmentActivity extends BackButtonActivity {
    @Override
    public void onCreate(Bundle saved_state) {
        super.onCreate(saved_state);
        setContentView(R.layout.base_fragment_activity);
        ButterKnife.bind(this);
        setUpToolbar();

        FragmentManager fragment_manager = getSupportFragmentManager();
        Fragment fragment = fragment_manager.findFragmentById(R.id.base_fragment);

        // With a saved state the FragmentManager brings back the earlier fragment itself, so
        // adding one here as well would put two in the container.
        if (saved_state == null) {
            fragment = newFragmentType();
            fragment_manager.beginTransaction().add(R.id.base_fragment, fragment).commit();
        }
    }

    protected abstract Fragment newFragmentType();
}
