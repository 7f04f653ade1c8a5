/*
 * Base adapter that places an optional header before a list of items and an optional footer after
 * it, leaving subclasses to build the holder for each of the three row kinds. getItemViewType maps
 * a position to a kind, onCreateViewHolder passes that kind to the matching abstract factory, and
 * getItem converts an adapter position back to a list index. updateItems replaces the list
 * contents in place.
 */
package com.torletor.chitter.chitter.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterRecyclerView<T> extends RecyclerView.Adapter {

    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_ITEM = 1;
    protected static final int TYPE_FOOTER = 2;

    /**
     * The reference never changes; updateItems edits the contents instead, so a list passed to the
     * second constructor is modified and must support clear and addAll.
     */
    private final List<T> mItems;
    private boolean mWithHeader;
    private boolean mWithFooter;

    public HeaderFooterRecyclerView(boolean withHeader, boolean withFooter) {
        mItems = new ArrayList<>();
        mWithHeader = withHeader;
        mWithFooter = withFooter;
    }

    public HeaderFooterRecyclerView(List<T> items, boolean withHeader, boolean withFooter) {
        mItems = items;
        mWithHeader = withHeader;
        mWithFooter = withFooter;
    }

    protected abstract RecyclerView.ViewHolder getItemView(LayoutInflater inflater,
                                                           ViewGroup container);

    protected abstract RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater,
                                                              ViewGroup container);

    protected abstract RecyclerView.ViewHolder getFooterView(LayoutInflater inflater,
                                                              ViewGroup container);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        RecyclerView.ViewHolder rowView;

        if (viewType == TYPE_ITEM) {
            rowView = getItemView(inflater, container);
        } else if (viewType == TYPE_HEADER) {
            rowView = getHeaderView(inflater, container);
        } else if (viewType == TYPE_FOOTER) {
            rowView = getFooterView(inflater, container);
        } else {
            // getItemViewType produces only the three type constants, so any other value signals a
            // subclass override gone astray.
            throw new RuntimeException("Invalid Type");
        }
        return rowView;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with both header and footer give 7 positions, with the header at 0 and
        // the footer at 6.
        int itemCount = mItems.size();
        if (mWithHeader) {
            itemCount++;
        }
        if (mWithFooter) {
            itemCount++;
        }
        return itemCount;
    }

    public List<T> getItems() {
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;
        // The header is checked first. With both flags set and no items the count is 2, so
        // position 0 is the header and position 1 the footer.
        if (mWithHeader && isPositionHeader(position)) {
            viewType = TYPE_HEADER;
        } else if (mWithFooter && isPositionFooter(position)) {
            viewType = TYPE_FOOTER;
        }
        return viewType;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Subtracts one only for a header; footer positions are not handled, so callers must pass item
     * positions. Example: with a header, position 3 reads index 2.
     */
    protected T getItem(int position) {
        if (mWithHeader) {
            return mItems.get(position - 1);
        } else {
            return mItems.get(position);
        }
    }

    /**
     * A null list is ignored and leaves the items unchanged. When notify is false the adapter is
     * not told of the change, so the caller must notify it before the view shows the new items.
     */
    public void updateItems(List<T> newItems, boolean notify) {
        if (newItems != null) {
            mItems.clear();
            mItems.addAll(newItems);
            if (notify) {
                this.notifyDataSetChanged();
            }
        }
    }

}
