/*
 * Binds PictureContent's picture fields on top of the text field, which the TextContent binder
 * binds first through super.bind.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class PostContent$PictureContent$$ViewBinder<T extends PostContent.PictureContent> extends PostContent$TextContent$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.postPicture, "field 'postPicture'");
        target.postPicture = finder.castView(view, R.id.postPicture, "field 'postPicture'");
        // picture_wrapper is optional. findOptionalView gives null when the layout lacks it, so
        // postPictureWrapper may be null while postPicture may not.
        view = finder.findOptionalView(source, R.id.picture_wrapper, null);
        target.postPictureWrapper = view;
    }

    public void unbind(T target) {
        super.unbind(target);
        target.postPicture = null;
        target.postPictureWrapper = null;
    }
}
