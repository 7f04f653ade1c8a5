/*
 * Binds one post's data to Android views reached through the getters of PostViewInterfaces, for
 * list rows, detailed screens and claimed posts. Each public fill method first runs a base routine
 * for its layout, covering domain, tags, time, votes and clicks. It then runs content setters for
 * picture posts, text-game posts or polls. The refresh methods rerun only the time, vote and poll
 * parts. Every setter reads the single post field and writes visibility, text, images and
 * listeners, and many set both branches of a state or clear listeners so reused views lose the
 * previous post's state. Poll setters cast post to PollPost, so they may only be reached with poll
 * posts.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.interfaces.SimpleContextInterface;
import com.torletor.chitter.chitter.interfaces.pictures.CroppedTransformer;
import com.torletor.chitter.chitter.interfaces.pictures.PictureGifController;
import com.torletor.chitter.chitter.models.Image;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.models.Tag;
import com.torletor.chitter.chitter.models.TextGamePost;
import com.torletor.chitter.chitter.views.dialogs.OpenImageDialog;
import com.torletor.chitter.chitter.views.dialogs.TagDialog;

/**
 * One controller wraps one post. The context interface supplies the resources, colours and display
 * metrics used for sizing, and is handed to the image loaders and dialogs.
 */
public class PostViewController {
    /**
     * Source of the Context for drawables, colours, display metrics, picture loading and dialogs.
     */
    private SimpleContextInterface ci;
    /**
     * The post every setter reads, and the object passed to the vote, choice, click and overflow
     * actions.
     */
    private Post post;

    public PostViewController(SimpleContextInterface contextInterface, Post post) {
        this.ci = contextInterface;
        this.post = post;
    }

    public Post getPost() { return post; }

    /**
     * Shared binding for every list row type. The content-specific fill methods call it first and
     * then add their own parts.
     */
    private void fillBasePostListView(PostViewInterfaces.PostListView postListView){
        setDomain(postListView);
        setTimeSinceCreated(postListView);
        setVotes(postListView);
        setTags(postListView);
        setVoteArrows(postListView);
        setReplyCount(postListView);
        setTopReply(postListView);
        setPostClick(postListView);
        setPostLongClick(postListView);
        setOverflowClick(postListView);
    }

    /**
     * In the list layout setText runs before setAdjustedLineLength, which then caps the same text
     * view at 6 or 20 lines depending on whether any vote UI is shown.
     */
    public void fillListPostView(PostViewInterfaces.PostListView<PostContent.PictureContent> postListView){
        fillBasePostListView(postListView);
        setText(postListView.getContent());
        setAdjustedLineLength(postListView.getContent());
        setCroppedPicture(postListView.getContent());
    }

    /**
     * Requires post to be a PollPost, because the overlay, caption and choice setters cast it.
     * setChoosenOverlay applies its colour filter to the same picture view that setCroppedPicture
     * loads into.
     */
    public void fillListPollView(PostViewInterfaces.PostListView<PostContent.PollContent> postListView){
        fillBasePostListView(postListView);
        setCroppedPicture(postListView.getContent());
        setChoosenOverlay(postListView.getContent(), false);
        setTextPollPost(postListView.getContent());
        setChoiceButton(postListView.getChoiceAction(), postListView.getContent());
    }

    /**
     * List binding for text-game posts: cropped picture plus the caption, which is shown only if
     * post is a TextGamePost.
     */
    public void fillListGamePostView(PostViewInterfaces.PostListView<PostContent.PictureContent> textPostListView){
        fillBasePostListView(textPostListView);
        setCroppedPicture(textPostListView.getContent());
        setTextGamePost(textPostListView.getContent());
    }

    /**
     * Shared binding for the detailed screen. It sets no reply count, top reply or click
     * listeners, unlike the list base.
     */
    private void fillBaseDetailedPostView(PostViewInterfaces.DetailedPostView detailedPostView){
        setDomain(detailedPostView);
        setTags(detailedPostView);
        setTimeSinceCreated(detailedPostView);
        setVotes(detailedPostView);
        setVoteArrows(detailedPostView);
    }

    /**
     * Passing true to setPictureDetailedView lets a tap on the picture open the full image, when
     * the post has one.
     */
    public void fillDetailedPostView(PostViewInterfaces.DetailedPostView<PostContent.PictureContent> detailedPostView){
        fillBaseDetailedPostView(detailedPostView);
        setPictureDetailedView(detailedPostView.getContent(), true);
        setText(detailedPostView.getContent());
    }

