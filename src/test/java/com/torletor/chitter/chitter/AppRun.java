package com.torletor.chitter.chitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The run command (see README): launches the app as Android does and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() {
        System.out.println(App.screen(App.launch()));
    }
}
