/*
 * Shows the device's phone contacts in a list for inviting, but only once a stored profile exists.
 * onCreate lays out the screen, binds the views and sets up the toolbar. It then either sends the
 * user to login, or reads contacts through getContacts and hands them, with the profile handler,
 * to a ContactAdapter. getContacts walks the phone-number rows sorted by display name and keeps
 * one entry for each run of equal names.
 */
package com.torletor.chitter.chitter.views;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.ContactAdapter;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.SmsContact;

import java.util.ArrayList;

public class AnonymousInviteActivity extends CloseButtonActivity {
    @Bind(R.id.contact_list) protected ListView mList;

    private ProfileHandler mProfileHandler;
    private ArrayList<SmsContact> mContacts;
    private ContactAdapter mAdapter;
    private boolean mSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymous_invite);
        ButterKnife.bind(this);
        setUpToolbar();

        mToolbar.setTitle("Invite Contacts");

        mProfileHandler = ProfileHandler.getInstance(this);

        // Without a profile, mContacts and mAdapter stay null and the list is never filled.
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));

        } else {
            mContacts = getContacts();

            mAdapter = new ContactAdapter(mContacts, this, mProfileHandler, 1);
            mList.setAdapter(mAdapter);
        }
    }

    private ArrayList<SmsContact> getContacts() {
        ArrayList<SmsContact> contacts = new ArrayList<>();
        SmsContact currContact = null;
        try {
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

            if (phones != null && phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String picUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    // Rows arrive sorted by name, so comparing with the last added contact is
                    // enough to drop extra numbers of the same person. For example, rows Ann/111,
                    // Ann/222, Bob/333 keep only Ann/111 and Bob/333. A row with an empty name or
                    // a null number is skipped and does not change which contact is compared
                    // against.
                    if (name != null && !name.isEmpty() && phoneNumber != null && (currContact == null || !name.equals(currContact.getName()))) {
                        SmsContact addContact = new SmsContact(name, phoneNumber, picUri);
                        contacts.add(addContact);

                        currContact = addContact;
                    }
                }
            }
            if (phones != null) {
                phones.close();
            }
        } catch (Exception exc) {
            // errors while reading contacts are ignored; whatever was read so far is returned
        }

        return contacts;
    }
}
