/*
 * Supplies an Android Context to code that needs one.
 */
package com.torletor.chitter.chitter.interfaces;

import android.content.Context;

public interface SimpleContextInterface {
    Context getContext();
}