    public void fillDetailedTextGamePostView(PostViewInterfaces.DetailedPostView<PostContent.PictureContent> detailedPostView){
        fillBaseDetailedPostView(detailedPostView);
        setTextGamePost(detailedPostView.getContent());
        setPictureDetailedView(detailedPostView.getContent(), true);
    }

    /**
     * The same poll sequence as the list version, but with the uncropped detailed picture.
     * Requires a PollPost.
     */
    public void fillDetailedPollPostView(PostViewInterfaces.DetailedPostView<PostContent.PollContent> detailedPostView){
        fillBaseDetailedPostView(detailedPostView);
        setPictureDetailedView(detailedPostView.getContent(), true);
        setTextPollPost(detailedPostView.getContent());
        setChoosenOverlay(detailedPostView.getContent(), false);
        setChoiceButton(detailedPostView.getChoiceAction(), detailedPostView.getContent());
    }

    /**
     * Rebinds only the parts that change after the first fill, the elapsed time, count and arrow
     * states, without reloading the picture.
     */
    public void refreshDetailedPostView(PostViewInterfaces.DetailedPostView detailedPostView){
        setTimeSinceCreated(detailedPostView);
        setVotes(detailedPostView);
        setVoteArrows(detailedPostView);
    }

    /**
     * Re-reads the user's choice, so a detailed poll can be redrawn after a choice without a full
     * refill; false means the overlay is applied with no animation.
     */
    public void refreshDetailedPollView(PostViewInterfaces.DetailedPostView<PostContent.PollContent> detailedPostView){
        setChoosenOverlay(detailedPostView.getContent(), false);
        setChoiceButton(detailedPostView.getChoiceAction(), detailedPostView.getContent());
    }

    /**
     * Base for claimed posts: author name, trophy, absolute date instead of elapsed time, vote
     * count without arrows, click and tag.
     */
    public void fillBaseClaimedPost(PostViewInterfaces.ClaimedPostView claimedPostView){
        setName(claimedPostView);
        setTrophy(claimedPostView);
        setDate(claimedPostView);
        setVotes(claimedPostView);
        setPostClick(claimedPostView);
        setTags(claimedPostView);
    }

    /**
     * false stops the picture from opening a full-image dialog in the claimed layout.
     */
    public void fillClaimedPostView(PostViewInterfaces.ClaimedPostView<PostContent.PictureContent> claimedPost){
        fillBaseClaimedPost(claimedPost);
        setText(claimedPost.getContent());
        setPictureDetailedView(claimedPost.getContent(), false);
    }

    public void fillClaimedTextGameView(PostViewInterfaces.ClaimedPostView<PostContent.PictureContent> claimedPost){
        fillBaseClaimedPost(claimedPost);
        setTextGamePost(claimedPost.getContent());
        setPictureDetailedView(claimedPost.getContent(), false);
    }

    /**
     * Claimed polls always show the results in the neutral claimed style, and both choice buttons
     * are removed from the layout with GONE.
     */
    public void fillClaimedPollView(PostViewInterfaces.ClaimedPostView<PostContent.PollContent> claimedPost){
        fillBaseClaimedPost(claimedPost);
        setTextPollPost(claimedPost.getContent());
        setPictureDetailedView(claimedPost.getContent(), false);
        setClaimedChoosenOverlay(claimedPost.getContent());
        claimedPost.getContent().getButton1().setVisibility(View.GONE);
        claimedPost.getContent().getButton2().setVisibility(View.GONE);

    }

