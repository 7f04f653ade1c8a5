/*
 * Connects the eight view fields of a notification row holder to views in its layout by resource
 * id, and clears them again. bind looks up each view from the source through the Finder and casts
 * it to the type of the target field. The quoted field name passed with each lookup is the text
 * used in the error raised when a required view is absent. unbind sets every field back to null.
 */
package com.torletor.chitter.chitter.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

// ButterKnife finds this binder by its class name.
public class NotificationAdapter$ViewHolder$$ViewBinder<T extends NotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for each lookup, because every result is cast and stored
        // on the target right away.
        View view;
        view = finder.findRequiredView(source, R.id.notification_card, "field 'mNotificationCard'");
        target.mNotificationCard = finder.castView(view, R.id.notification_card, "field 'mNotificationCard'");
        view = finder.findRequiredView(source, R.id.notificationPreviewText, "field 'mNotificationText'");
        target.mNotificationText = finder.castView(view, R.id.notificationPreviewText, "field 'mNotificationText'");
        view = finder.findRequiredView(source, R.id.notificationTitleText, "field 'mNotificationTitle'");
        target.mNotificationTitle = finder.castView(view, R.id.notificationTitleText, "field 'mNotificationTitle'");
        view = finder.findRequiredView(source, R.id.trophy_image, "field 'mTrophy'");
        target.mTrophy = finder.castView(view, R.id.trophy_image, "field 'mTrophy'");
        view = finder.findRequiredView(source, R.id.timeText, "field 'mTimeText'");
        target.mTimeText = finder.castView(view, R.id.timeText, "field 'mTimeText'");
        view = finder.findRequiredView(source, R.id.notificationImage, "field 'mNotificationImage'");
        target.mNotificationImage = finder.castView(view, R.id.notificationImage, "field 'mNotificationImage'");
        // mClaimPostButton is declared as a plain View, so the found view is assigned directly
        // with no cast step.
        target.mClaimPostButton = finder.findRequiredView(source, R.id.claim_post_button, "field 'mClaimPostButton'");
        view = finder.findRequiredView(source, R.id.claim_post_text, "field 'mClaimPostText'");
        target.mClaimPostText = finder.castView(view, R.id.claim_post_text, "field 'mClaimPostText'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field lets the holder drop its references to the row's views once the
        // target is unbound.
        target.mNotificationCard = null;
        target.mNotificationText = null;
        target.mNotificationTitle = null;
        target.mTrophy = null;
        target.mTimeText = null;
        target.mNotificationImage = null;
        target.mClaimPostButton = null;
        target.mClaimPostText = null;
    }
}
