// Stand-in for Fabric, which starts kits that report to a company server no run here may reach:
// it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