    /**
     * Sets the two poll buttons' enabled state, backgrounds and listeners from the post's
     * canChoose flag and stored choice. The user choice is null when nothing is chosen, and 1 or 2
     * after a choice.
     */
    private void setChoiceButton(PostActionInterfaces.ItemChoose actions, PostViewInterfaces.BasePollView content){

        // Drawables are loaded per call from the current context. The null selector is loaded
        // twice so each button gets its own Drawable object.
        final Drawable DISABLED = ContextCompat.getDrawable(ci.getContext(), R.drawable.poll_disabled);
        final Drawable NULL_SELECTOR = ContextCompat.getDrawable(ci.getContext(), R.drawable.poll_null);
        final Drawable NULL_SELECTOR2 = ContextCompat.getDrawable(ci.getContext(), R.drawable.poll_null);
        final Drawable NOT_SELECTED = ContextCompat.getDrawable(ci.getContext(), R.drawable.poll_not_selected);
        final Drawable SELECTED = ContextCompat.getDrawable(ci.getContext(), R.drawable.poll_selected);

        // A recycled row drops the listeners set for the poll it showed before; only an open
        // choice below sets new ones.
        content.getButton1().setOnClickListener(null);
        content.getButton2().setOnClickListener(null);
        // When the poll is open and unanswered, both buttons get listeners. When it is answered,
        // the buttons show the stored choice with no listeners. When it is closed, both are
        // disabled.
        if (((PollPost)post).canChoose()){
            content.getButton1().setEnabled(true);
            content.getButton2().setEnabled(true);
            if (((PollPost)post).getUserChoice() == null){
                content.getButton1().setBackground(NULL_SELECTOR);
                content.getButton2().setBackground(NULL_SELECTOR2);
                // The null check inside the listener runs at tap time. Once the choice is stored
                // on post, further taps on either button do nothing.
                content.getButton1().setOnClickListener(v->{
                    if (((PollPost)post).getUserChoice() == null) {
                        actions.itemChoose((PollPost)post, 1);
                        content.getButton1().setBackground(SELECTED);
                        content.getButton2().setBackground(NOT_SELECTED);
                        // setChoosenOverlay reads the choice back from post. Counts and the
                        // overlay appear only if itemChoose has stored the choice before
                        // returning; otherwise that method hides them.
                        setChoosenOverlay(content, true);
                    }
                });
                content.getButton2().setOnClickListener(v->{
                    if (((PollPost)post).getUserChoice() == null) {
                        actions.itemChoose((PollPost)post, 2);
                        content.getButton1().setBackground(NOT_SELECTED);
                        content.getButton2().setBackground(SELECTED);
                        setChoosenOverlay(content, true);
                    }
                });

            } else if (((PollPost)post).getUserChoice() == 1){
                // Both buttons are made visible again here, since the claimed poll layout hides
                // them with GONE.
                content.getButton1().setVisibility(View.VISIBLE);
                content.getButton2().setVisibility(View.VISIBLE);
                content.getButton1().setBackground(SELECTED);
                content.getButton2().setBackground(NOT_SELECTED);
            } else if (((PollPost)post).getUserChoice() == 2){
                content.getButton1().setVisibility(View.VISIBLE);
                content.getButton2().setVisibility(View.VISIBLE);
                content.getButton1().setBackground(NOT_SELECTED);
                content.getButton2().setBackground(SELECTED);
            }
        } else {
            // Closed poll: both buttons are disabled and share the DISABLED drawable. Their
            // listeners were already cleared above.
            content.getButton1().setEnabled(false);
            content.getButton2().setEnabled(false);
            content.getButton1().setBackground(DISABLED);
            content.getButton2().setBackground(DISABLED);
        }
    }

    /**
     * Results display for claimed polls. It always shows both counts and percentages in grey and
     * applies the static overlay, whether or not the user chose, so neither side is highlighted.
     */
    private void setClaimedChoosenOverlay(PostViewInterfaces.BasePollView content){
        final int DARK_GREY = ContextCompat.getColor(ci.getContext(), R.color.ActionBarText);
        final int OVERLAY = ContextCompat.getColor(ci.getContext(), R.color.transparent_white);

        content.getChoice1Count().setVisibility(View.VISIBLE);
        content.getChoice1Percent().setVisibility(View.VISIBLE);
        content.getChoice2Count().setVisibility(View.VISIBLE);
        content.getChoice2Percent().setVisibility(View.VISIBLE);
        // The count and percentage values are passed straight to setText, as the poll model
        // returns them.
        content.getChoice1Count().setText(((PollPost)post).getChoice1Count());
        content.getChoice2Count().setText(((PollPost)post).getChoice2Count());
        content.getChoice1Percent().setText(((PollPost)post).getChoice1Percentage());
        content.getChoice2Percent().setText(((PollPost)post).getChoice2Percentage());

        content.getChoice1Count().setTextColor(DARK_GREY);
        content.getChoice1Percent().setTextColor(DARK_GREY);
        content.getChoice2Count().setTextColor(DARK_GREY);
        content.getChoice2Percent().setTextColor(DARK_GREY);
        content.getPictureView().setColorFilter(OVERLAY);
    }

