/*
 * Contracts between the post-creation screen and its helpers. Holders expose views and image
 * state, and helpers configure them. iUICallbacks gives helpers the fragment and screen controls
 * such as the bottom sheet and post button. iValidator decides whether posting is allowed.
 * EndpointParameters groups an area id, a list type and a token.
 */
package com.torletor.chitter.chitter.post;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.chitter.chitter.games.Game;
import com.torletor.chitter.chitter.models.lists.PostList;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Subscription;

public interface CreatePostInterfaces {
    interface iImageHolder {
        /**
         * ImageHelper checks this when the select view is tapped while a URI is set; false makes
         * the tap open the chooser instead of clearing.
         */
        boolean isImageClearable();
        ImageView getImageView();
        View getSelectImageView();
        /**
         * Passed to the chooser dialog by ImageHelper.
         */
        int getCode();
        boolean isFromGallery();
        String getURI();
        void setURI(String uri);
        void setFromGallery(boolean fromGallery);
        /**
         * ZoomableImageHelper calls this only after its bitmap load succeeds.
         */
        void setAttacher();
    }

    interface iEditTextHelper {
        void configureEditText(iCaptionHolder et, ArrayList<String> hints);
    }

    interface iCaptionHolder {
        EditText getCaption();
    }

    interface iFlashingCaptionHolder extends iCaptionHolder {
        TextView getFlashingHint();
    }

    interface iImageHelper {
        void configureImage(iImageHolder host);
        void loadImage(iImageHolder host, Intent data);
    }

    interface iUICallbacks {
        void setSubscription(Subscription cmd);
        Game getGame();
        void hideBottomSheet();
        boolean isFriendTagOn();
        /**
         * Receives the validator's answer after each image or caption change.
         */
        void toggleCreatePostButton(boolean on);
        EndpointParameters getEndpointParameters();
        void returnSuccess(int status, ArrayList<String> result, JSONObject response);
        Fragment getFragment();
        SwipeRefreshLayout getRefreshLayout();
    }

    interface iUIPresenter {
        void fillFragment();
        void loadImage(int requestCode, Intent data);
        void submitPost();
        void defocusCursor();
    }

    interface iUIPresenterHost {
        iUIPresenter getPresenter();
    }

    interface iValidator {
        boolean isValid();
    }

    /**
     * Fields are package-private and set only in the constructor.
     */
    class EndpointParameters {
        int areaID;
        PostList.Type listType;
        String token;

        public EndpointParameters(int areaID, PostList.Type listType, String token) {
            this.areaID = areaID;
            this.listType = listType;
            this.token = token;
        }
    }
}
