/*
 * Checks that a student who has signed in lands on MainActivity with four tabs, four pager pages
 * and the right drawer present.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInStudentSeesFourTabsAndTheDrawer() {
        Activity screen = App.signInToMain("tabby");

        // App.screen(screen) is the failure message, so a wrong landing screen is reported with
        // that screen's description.
        assertTrue(App.screen(screen), screen instanceof MainActivity);
        assertEquals(4, ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabCount());
        // The pager's adapter count is checked on its own, so the tabs and the pages must stay in
        // step.
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
        assertNotNull(screen.findViewById(R.id.right_drawer));
    }
}
