/*
 * Lets the signed-in user pick phone contacts and invite them by text message. onCreate checks for
 * a profile, reads the device contacts with getContacts and hands them to a ContactAdapter shown
 * in the list. sendSMS takes the adapter's selected contacts, joins their numbers and opens an SMS
 * compose screen with a preset message.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.ContactAdapter;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.SmsContact;

import java.util.ArrayList;

import org.json.JSONObject;

public class InviteFriendsActivity extends CloseButtonActivity {

    ContactAdapter mContactAdapter;
    @Bind(R.id.contact_list)
    ListView mContactListView;
    ArrayList<SmsContact> mContacts;
    private ProfileHandler mProfileHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        ButterKnife.bind(this);
        mProfileHandler = ProfileHandler.getInstance(this);
        // With no stored profile the user is redirected to log in and the list is never filled, so
        // mContactAdapter stays null.
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
        } else {

            setUpToolbar();
            mToolbar.setTitle("Invite Friends");

            // Contacts are read on the main thread, before the list is shown.
            mContacts = getContacts();
            mContactAdapter = new ContactAdapter(mContacts, this, mProfileHandler, false);
            mContactListView.setAdapter(mContactAdapter);
            mContactListView.setAdapter(mContactAdapter);
        }
    }

    private ArrayList<SmsContact> getContacts() {
        ArrayList<SmsContact> smsContacts = new ArrayList<>();
        SmsContact prev = null;
        Cursor phones;
        try {
            // Each phone number is its own row. Sorting by display name puts rows for the same
            // person next to each other, which the name check below relies on.
            phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
            if (phones != null && phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String imageUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    // skip consecutive entries with the same name
                    if (name != null && !name.isEmpty() && phoneNumber != null && ( prev == null || !name.equals(prev.getName()) )) {
                        // Example: rows Ann 111, Ann 222, Bob 333 give two contacts, Ann with 111
                        // and Bob with 333. A row with no name or no number is skipped and does
                        // not change prev.
                        SmsContact smsContact = new SmsContact(name, phoneNumber, imageUri);
                        smsContacts.add(smsContact);
                        prev = smsContact;
                    }
                }
            }
            if (phones != null) {
                phones.close();
            }
        } catch (Exception e) {
            //ignore, contacts can't be read; return what was collected
        }
        return smsContacts;
    }

    public void sendSMS(View view) {
        // Stops with a toast when nothing is selected, so the number list built below is never
        // empty.
        if (mContactAdapter.getSelected() == null || mContactAdapter.getSelected().size() == 0) {
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_friends), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        String toPhoneNumberList = "";

        ArrayList<SmsContact> contacts = mContactAdapter.getSelected();

        if (mContactAdapter.getSelected() == null || mContactAdapter.getSelected().size() == 0) {
            Toast toast = Toast.makeText(this, "No contacts selected", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        // Each number is followed by a semicolon, which separates the recipients in the smsto:
        // URI.
        for (SmsContact s : contacts) {
            toPhoneNumberList += s.getNumber() + ";";
        }

        // Drops the trailing semicolon: "111;222;" becomes "111;222".
        toPhoneNumberList = toPhoneNumberList.substring(0, toPhoneNumberList.length() - 1);
        JSONObject props = new JSONObject();
        try {
            props.put("Number Of Friends",contacts.size());
        } catch (Exception e) {
            //ignore
        }
        ((ChillabitApplication) getApplication()).sendAnalytics("Share","Text Friends",null,props);

        String smsText = "Check out Chillabit, it's funny and relatable stories from students in real time. https://invite.example/?share=T1";
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the numbers, and
        // sms_body fills in the text. The user still sends the message.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + toPhoneNumberList));
        sendIntent.putExtra("sms_body", smsText);
        startActivity(sendIntent);
    }
}
