// Stand-in for the referral-link SDK's shareable content (see io.branch.referral.Branch). The link
// is made here: the app's invite address carrying the link's feature and the content's metadata
// (campaign, userId, ...) as query parameters, which the stand-in's initSession reads back when the
// app is opened from it. It is shared through Android's own chooser.
package io.branch.indexing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {
    private static final String LINK_BASE = "https://app.example/invite";

    private final Map<String, String> mMetadata = new LinkedHashMap<>();
    private String mCanonicalIdentifier;
    private String mTitle;

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        mCanonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String contentDescription) {
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String contentImageUrl) {
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        mMetadata.put(key, value);
        return this;
    }

    public void showShareSheet(Activity activity, LinkProperties linkProperties, ShareSheetStyle style,
                               Branch.BranchLinkShareListener listener) {
        Uri.Builder link = Uri.parse(LINK_BASE).buildUpon()
                .appendQueryParameter("id", mCanonicalIdentifier)
                .appendQueryParameter("feature", linkProperties.getFeature());
        for (Map.Entry<String, String> entry : mMetadata.entrySet()) {
            link.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String sharedLink = link.build().toString();

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, style.getMessage() + " " + sharedLink);
        listener.onShareLinkDialogLaunched();
        activity.startActivity(Intent.createChooser(send, style.getTitle()));
        listener.onLinkShareResponse(sharedLink, null, null);
    }
}
