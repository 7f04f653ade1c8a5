// Stand-in for the referral-link SDK's link properties (see io.branch.referral.Branch).
package io.branch.referral.util;

public class LinkProperties {
    private String mFeature;

    public LinkProperties setFeature(String feature) {
        mFeature = feature;
        return this;
    }

    public String getFeature() {
        return mFeature;
    }
}
