/*
 * Declares small role interfaces for list code: models expose an id, a page of items, a name or an
 * image address, and views expose the widgets to fill. IListItemPresenter creates the view holders
 * and fills them, with a separate call for the selected item, which is how PlainAdapter binds
 * rows.
 */
package com.torletor.chitter.chitter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The small model, view and presenter roles that lists such as the game carousel are built from.
 */
public interface BaseMVP {

    interface IIdentifiableItemModel {
        long getUniqueIdentifier();
    }

    interface IPageModel<T> {
        ArrayList<T> getListItems();
    }

    interface IListItemPresenter<VH extends RecyclerView.ViewHolder, M> {
        void fillItem(VH vh, M model);

        void fillSelectedItem(VH vh, M model);

        VH createViewHolder(LayoutInflater inflater, ViewGroup parent);
    }

    interface iNameView {
        TextView getNameView();
    }

    interface iNameModel {
        String getName();
    }

    interface iImageView {
        SimpleDraweeView getImageView();
    }

    interface iImageModel {
        String getImageURL();
    }

    interface iClickableView {
        View getClickableView();
    }
}
