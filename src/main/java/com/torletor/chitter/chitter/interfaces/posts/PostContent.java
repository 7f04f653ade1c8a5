/*
 * Wraps an inflated content layout and exposes its views through the PostViewInterfaces getters.
 * Each constructor passes the outer view up to BaseContent. BaseContent binds the annotated fields
 * through ButterKnife and keeps the outer view so that a holder's setContent can attach it. Each
 * subclass adds fields on top of its parent, so a layout used for PollContent must also contain
 * the text and picture ids.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

/**
 * Nested classes encapsulating the contents of a post, in inheritance order.
 *
 * See also {@link PostViewInterfaces}, {@link PostListViewHolder}, {@link DetailedPostViewHolder}.
 */
public class PostContent {

    public static class BaseContent implements PostViewInterfaces.BaseContentView {
        View mOuterView;

        /**
         * ButterKnife.bind picks the binder for the object's runtime class. This one call in the
         * base constructor therefore also fills the fields declared by TextContent, PictureContent
         * and PollContent.
         */
        public BaseContent(View outerView) {
            // The subclass fields have no initializers, and that is what keeps the values bound
            // here. An initializer would run after this constructor returns and overwrite them.
            ButterKnife.bind(this, outerView);
            mOuterView = outerView;
        }

        public View getOuterView() {
            return mOuterView;
        }
    }

    public static class TextContent extends BaseContent implements PostViewInterfaces.BasePost {
        @Bind(R.id.postText)
        TextView text;

        public TextContent(View outerView) {
            super(outerView);
        }

        @Override
        public TextView getTextView() {
            return text;
        }
    }

    public static class PictureContent extends TextContent implements PostViewInterfaces.BasePostWithPicture {
        @Bind(R.id.postPicture)
        ImageView postPicture;

        /**
         * May be null when the layout has no picture_wrapper, and getPostPictureWrapper passes
         * that null through.
         */
        @Nullable
        @Bind(R.id.picture_wrapper)
        View postPictureWrapper;

        public PictureContent(View outerView) {
            super(outerView);
        }

        @Override
        public ImageView getPictureView() {
            return postPicture;
        }

        @Override
        public View getPostPictureWrapper() {
            return postPictureWrapper;
        }

    }

    /**
     * Adds a two-choice poll, with a button, a count and a percentage for each choice.
     */
    public static class PollContent extends PictureContent implements PostViewInterfaces.BasePollView {
        @Bind(R.id.poll_choice1_count)
        TextView mPollChoice1Count;

        @Bind(R.id.poll_choice2_count)
        TextView mPollChoice2Count;

        @Bind(R.id.poll_choice1_percentage)
        TextView mPollChoice1Percentage;

        @Bind(R.id.poll_choice2_percentage)
        TextView mPollChoice2Percentage;

        @Bind(R.id.poll_choice1)
        ImageButton mImageButton1;

        @Bind(R.id.poll_choice2)
        ImageButton mImageButton2;

        public PollContent(View outerView) {
            super(outerView);
        }

        @Override
        public ImageButton getButton1() {
            return mImageButton1;
        }

        @Override
        public ImageButton getButton2() {
            return mImageButton2;
        }

        @Override
        public TextView getChoice1Percent() {
            return mPollChoice1Percentage;
        }

        @Override
        public TextView getChoice1Count() {
            return mPollChoice1Count;
        }

        @Override
        public TextView getChoice2Percent() {
            return mPollChoice2Percentage;
        }

        @Override
        public TextView getChoice2Count() {
            return mPollChoice2Count;
        }

    }

}