    /**
     * With no stored choice it hides all result views and removes the picture filter. Otherwise it
     * shows the results and highlights the chosen side in purple. just_changed adds a fade of the
     * picture overlay and a pulse on the chosen percentage.
     */
    private void setChoosenOverlay(PostViewInterfaces.BasePollView content, boolean just_changed){
        if (((PollPost)post).getUserChoice() == null){
            content.getChoice1Count().setVisibility(View.GONE);
            content.getChoice1Percent().setVisibility(View.GONE);
            content.getChoice2Count().setVisibility(View.GONE);
            content.getChoice2Percent().setVisibility(View.GONE);
            content.getPictureView().clearColorFilter();
        } else {
            final int DARK_PURPLE = ContextCompat.getColor(ci.getContext(), R.color.Purple);
            final int DARK_GREY = ContextCompat.getColor(ci.getContext(), R.color.ActionBarText);
            final int OVERLAY = ContextCompat.getColor(ci.getContext(), R.color.transparent_white);
            final int LIGHT_OVERLAY = ContextCompat.getColor(ci.getContext(), R.color.lighter_white);

            if (just_changed){
                // ArgbEvaluator interpolates each colour channel separately. Plain integer
                // interpolation between two packed ARGB values would pass through unrelated
                // colours.
                ValueAnimator anim = new ValueAnimator();
                anim.setIntValues(LIGHT_OVERLAY, OVERLAY);
                anim.setEvaluator(new ArgbEvaluator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each animation frame sets the interpolated colour as the picture's
                        // filter. After 500 ms it rests on OVERLAY, the same filter the
                        // non-animated branch sets directly.
                        content.getPictureView().setColorFilter((Integer)valueAnimator.getAnimatedValue());
                    }
                });
                anim.setDuration(500);
                anim.start();
                // A choice of 1, or any value below it, counts as the first option; every other
                // value counts as the second. The same rule picks the purple side below.
                if (((PollPost)post).getUserChoice() <= 1) {
                    YoYo.with(Techniques.Pulse)
                            .delay(0)
                            .duration(500)
                            .playOn(content.getChoice1Percent());
                } else {
                    YoYo.with(Techniques.Pulse)
                            .delay(0)
                            .duration(500)
                            .playOn(content.getChoice2Percent());
                }
            } else {
                content.getPictureView().setColorFilter(OVERLAY);
            }

            content.getChoice1Count().setVisibility(View.VISIBLE);
            content.getChoice1Percent().setVisibility(View.VISIBLE);
            content.getChoice2Count().setVisibility(View.VISIBLE);
            content.getChoice2Percent().setVisibility(View.VISIBLE);
            content.getChoice1Count().setText(((PollPost)post).getChoice1Count());
            content.getChoice2Count().setText(((PollPost)post).getChoice2Count());
            content.getChoice1Percent().setText(((PollPost)post).getChoice1Percentage());
            content.getChoice2Percent().setText(((PollPost)post).getChoice2Percentage());

