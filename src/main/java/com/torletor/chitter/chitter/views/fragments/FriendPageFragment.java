/*
 * Shows one page of up to eight friends as a fixed grid of cells. newInstance copies the page's
 * first eight entries into separate argument keys, together with a user id. onCreateView binds the
 * cells and fills each one from its key through inflateFriendCell, or hides it when the key is
 * absent. Tapping a filled cell opens OtherProfileActivity for that friend, with a flag saying
 * whether the friend's id equals the stored user id.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Friend;
import com.torletor.chitter.chitter.views.OtherProfileActivity;

import java.util.ArrayList;

public class FriendPageFragment extends Fragment {

    /**
     * Extra keys put on the intent that opens OtherProfileActivity.
     */
    private static final String USERID = "USERID";
    private static final String ISUSER = "ISUSER";

    private static final String ARG_FRIEND1 = "ARG_FRIEND1";
    private static final String ARG_FRIEND2 = "ARG_FRIEND2";
    private static final String ARG_FRIEND3 = "ARG_FRIEND3";
    private static final String ARG_FRIEND4 = "ARG_FRIEND4";
    private static final String ARG_FRIEND5 = "ARG_FRIEND5";
    private static final String ARG_FRIEND6 = "ARG_FRIEND6";
    private static final String ARG_FRIEND7 = "ARG_FRIEND7";
    private static final String ARG_FRIEND8 = "ARG_FRIEND8";
    private static final String ARG_USER_ID = "ARG_USER_ID";

    @Bind(R.id.friend1) View mFriend1;
    @Bind(R.id.friend2) View mFriend2;
    @Bind(R.id.friend3) View mFriend3;
    @Bind(R.id.friend4) View mFriend4;
    @Bind(R.id.friend5) View mFriend5;
    @Bind(R.id.friend6) View mFriend6;
    @Bind(R.id.friend7) View mFriend7;
    @Bind(R.id.friend8) View mFriend8;

    private String mUserID;


    public static FriendPageFragment newInstance(ArrayList<Friend> page, String userID) {
        Bundle args = new Bundle();

        // Entries past the eighth are ignored. A page of 3 fills ARG_FRIEND1 to ARG_FRIEND3 and
        // leaves keys 4 to 8 absent, which inflateFriendCell reads as null.
        int size = page.size();

        if (size > 0) {
            args.putSerializable(ARG_FRIEND1, page.get(0));
        }
        if (size > 1) {
            args.putSerializable(ARG_FRIEND2, page.get(1));
        }
        if (size > 2) {
            args.putSerializable(ARG_FRIEND3, page.get(2));
        }
        if (size > 3) {
            args.putSerializable(ARG_FRIEND4, page.get(3));
        }
        if (size > 4) {
            args.putSerializable(ARG_FRIEND5, page.get(4));
        }
        if (size > 5) {
            args.putSerializable(ARG_FRIEND6, page.get(5));
        }
        if (size > 6) {
            args.putSerializable(ARG_FRIEND7, page.get(6));
        }
        if (size > 7) {
            args.putSerializable(ARG_FRIEND8, page.get(7));
        }

        // Stored even when null, and onCreateView turns a null into an empty string.
        args.putSerializable(ARG_USER_ID, userID);

        FriendPageFragment fragment = new FriendPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend_list, container, false);

        // Binding has to come before inflateFriendCell, which dereferences each bound cell.
        ButterKnife.bind(this, rootView);

        // Cells follow list order, so mFriend1 shows page index 0.
        inflateFriendCell(ARG_FRIEND1, mFriend1);
        inflateFriendCell(ARG_FRIEND2, mFriend2);
        inflateFriendCell(ARG_FRIEND3, mFriend3);
        inflateFriendCell(ARG_FRIEND4, mFriend4);
        inflateFriendCell(ARG_FRIEND5, mFriend5);
        inflateFriendCell(ARG_FRIEND6, mFriend6);
        inflateFriendCell(ARG_FRIEND7, mFriend7);
        inflateFriendCell(ARG_FRIEND8, mFriend8);

        // Reading this after the cells are filled works because mUserID is only used inside click
        // listeners, which fire later.
        mUserID = (String) getArguments().getSerializable(ARG_USER_ID);
        // With an empty id, the click check is false unless a friend's Facebook id is also empty.
        if(mUserID == null){mUserID = "";}

        return rootView;
    }

    public void inflateFriendCell(String arg, View cell){
        final SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.friend_picture);
        TextView name = (TextView) cell.findViewById(R.id.friend_name);

        final Friend friend = (Friend) getArguments().getSerializable(arg);

        if(friend == null){
            // INVISIBLE rather than GONE keeps the cell's space, so a partial page has the same
            // layout as a full one.
            cell.setVisibility(View.INVISIBLE);
        } else{
            cell.setVisibility(View.VISIBLE);
            String url = friend.getAvatarURL();
            image.setImageURI(Uri.parse(url));
            name.setText(friend.getFirstName());
            // The listener captures this friend and reads mUserID when tapped, so it uses the
            // value set at the end of onCreateView.
            cell.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), OtherProfileActivity.class);
                intent.putExtra(USERID, friend.getFacebookID());
                // True when the tapped friend's Facebook id equals the page's user id.
                intent.putExtra(ISUSER, friend.getFacebookID().equals(mUserID));
                getActivity().startActivity(intent);
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the eight cell references through the matching binder's unbind.
        ButterKnife.unbind(this);
    }
}
