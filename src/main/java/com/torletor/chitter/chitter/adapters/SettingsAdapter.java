/*
 * Shows the settings popup's labels as rows. Each row's click dismisses the popup and then
 * switches on the label text to open rules, invite, notification settings, blocked users, contact
 * or bug report screens, or to log out. The labels in mItems must match the switch's strings
 * exactly, and any other label only closes the popup.
 */
package com.torletor.chitter.chitter.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.AuthorTabHandler;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.BlockedUsersActivity;
import com.torletor.chitter.chitter.views.MainActivity;
import com.torletor.chitter.chitter.views.RulesActivity;
import com.torletor.chitter.chitter.views.SettingsActivity;
import com.torletor.chitter.chitter.views.dialogs.ShareDialog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsAdapter extends BaseAdapter {

    /**
     * The MainActivity is used to start activities, show dialogs, read resources and reach shared
     * preferences.
     */
    private MainActivity mContext;
    private ArrayList<String> mItems;
    /**
     * Dismissed on every click before the chosen action runs.
     */
    private ListPopupWindow mPopup;

    public SettingsAdapter(MainActivity context, ArrayList<String> items, ListPopupWindow popup) {
        mContext = context;
        mItems = items;
        mPopup = popup;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    /**
     * Every row reports ID 0, so rows are told apart only by position.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The inflater is fetched on each call, but the row is inflated only once, and its holder is
     * reused through the view's tag.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_text, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String item = mItems.get(i);
        holder.mText.setText(item);
        // The listener is set again on every bind, because a recycled row would otherwise keep the
        // lambda that captured its previous label.
        holder.mRow.setOnClickListener(v -> onClick(item));
        return view;
    }

    /**
     * A label with no matching case only dismisses the popup, and a null label throws
     * NullPointerException at the string switch.
     */
    public void onClick(String item) {
        mPopup.dismiss();

        switch (item) {

            case "Rules":
                startRulesIntent();
                break;
            case "Invite Friends":
                showInviteFriendsDialog();
                break;
            case "Notifications":
                notificationSettings();
                break;
            case "Blocked Users":
                blockedUsersIntent();
                break;
            case "Contact Us":
                startContactUsIntent();
                break;
            case "Report Bug":
                startReportBugIntent();
                break;
            case "Logout":
                logout();
                break;
        }

    }

    public void startRulesIntent() {
        Intent intent = new Intent(mContext, RulesActivity.class);
        mContext.startActivity(intent);
    }

    public void showInviteFriendsDialog() {
        ShareDialog.showDialog(mContext);
    }

    public void notificationSettings() {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        mContext.startActivity(intent);
    }

    public void blockedUsersIntent() {
        Intent intent = new Intent(mContext, BlockedUsersActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens a mailto chooser to the address in R.string.email, with the subject from
     * R.string.email_subect and an empty body.
     */
    public void startContactUsIntent() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", mContext.getString(R.string.email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.email_subect));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        mContext.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Sends to R.string.email2 with a fixed header, followed by the user's name and current domain
     * name from ProfileHandler, so the report shows who sent it.
     */
    public void startReportBugIntent() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", mContext.getString(R.string.email2), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");
        ProfileHandler handler = ProfileHandler.getInstance(mContext);
        String name = handler.getName();
        String school = handler.getCurrentDomainName();
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Version Code:54\nVersion Name:50: Blame Alex"
                + "\nName: " + name
                + "\nSchool: " + school);
        mContext.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Runs the Facebook logout on the shared LoginManager with WEB_ONLY behavior set first. It
     * then drops the cached notification and author handlers and the post lists, and marks
     * IS_LOGGED_OUT before the server call and the redirect to login.
     */
    public void logout() {
        LoginManager manager = LoginManager.getInstance();
        manager.setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logOut();
        NotificationListHandler.deleteHandler();
        PostListHandler.clearLists();
        AuthorTabHandler.deleteHandler();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // apply() writes to disk in the background, but the in-memory value can be read at once by
        // whatever runs after the redirect.
        sp.edit().putBoolean("IS_LOGGED_OUT", true).apply();
        // The server logout runs on the io scheduler without waiting; a failure is reported on the
        // main thread. The token is still readable here because ProfileHandler is not cleared above.
        RestClient.getEndpoints().logout(ProfileHandler.getInstance(mContext).getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, e -> RestHandler.error(mContext, e));
        LoginHandler.redirectToLogin(mContext,null);

    }

    /**
     * The fields are protected so the binder class in this package can assign them, and
     * ButterKnife.bind fills them when the holder is created.
     */
    public class ViewHolder {
        @Bind(R.id.dropdown_row) protected View mRow;
        @Bind(R.id.text1) protected TextView mText;
        public ViewHolder (View root) {ButterKnife.bind(this,root);}
    }
}
