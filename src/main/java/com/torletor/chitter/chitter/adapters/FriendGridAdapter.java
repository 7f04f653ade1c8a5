/*
 * Feeds a staggered grid of friends whose first cell is a header view supplied by the caller and
 * stretched across every column. Adapter positions are offset by one from the friend list:
 * position 0 is the header, and position n shows friend n-1 with its first name and an avatar
 * loaded from its URL. Friend cells at positions 1 and 3 get a 50dp top margin, and every other
 * friend cell gets a top margin of zero.
 */
package com.torletor.chitter.chitter.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Friend;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class FriendGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_HEADER = 0;
    private static final int VIEW_NORMAL = 1;
    private List<Friend> items;
    private int size;
    private Activity mActivity;
    private View mHeaderView;

    public FriendGridAdapter(Activity activity, List<Friend> list, View headerView) {
        items = list;
        size = list.size();
        mHeaderView = headerView;
        mActivity = activity;
    }

    /**
     * Binding skips position 0, because the header view arrives ready-made and takes no data from
     * the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position != 0) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Example: position 4 shows items.get(3).
            Friend friend = items.get(position - 1);
            holder.itemView.setTag(friend);
            holder.text.setText(friend.getFirstName());
            holder.image.setImageURI(Uri.parse(friend.getAvatarURL()));

            // Fresh layout params replace the old ones on every bind, keeping the old side and
            // bottom margins. A recycled cell therefore never keeps a top margin left over from
            // its earlier position.
            if (position != 1 && position != 3) {
                final float scale = mActivity.getResources().getDisplayMetrics().density;
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                        viewHolder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams newLayoutParams =
                        new StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT,
                                WRAP_CONTENT);
                newLayoutParams.setMargins(layoutParams.leftMargin, 0,
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                viewHolder.itemView.setLayoutParams(newLayoutParams);
            } else {
                final float scale = mActivity.getResources().getDisplayMetrics().density;
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                        viewHolder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams newLayoutParams =
                        new StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT,
                                WRAP_CONTENT);
                // Example: at a display density of 2.0 the top margin is (int)(50 * 2.0) = 100 px,
                // which is 50dp.
                newLayoutParams.setMargins(layoutParams.leftMargin, (int) (50 * scale),
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                viewHolder.itemView.setLayoutParams(newLayoutParams);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder vh;
        // The header holder wraps the view given to the constructor instead of inflating a new
        // one.
        if (type == VIEW_HEADER) {
            vh  = new HeaderViewHolder(mHeaderView);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
                    .LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            // Full span makes the header stretch across all columns of the staggered grid.
            layoutParams.setFullSpan(true);
            vh.itemView.setLayoutParams(layoutParams);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_friend, viewGroup, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty friend list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, matching the single slot added in getItemCount.
        if (position == 0) {
            return VIEW_HEADER;
        }
        return VIEW_NORMAL;
    }

    /**
     * Holds the avatar and name views of a friend cell, looked up once when the item_friend layout
     * is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView text;

        public ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.profile_picture);
            text = (TextView) view.findViewById(R.id.user_name);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

}