            // The chosen side is purple and the other grey. For example, a stored choice of 2
            // gives grey choice-1 texts and purple choice-2 texts.
            if (((PollPost)post).getUserChoice() <= 1){
                content.getChoice1Count().setTextColor(DARK_PURPLE);
                content.getChoice1Percent().setTextColor(DARK_PURPLE);
                content.getChoice2Count().setTextColor(DARK_GREY);
                content.getChoice2Percent().setTextColor(DARK_GREY);
            } else {
                content.getChoice1Count().setTextColor(DARK_GREY);
                content.getChoice1Percent().setTextColor(DARK_GREY);
                content.getChoice2Count().setTextColor(DARK_PURPLE);
                content.getChoice2Percent().setTextColor(DARK_PURPLE);
            }
        }
    }

    /**
     * A null or empty author name removes the name view from the layout, so no blank row is left.
     */
    private void setName(PostViewInterfaces.ClaimedPostView claimedPostView){
        String name = post.getAuthorName();
        if (name != null && !name.isEmpty()) {
            claimedPostView.getUserNameView().setVisibility(View.VISIBLE);
            claimedPostView.getUserNameView().setText(name);
        } else {
            claimedPostView.getUserNameView().setVisibility(View.GONE);
        }
    }

    /**
     * The trophy shows only from 10 votes up. For example, 9 votes hides it, while 10 votes shows
     * the drawable Notification.getUpVoteTrophyDrawable returns for 10.
     */
    private void setTrophy(PostViewInterfaces.ClaimedPostView claimedPostView){
        if (post.getVotes() < 10) {
            claimedPostView.getTrophyView().setVisibility(View.GONE);
            return;
        }

        claimedPostView.getTrophyView().setVisibility(View.VISIBLE);
        Drawable trophyResource = ContextCompat.getDrawable(ci.getContext(), Notification.getUpVoteTrophyDrawable(post.getVotes()));
        claimedPostView.getTrophyView().setImageDrawable(trophyResource);
    }

    /**
     * A null or empty text removes the text view with GONE, so an image-only post has no blank
     * text gap.
     */
    private void setText(PostViewInterfaces.BasePost basePost){
        if (post.getText() == null || post.getText().isEmpty()) {
            basePost.getTextView().setVisibility(View.GONE);
        } else {
            basePost.getTextView().setText(post.getText());
            basePost.getTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when post is a TextGamePost. Otherwise the text view keeps whatever text and
     * visibility it already had.
     */
    private void setTextGamePost(PostViewInterfaces.BasePost basePost){
        if (post instanceof TextGamePost) {
            basePost.getTextView().setText(((TextGamePost)post).getCaption());
            basePost.getTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when post is a PollPost. Any other post leaves the text view unchanged.
     */
    private void setTextPollPost(PostViewInterfaces.BasePost basePost){
        if (post instanceof PollPost) {
            basePost.getTextView().setText(((PollPost)post).getCaption());
            basePost.getTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The domain group shows only when the post allows it, has a domain, and that domain has a
     * name. The label shown is the full name, not the checked name.
     */
    private void setDomain(PostViewInterfaces.DomainView domainView){
        //update domain view
        if (post.isDomainVisible() && post.getDomain() != null && post.getDomain().getName() != null) {
            domainView.getDomainViewGroup().setVisibility(View.VISIBLE);
            domainView.getDomainView().setText(post.getDomain().getFullName());
        } else {
            domainView.getDomainViewGroup().setVisibility(View.GONE);
        }
    }

    /**
     * Absolute date in the device's default locale, medium style. Claimed posts use this instead
     * of the elapsed time.
     */
    private void setDate(PostViewInterfaces.DateView dateView){
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        String date = dateFormat.format(post.getTime());
        dateView.getDateView().setText(date);
    }

    private void setTimeSinceCreated(PostViewInterfaces.TimeSinceView timeSinceView){
        // Concatenating with an empty string turns whatever timeSincePost returns into text.
        String timeSince = "" + post.timeSincePost();
        timeSinceView.getTimeSinceView().setText(timeSince);
    }

    /**
     * Hidden counts use INVISIBLE, not GONE, so the vote column keeps its width and nearby views
     * do not shift.
     */
    private void setVotes(PostViewInterfaces.VoteText votePair){
        if (!post.showVotes()) {
            votePair.getVoteTextView().setVisibility(View.INVISIBLE);
        } else {
            votePair.getVoteTextView().setVisibility(View.VISIBLE);
            votePair.getVoteTextView().setText(String.valueOf(post.getVotes()));
        }
    }

    /**
     * List-row picture. Without a thumbnail, both the wrapper and the image view are removed, and
     * Glide.clear drops any image load still attached to a reused view.
     */
    private void setCroppedPicture(PostViewInterfaces.PostPictureWithWrapper postPicture) {
        if (!post.thumbnailExists()) {
            postPicture.getPostPictureWrapper().setVisibility(View.GONE);

            Glide.clear(postPicture.getPictureView());
            postPicture.getPictureView().setVisibility(View.GONE);
        } else {
            postPicture.getPostPictureWrapper().setVisibility(View.VISIBLE);

            // The crop box is the screen width less 10dp on each side, by 242dp high. On a screen
            // with density 2.0 and 1080 px width: margins 20, width 1080 - 40 = 1040, height 484.
            // Casting the float results to int truncates fractions.
            DisplayMetrics metrics = ci.getContext().getResources().getDisplayMetrics();
            int margins = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            int cropWidth = metrics.widthPixels - (margins * 2);
            int cropHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 242, metrics);

            CroppedTransformer croppedTransformer = new CroppedTransformer(cropWidth, cropHeight);
            PictureGifController pictureController = new PictureGifController(ci, croppedTransformer);

            pictureController.loadImageIntoView(post.mThumbnail, postPicture.getPictureView());
        }
    }

    /**
     * Full-size picture for detailed and claimed layouts. The view's height comes from the image
     * the post picks for the screen size. Without a thumbnail the image stays null and is still
     * passed to the loader.
     */
    private void setPictureDetailedView(PostViewInterfaces.PostPictureView postPictureView, boolean viewFull) {
        //view for detailed postView
        PictureGifController pictureController = new PictureGifController(ci);
        Image image = null;

        if (post.thumbnailExists()) {
            DisplayMetrics metrics = ci.getContext().getResources().getDisplayMetrics();
            image = post.getImage(metrics.widthPixels, metrics.heightPixels);

            // The cast requires the picture view to sit inside a RelativeLayout. Another parent
            // type throws ClassCastException.
            RelativeLayout.LayoutParams postPictureParams = (RelativeLayout.LayoutParams)postPictureView.getPictureView().getLayoutParams();
            postPictureParams.height = image.getHeight();

            // With no text below the picture, its margins are zeroed so no empty spacing is left.
            // With text, the margins from the layout are kept.
            if (post.getText() == null || post.getText().isEmpty()) {
                postPictureParams.setMargins(0, 0, 0, 0);
            }
            postPictureView.getPictureView().setLayoutParams(postPictureParams);

            // The tap-to-enlarge listener is set only when a full image exists and the caller
            // passed true. The dialog opens the full image's URL on a transparent window
            // background.
            if (post.imageExists() && viewFull) {
                //show full image
                postPictureView.getPictureView().setOnClickListener(v -> {
                    OpenImageDialog openImageDialog = new OpenImageDialog(ci.getContext(), post.mImage.getUrl());
                    openImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    openImageDialog.show();
                });
            }
        }

        pictureController.loadImageIntoView(image, postPictureView.getPictureView());
    }

    /**
     * Rows that show any vote UI cap the text at 6 lines. Rows with no votes or arrows allow up to
     * 20.
     */
    private void setAdjustedLineLength(PostViewInterfaces.BasePost basePost){
        if (post.showVotes() || post.showUpvote() || post.showDownvote()) {
            basePost.getTextView().setMaxLines(6);
        } else {
            basePost.getTextView().setMaxLines(20);
        }

    }

    /**
     * Only the first tag is shown. An absent, empty or null-text first tag hides the whole holder
     * group.
     */
    private void setTags(PostViewInterfaces.TagView tagPair){
        if (post.getTags() != null && !post.getTags().isEmpty()) {
            final Tag tag = post.getTags().get(0);

            if (tag == null || tag.getText() == null) {
                tagPair.getTagHolderViewGroup().setVisibility(View.GONE);
                return;
            }

            tagPair.getTagHolderViewGroup().setVisibility(View.VISIBLE);

            tagPair.getTagView().setText(tag.getText());

            // The tag view's background must be a GradientDrawable, so only its fill colour is
            // changed and the shape from the layout is kept.
            GradientDrawable drawable = (GradientDrawable)tagPair.getTagView().getBackground();
            drawable.setColor(tag.getColor());

            // The tag opens a dialog only when both the dialog title and text are non-empty.
            // Otherwise the listener is cleared so a reused view does not open the previous tag's
            // dialog.
            if (!tag.getDialogTitle().isEmpty() && !tag.getDialogText().isEmpty()) {
                tagPair.getTagView().setOnClickListener(v -> {
                    TagDialog.showDialog(ci.getContext(), tag);
                });
            } else {
                tagPair.getTagView().setOnClickListener(null);
            }
        } else {
            tagPair.getTagHolderViewGroup().setVisibility(View.GONE);
        }
    }

    /**
     * Arrow state reflects the post. A selected arrow means the post is no longer upvoteable or
     * downvoteable in that direction. With voting disabled, both arrows are removed and their
     * listeners cleared.
     */
    private void setVoteArrows(PostViewInterfaces.VoteView votePair){
        if (!post.isVotingEnabled()) {
            votePair.getUpvoteButton().setVisibility(View.GONE);
            votePair.getDownvoteButton().setVisibility(View.GONE);

            votePair.getUpvoteButton().setOnClickListener(null);
            votePair.getDownvoteButton().setOnClickListener(null);
        } else {
            if (post.showUpvote()) {
                votePair.getUpvoteButton().setVisibility(View.VISIBLE);

                if (post.isUpvoteable()) {
                    votePair.getUpvoteButton().setSelected(false);
                } else {
                    votePair.getUpvoteButton().setSelected(true);
                }

                // The selection is flipped before upvote(post) runs, and the count is read after
                // it. So any change the action makes to post synchronously shows up at once.
                votePair.getUpvoteButton().setOnClickListener(v -> {
                    // Voting is checked again at tap time because the post can change after
                    // binding.
                    if (post.isVotingEnabled()) {
                        if (post.isUpvoteable()) {
                            votePair.getUpvoteButton().setSelected(true);
                            votePair.getDownvoteButton().setSelected(false);
                        } else {
                            votePair.getUpvoteButton().setSelected(false);
                        }

                        votePair.getVoteActions().upvote(post);
                        votePair.getVoteTextView().setText(String.valueOf(post.getVotes()));
                        // The bounce plays only when, after the action, the post can no longer be
                        // upvoted and is marked as a special vote.
                        if (!post.isUpvoteable() && post.isSpecialVote()) {
                            YoYo.with(Techniques.Bounce)
                                    .delay(0)
                                    .duration(1000)
                                    .playOn(votePair.getVoteTextView());
                        }
                    }
                });
            } else {
                votePair.getUpvoteButton().setVisibility(View.GONE);
                votePair.getUpvoteButton().setOnClickListener(null);
            }

            if (post.showDownvote()) {
                votePair.getDownvoteButton().setVisibility(View.VISIBLE);

                if (post.isDownvoteable()) {
                    votePair.getDownvoteButton().setSelected(false);
                } else {
                    votePair.getDownvoteButton().setSelected(true);
                }

                // Mirrors the upvote listener: it sets the downvote arrow and clears the upvote
                // arrow, or just deselects the downvote arrow, then refreshes the count. It has no
                // special-vote animation.
                votePair.getDownvoteButton().setOnClickListener(v -> {
                    if (post.isVotingEnabled()) {
                        if (post.isDownvoteable()) {
                            votePair.getUpvoteButton().setSelected(false);
                            votePair.getDownvoteButton().setSelected(true);
                        } else {
                            votePair.getDownvoteButton().setSelected(false);
                        }

                        votePair.getVoteActions().downvote(post);
                        votePair.getVoteTextView().setText(String.valueOf(post.getVotes()));
                    }
                });
            } else {
                votePair.getDownvoteButton().setVisibility(View.GONE);
                votePair.getDownvoteButton().setOnClickListener(null);
            }
        }
    }

    /**
     * The label is the count plus the post's reply name, or for SnapshotChallenge its submission
     * name. "s" is appended unless the count is exactly 1: 1 gives "1 " plus the name, and 3 gives
     * "3 " plus the name and "s".
     */
    private void setReplyCount(PostViewInterfaces.ReplyCountView replyCountPair){
        int replies = post.getReplyCount();
        String replyName;
        if (post instanceof SnapshotChallenge) {
            replyName = ((SnapshotChallenge) post).getSubmissionName();
        } else {
            replyName = post.getReplyName();
        }

        if (replies != 1) {
            replyName += "s";
        }

        //update reply count view
        if (replies > 0) {
            replyCountPair.getReplyCountGroup().setVisibility(View.VISIBLE);
            replyCountPair.getReplyCountView().setText(replies + " " + replyName);
        } else if (post.isCommentingEnabled()) {
            replyCountPair.getReplyCountGroup().setVisibility(View.VISIBLE);
            replyCountPair.getReplyCountView().setText(post.getReplyCTA());
        } else {
            replyCountPair.getReplyCountGroup().setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The top reply is hidden when there is none, when its votes are below -4, or when the post
     * reports no replies. For example, -5 votes hides it and -4 shows it.
     */
    private void setTopReply(PostViewInterfaces.ReplyView replyPair){
        if (post.getTopComment() == null || post.getTopComment().getVotes() < -4 || post.getReplyCount() < 1) {
            replyPair.getReplyViewGroup().setVisibility(View.GONE);
        } else {
            final Reply reply = post.getTopComment();
            replyPair.getReplyViewGroup().setVisibility(View.VISIBLE);
            // The reply author's picture replaces the OP thumbnail when the reply has one;
            // otherwise the OP thumbnail is shown.
            if (reply.getAuthorImage() != null) {
                replyPair.getOPThumbView().setVisibility(View.GONE);
                replyPair.getAuthorThumbView().setVisibility(View.VISIBLE);

                Uri authorPicture = Uri.parse(reply.getAuthorImage());
                replyPair.getAuthorThumbView().setImageURI(authorPicture);
            } else {
                replyPair.getOPThumbView().setVisibility(View.VISIBLE);
                replyPair.getAuthorThumbView().setVisibility(View.GONE);
            }

            // The listener is set even when the author picture is hidden. It opens a profile only
            // if the reply has an author, and passes the post, not the reply, to the action.
            replyPair.getAuthorThumbView().setOnClickListener(v -> {
                if (reply.getAuthor() != null) {
                    replyPair.getOpenProfileAction().openProfile(post);
                }
            });

            // The reply name is wrapped in bold HTML tags and fromHtml parses the whole string.
            // With text the line reads name, dash and text; with none it is just the bold name.
            String htmlString = "<b>" + reply.getName() + "</b> ";

            String replyText = reply.getText();

            replyPair.getChallengeAnnotationView().setVisibility(View.GONE);
            // For SnapshotChallenge the reply text moves to the annotation view, and the reply
            // line is left with only the name.
            if (post instanceof SnapshotChallenge) {
                if (reply.getText() == null || reply.getText().isEmpty()) {
                    replyText = "";
                } else {
                    replyPair.getChallengeAnnotationView().setVisibility(View.VISIBLE);
                    replyPair.getChallengeAnnotationView().setText(reply.getText());
                    replyText = "";
                }
            }

            if (replyText != null && !replyText.isEmpty()) {
                htmlString += "- " + replyText;
            }

            Spanned htmlText = Html.fromHtml(htmlString);
            replyPair.getReplyTextView().setText(htmlText);

            // Both this view and the group below must have RelativeLayout and LinearLayout parents
            // respectively, for the casts to hold.
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)replyPair.getReplyPictureView().getLayoutParams();
            DisplayMetrics metrics = ci.getContext().getResources().getDisplayMetrics();

            // With a thumbnail, challenge replies take half the screen each way, and others a
            // fixed dp size. For example, on 1080x1920 px challenge replies get 540x960, and
            // others at density 2.0 get 451 wide by 241 high.
            if (reply.thumbnailExists()) {
                if (post instanceof SnapshotChallenge) {
                    imageParams.height = (int)(metrics.heightPixels * 0.5);
                    imageParams.width = (int)(metrics.widthPixels * 0.5);
                } else {
                    imageParams.width = (int)(225.5 * metrics.density);
                    imageParams.height = (int)(120.5 * metrics.density);
                }

                LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams)replyPair.getReplyPictureViewGroup().getLayoutParams();
                // The wrapping group is made as wide as the picture so it hugs the resized image.
                groupParams.width = imageParams.width;

                replyPair.getReplyPictureViewGroup().setLayoutParams(groupParams);
                replyPair.getReplyPictureView().setLayoutParams(imageParams);
            }

            // Without a thumbnail the sizes come from the existing layout params, which may hold
            // values from a post this view showed earlier.
            CroppedTransformer croppedTransformer = new CroppedTransformer(imageParams.width, imageParams.height);
            PictureGifController pictureController = new PictureGifController(ci, croppedTransformer);
            pictureController.loadImageIntoView(reply.mThumbnail, replyPair.getReplyPictureView());

        }

    }

    /**
     * The click action receives the post together with the tapped view.
     */
    private void setPostClick(PostViewInterfaces.ClickView clickPair){
        clickPair.getClickView().setOnClickListener(v ->
                clickPair.getItemClickAction().itemClick(post, clickPair.getClickView()));
    }

    private void setPostLongClick(PostViewInterfaces.LongClickView longClickPair){
        // Returning true consumes the long press, so no ordinary click fires after it.
        longClickPair.getLongClickView().setOnLongClickListener(v -> {
            longClickPair.getItemLongClickAction().itemLongClick(post);
            return true;
        });
    }

    /**
     * The overflow action receives the card view, not the tapped overflow view.
     */
    private void setOverflowClick(PostViewInterfaces.OverflowView overflowPair){
        overflowPair.getOverflowView().setOnClickListener(v ->
                overflowPair.getClickOverflowAction().clickOverflow(post, overflowPair.getCardView()));
    }
}
