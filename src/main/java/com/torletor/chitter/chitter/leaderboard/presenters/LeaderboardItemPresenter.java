/*
 * Binds a LeaderboardItem to a row view: the name and its colour, a rounded picture with a border
 * colour, and click behaviour, plus subtext, rank and background colour for detailed rows. One
 * instance serves both the compact upper entries, through the IBaseView overload of fillItem, and
 * detailed rows, through the IDetailedView overload, and both overloads share the private setters.
 * Clicking a clickable item records an analytics event and opens that item's profile screen; other
 * items may show a toast instead.
 */
package com.torletor.chitter.chitter.leaderboard.presenters;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.interfaces.ProfileContextInterface;
import com.torletor.chitter.chitter.leaderboard.LeaderboardMVP;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardItem;
import com.torletor.chitter.chitter.views.OtherProfileActivity;

import org.json.JSONObject;

public class LeaderboardItemPresenter implements LeaderboardMVP.IListItemPresenter, LeaderboardMVP.IUpperItemPresenter {

    private ProfileContextInterface pci;
    /**
     * Holds the theme's selectableItemBackground drawable, resolved once in the constructor.
     */
    private Drawable drawable;

    public LeaderboardItemPresenter(ProfileContextInterface pci) {
        this.pci = pci;
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        // The TypedArray is recycled right after index 0 is read, as the platform requires once
        // its values have been extracted.
        TypedArray ta = pci.getContext().obtainStyledAttributes(attrs);
        drawable = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public ProfileContextInterface getPCI() {
        return pci;
    }

    @Override
    public void fillItem(LeaderboardMVP.IBaseView baseView, LeaderboardItem leaderboardItem) {
        // Visibility is set in both branches, so a view first hidden for a null item is shown
        // again when it is later bound to a real one.
        if (leaderboardItem == null) {
            baseView.getWrapper().setVisibility(View.GONE);
        } else {
            baseView.getWrapper().setVisibility(View.VISIBLE);
            setNameText(baseView, leaderboardItem);
            setPicture(baseView, leaderboardItem);
            setOnClickListener(baseView, leaderboardItem);
        }
    }

    @Override
    public void fillItem(LeaderboardMVP.IDetailedView detailedView, LeaderboardItem leaderboardItem) {
        setNameText(detailedView, leaderboardItem);
        setSubtext(detailedView, leaderboardItem);
        setPicture(detailedView, leaderboardItem);
        setRank(detailedView, leaderboardItem);
        setOnClickListener(detailedView, leaderboardItem);
        setBackgroundColor(detailedView, leaderboardItem);
    }

    private void setOnClickListener(LeaderboardMVP.IBaseView baseView, LeaderboardItem leaderboardItem) {
        // Clickable items open the profile, non-clickable ones with a message show it as a long
        // toast, and all others lose their listener.
        if (leaderboardItem.getIsClickable()) {
            baseView.getClickableView().setOnClickListener(v -> openProfile(leaderboardItem));
            baseView.getClickableView().setClickable(true);
        } else if (!leaderboardItem.getNotClickableMessage().isEmpty()) {
            baseView.getClickableView().setOnClickListener(view -> Toast.makeText(pci.getContext(), leaderboardItem.getNotClickableMessage(), Toast.LENGTH_LONG).show());
            baseView.getClickableView().setClickable(true);
        } else {
            // setOnClickListener makes a view clickable even for a null listener, so
            // setClickable(false) has to come after it.
            baseView.getClickableView().setOnClickListener(null);
            baseView.getClickableView().setClickable(false);
        }
    }

    private void setBackgroundColor(LeaderboardMVP.IDetailedView detailedView, LeaderboardItem leaderboardItem) {
        detailedView.getWrapper().setBackgroundColor(leaderboardItem.getBackgroundColor());
    }

    private void setNameText(LeaderboardMVP.IBaseView baseView, LeaderboardItem leaderboardItem) {
        baseView.getNameView().setText(leaderboardItem.getName());
        baseView.getNameView().setTextColor(leaderboardItem.getNameColor());
    }

    private void setSubtext(LeaderboardMVP.IDetailedView detailedView, LeaderboardItem leaderboardItem) {
        if (leaderboardItem.getSubtext() == null) {
            detailedView.getSubtextView().setVisibility(View.GONE);
        } else {
            detailedView.getSubtextView().setVisibility(View.VISIBLE);
            detailedView.getSubtextView().setText(leaderboardItem.getSubtext());
        }
    }

    private void setPicture(LeaderboardMVP.IBaseView baseView, LeaderboardItem leaderboardItem) {
        GenericDraweeHierarchy hierarchy = baseView.getImageView().getHierarchy();
        // Rounding params are null for a hierarchy without rounding, and then only the image is
        // set; edits to the params take effect once they are passed back through
        // setRoundingParams.
        RoundingParams roundingParams = hierarchy.getRoundingParams();

        if (roundingParams != null) {
            // A JSON border colour of 16777215 becomes Color.WHITE through getBorderColor, and the
            // border width is then set to zero so no border is drawn.
            if (leaderboardItem.getBorderColor() == Color.WHITE) //no border width for a white border
                roundingParams.setBorderWidth(0);
            roundingParams.setBorderColor(leaderboardItem.getBorderColor());
        }

        hierarchy.setRoundingParams(roundingParams);
        // A missing URL arrives as an empty string from getImageUrl, so Uri.parse never receives
        // null here.
        baseView.getImageView().setImageURI(Uri.parse(leaderboardItem.getImageUrl()));
    }

    private void setRank(LeaderboardMVP.IDetailedView detailedView, LeaderboardItem leaderboardItem) {
        // A missing rank still takes a 30dp-wide slot, while a present rank gets 60dp, centred
        // vertically in the row and horizontally in its text; at a density of 2.0, 60dp becomes
        // 120 pixels.
        if (leaderboardItem.getRank() == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, pci.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
            detailedView.getRankView().setLayoutParams(layoutParams);
            detailedView.getRankView().setText(leaderboardItem.getRank());
        } else {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, pci.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            detailedView.getRankView().setLayoutParams(layoutParams);
            detailedView.getRankView().setGravity(Gravity.CENTER_HORIZONTAL);
            detailedView.getRankView().setText(leaderboardItem.getRank());
        }
    }

    private void openProfile(LeaderboardItem leaderboardItem) {
        // A failure while adding the Location property is ignored, so the analytics event is still
        // sent, possibly without that property.
        String event = "Open Commenter Profile";
        JSONObject properties = new JSONObject();
        try {
            properties.put("Location", ChillabitEvents.Location.LEADERBOARD.toString());
        } catch (Exception e) {
        }
        ((ChillabitApplication) pci.getContext().getApplicationContext()).sendAnalytics("Navigation", event, null, properties);
        Intent i = new Intent(pci.getContext(), OtherProfileActivity.class);
        i.putExtra("USERID", leaderboardItem.getProfileID());
        // ISUSER is true when the item's profile ID equals the current user's analytics ID.
        i.putExtra("ISUSER", leaderboardItem.getProfileID().equals(pci.getProfileHandler().getAnalyticsID()));
        pci.getContext().startActivity(i);
    }
}
