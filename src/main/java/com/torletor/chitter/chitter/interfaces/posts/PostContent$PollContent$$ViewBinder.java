/*
 * Binds the two-choice poll views of PollContent after the picture and text fields. The super.bind
 * call reaches up through the PictureContent and TextContent binders first. A poll layout
 * therefore needs postText and postPicture as well as all six poll ids, or binding fails.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class PostContent$PollContent$$ViewBinder<T extends PostContent.PollContent> extends PostContent$PictureContent$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Counts, percentages and buttons come in pairs, one of each for choice 1 and choice 2,
        // and every lookup is required.
        view = finder.findRequiredView(source, R.id.poll_choice1_count, "field 'mPollChoice1Count'");
        target.mPollChoice1Count = finder.castView(view, R.id.poll_choice1_count, "field 'mPollChoice1Count'");
        view = finder.findRequiredView(source, R.id.poll_choice2_count, "field 'mPollChoice2Count'");
        target.mPollChoice2Count = finder.castView(view, R.id.poll_choice2_count, "field 'mPollChoice2Count'");
        view = finder.findRequiredView(source, R.id.poll_choice1_percentage, "field 'mPollChoice1Percentage'");
        target.mPollChoice1Percentage = finder.castView(view, R.id.poll_choice1_percentage, "field 'mPollChoice1Percentage'");
        view = finder.findRequiredView(source, R.id.poll_choice2_percentage, "field 'mPollChoice2Percentage'");
        target.mPollChoice2Percentage = finder.castView(view, R.id.poll_choice2_percentage, "field 'mPollChoice2Percentage'");
        view = finder.findRequiredView(source, R.id.poll_choice1, "field 'mImageButton1'");
        target.mImageButton1 = finder.castView(view, R.id.poll_choice1, "field 'mImageButton1'");
        view = finder.findRequiredView(source, R.id.poll_choice2, "field 'mImageButton2'");
        target.mImageButton2 = finder.castView(view, R.id.poll_choice2, "field 'mImageButton2'");
    }

    /**
     * Clears the poll fields after the parent binders have cleared the picture and text fields.
     */
    public void unbind(T target) {
        super.unbind(target);
        target.mPollChoice1Count = null;
        target.mPollChoice2Count = null;
        target.mPollChoice1Percentage = null;
        target.mPollChoice2Percentage = null;
        target.mImageButton1 = null;
        target.mImageButton2 = null;
    }
}
