/*
 * Shows SMS contacts as rows with name, number, and either an avatar from the contact's URI or a
 * one-letter tile, and turns row taps into selection changes. In anonymous mode, the default and
 * the only mode the int constructor gives, selecting a contact sends an invite for that one
 * contact at once. Otherwise taps add contacts to mSelected or remove them from it, and
 * getSelected returns that list. Each SmsContact carries its own selected state; mSelected is a
 * separate list that row taps update only outside anonymous mode.
 */
package com.torletor.chitter.chitter.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.SmsContact;
import com.torletor.chitter.chitter.services.RestClient;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter class for showing contacts in a list.
 */
@SuppressWarnings({"unused", "ConstantConditions"})
public class ContactAdapter extends BaseAdapter {

    // selectContact and selectAll add each contact once.
    ArrayList<SmsContact> mSelected = new ArrayList<>();
    // The caller's list is stored as given, not copied, so changes the caller makes show up on the
    // next redraw.
    ArrayList<SmsContact> mSmsContacts;
    Activity mContext;
    protected ProfileHandler mProfileHandler;
    // 0 hides the invite label on each row; any other value hides the acorn button.
    int mType = 0;
    boolean mIsAnonymous = true;

    public ContactAdapter(ArrayList<SmsContact> data, Activity context, ProfileHandler handler, int type) {
        mContext = context;
        mSmsContacts = data;
        mProfileHandler = handler;
        mType = type;
    }

    public ContactAdapter(ArrayList<SmsContact> data, Activity context, ProfileHandler handler, boolean anonymous) {
        mContext = context;
        mSmsContacts = data;
        mIsAnonymous = anonymous;
        mProfileHandler = handler;
    }

    public void unselectAll() {
        mSelected.clear();
    }

    // Replaces mSelected with every contact but leaves each contact's own selected flag alone;
    // selectAllContacts does the reverse.
    public void selectAll() {
        mSelected.clear();
        mSelected.addAll(mSmsContacts);
    }

    @Override
    public int getCount() {
        return mSmsContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.item_contact, null);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        final SmsContact contact = mSmsContacts.get(position);

        // The avatar is shown only when the layout has a thumbnail view and the contact has a URI;
        // otherwise the tile shows the first character of the name, so "Ann" gives "A", and an
        // empty name throws StringIndexOutOfBoundsException.
        if (viewHolder.mThumbnail != null && contact.getUri() != null) {

            // Actually display the existing image here.
            viewHolder.mThumbnail.setVisibility(View.VISIBLE);
            viewHolder.mNoThumbnail.setVisibility(View.GONE);

            Uri uri = Uri.parse(contact.getUri());

            viewHolder.mThumbnail.setImageURI(uri);
        } else {
            viewHolder.mThumbnail.setVisibility(View.GONE);
            viewHolder.mNoThumbnail.setText(contact.getName().substring(0, 1));
            int drawable = R.drawable.op;
            viewHolder.mNoThumbnail.setBackground(mContext.getResources().getDrawable(drawable));
            viewHolder.mNoThumbnail.setVisibility(View.VISIBLE);
        }

        // Only one of the two actions stays visible per row, chosen by mType.
        if (mType != 0) {
            if(viewHolder.mAcorn!=null)
                viewHolder.mAcorn.setVisibility(View.GONE);
        }else {
            if(viewHolder.mInvite!=null)
                viewHolder.mInvite.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder = viewHolder;
        // A new listener is set on every bind, replacing the previous one, so a recycled row
        // always acts on its current contact.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact.select();

                // This branch reads the contact's state after select() has run on it.
                if (contact.isSelected()) {

                    if (mIsAnonymous) {
                        if (finalHolder.mAcorn != null)
                            finalHolder.mAcorn.setImageResource(R.drawable.groups_active);

                        ArrayList<SmsContact> contactlist = new ArrayList<>();
                        contactlist.add(contact);
                        // Each tap in anonymous mode sends a separate one-contact invite.
                        onAcornClicked(contactlist);
                    } else {
                        selectContact(contact);
                        if (finalHolder.mAcorn != null)
                            finalHolder.mAcorn.setImageResource(R.drawable.groups_active);
                    }
                } else {
                    if (finalHolder.mAcorn != null)
                        finalHolder.mAcorn.setImageResource(R.drawable.groups_inactive);

                    // In anonymous mode, deselecting changes only the contact's flag; mSelected is
                    // not touched.
                    if (!mIsAnonymous)
                        removeContact(contact);
                }
            }
        });

        viewHolder.mText.setText(contact.getName());
        viewHolder.mContactNumber.setText(contact.getNumber());

        // The icon is set on every bind because a recycled row still shows the previous contact's
        // icon.
        if (contact.isSelected() && viewHolder.mAcorn != null)
            viewHolder.mAcorn.setImageResource(R.drawable.groups_active);
        else if (viewHolder.mAcorn != null)
            viewHolder.mAcorn.setImageResource(R.drawable.groups_inactive);

        return rowView;
    }

    public void selectContact(SmsContact contact) {
        // contains compares with equals, so an equal contact is not added a second time.
        if (!mSelected.contains(contact))
            mSelected.add(contact);
    }

    public void removeContact(SmsContact contact) {
        mSelected.remove(contact);
    }

    // Returns the live list; changes the caller makes to it change the adapter's selection.
    public ArrayList<SmsContact> getSelected() {
        return mSelected;
    }

    // The toast shows before the request is sent. The request runs on the io scheduler and is not
    // awaited, and errors are reported on the main thread.
    public void onAcornClicked(final ArrayList<SmsContact> callingList) {
        Toast.makeText(mContext, "Your invite was sent!", Toast.LENGTH_SHORT).show();
        JSONObject properties = new JSONObject();
        try {
            // Records the list size, so an invite to three contacts logs "Number Of Friends" as 3.
            properties.put("Number Of Friends", callingList.size());
        } catch (Exception ex) {
        }
        // The cast assumes the app's Application class is ChillabitApplication; any other class
        // throws ClassCastException.
        ChillabitApplication application = (ChillabitApplication) mContext.getApplication();
        application.sendAnalytics("Share", "Anonymous Invite", null, properties);

        //Make a REST call to send the contacts to the server
        RestClient.getEndpoints().sendSmsInvite(mProfileHandler.getToken(), callingList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, e -> RestHandler.error(mContext, e));
    }

    // Sends one invite for the whole list whatever the mode, and does not change mSelected.
    public void selectAllContacts() {

        for (SmsContact contact : mSmsContacts) {
            contact.ForceSelect();
        }

        onAcornClicked(mSmsContacts);
        notifyDataSetChanged();
    }

    // Clears only the contacts' flags; no request is sent and mSelected is left as it was.
    public void unSelectAllContacts() {

        for (SmsContact contact : mSmsContacts) {
            contact.ForceUnselect();
        }

        notifyDataSetChanged();
    }

    public class ViewHolder {

        @Nullable
        @Bind(R.id.contact_thumbnail) protected SimpleDraweeView mThumbnail;
        @Nullable
        @Bind(R.id.contact_no_thumbnail) protected TextView mNoThumbnail;
        @Nullable @Bind(R.id.invite_contact) protected TextView mInvite;
        @Nullable @Bind(R.id.acornButtonContact) protected ImageView mAcorn;
        @Bind(R.id.contactNumber) protected TextView mContactNumber;
        @Bind(R.id.contactName) protected TextView mText;
        @Bind(R.id.contactWrapper)
        protected RelativeLayout mLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
