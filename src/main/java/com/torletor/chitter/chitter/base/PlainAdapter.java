package com.torletor.chitter.chitter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over a list of models with one selected item. A presenter creates the
 * view holders and fills them, the selected one through fillSelectedItem.
 */
public class PlainAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseMVP.IListItemPresenter<RecyclerView.ViewHolder, T> mPresenter;
    private final ArrayList<T> mItems = new ArrayList<>();
    private int mSelectedItem = 0;

    @SuppressWarnings("unchecked")
    public <VH extends RecyclerView.ViewHolder> PlainAdapter(BaseMVP.IListItemPresenter<VH, T> presenter) {
        // The holders given to the presenter are always the ones it created itself.
        mPresenter = (BaseMVP.IListItemPresenter<RecyclerView.ViewHolder, T>) presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mPresenter.createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == mSelectedItem) {
            mPresenter.fillSelectedItem(holder, mItems.get(position));
        } else {
            mPresenter.fillItem(holder, mItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces the items with the page's; a page without items leaves the adapter empty.
     */
    public void updateData(BaseMVP.IPageModel<T> page) {
        mItems.clear();
        if (page != null && page.getListItems() != null) {
            mItems.addAll(page.getListItems());
        }
        notifyDataSetChanged();
    }

    public void setSelecteditem(int position) {
        int old = mSelectedItem;
        mSelectedItem = position;
        if (old != position && old >= 0 && old < mItems.size()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < mItems.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * The selected model, or null when nothing is at the selected position.
     */
    public T getSelectedItem() {
        if (mSelectedItem < 0 || mSelectedItem >= mItems.size()) {
            return null;
        }
        return mItems.get(mSelectedItem);
    }

    /**
     * The index of the item, or -1 when it is not in the list.
     */
    public int getPosition(T item) {
        return mItems.indexOf(item);
    }
}
