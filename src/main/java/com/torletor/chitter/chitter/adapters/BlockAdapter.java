/*
 * Holds its own list of BlockedUser rows, which refreshWith replaces as a whole and getView reads
 * by position; CustomBaseAdapter reaches the same list through getList. A row whose entry has no
 * user shows an empty name and a null picture address, and tapping it does nothing.
 */
package com.torletor.chitter.chitter.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.ApiObject;
import com.torletor.chitter.chitter.models.BlockedUser;
import com.torletor.chitter.chitter.views.dialogs.UnblockDialog;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows of the blocked-users list: the blocked person's picture and name. A tap asks whether to
 * unblock them (UnblockDialog).
 */
public class BlockAdapter extends CustomBaseAdapter {

    private final ArrayList<BlockedUser> mBlockedUsers = new ArrayList<>();

    public BlockAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<? extends ApiObject> getList() {
        return mBlockedUsers;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_blocked_user, parent, false);
        }
        BlockedUser blockedUser = mBlockedUsers.get(position);
        // The entry may carry no user, so the same null check guards the picture, the name and the
        // tap.
        String avatar = blockedUser.getUser() == null ? null : blockedUser.getUser().getAvatarURL();
        ((SimpleDraweeView) view.findViewById(R.id.blocked_user_picture)).setImageURI(avatar);
        ((TextView) view.findViewById(R.id.blocked_user_name))
                .setText(blockedUser.getUser() == null ? "" : blockedUser.getUser().getName());
        // A listener is set on every bind, so a recycled view drops the listener of the row it
        // showed before.
        view.setOnClickListener(v -> {
            if (blockedUser.getUser() != null) {
                UnblockDialog.showDialog(mActivity, blockedUser);
            }
        });
        return view;
    }

    @Override
    public void refreshWith(ArrayList<? extends ApiObject> objects) {
        mBlockedUsers.clear();
        // Callers must pass only BlockedUser objects; the cast is unchecked, so a wrong element
        // type shows up only when a row is read.
        mBlockedUsers.addAll((Collection<? extends BlockedUser>) objects);
        notifyDataSetChanged();
    }
}
