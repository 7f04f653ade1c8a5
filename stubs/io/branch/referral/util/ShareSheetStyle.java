// Stand-in for the referral-link SDK's share-sheet style (see io.branch.referral.Branch): the
// title and message of Android's own chooser.
package io.branch.referral.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ShareSheetStyle {
    private final String mTitle;
    private final String mMessage;

    public ShareSheetStyle(Context context, String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public ShareSheetStyle setCopyUrlStyle(Drawable icon, String label, String message) {
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }
}
