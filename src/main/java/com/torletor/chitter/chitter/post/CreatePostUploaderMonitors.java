/*
 * Upload monitors that the presenters pass to AbstractPostUploader. They start the refresh spinner
 * and hide the bottom sheet while an upload runs. They report success or errors back through
 * iUICallbacks and build the REST call for each kind of post. BasicUploadMonitor holds the shared
 * UI handling, and each subclass adds its own empty-input message and a getObservable that routes
 * by the list type in the endpoint parameters. Every error method ends in setStateFinished, which
 * stops the spinner.
 */
package com.torletor.chitter.chitter.post;

import android.content.Context;
import android.widget.Toast;

import com.torletor.chitter.chitter.games.Game;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.posts.AbstractPostUploader;
import com.torletor.chitter.chitter.models.gson.ContentCreationReturnGson;
import com.torletor.chitter.chitter.services.RestClient;

import org.json.JSONObject;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscription;

public class CreatePostUploaderMonitors
{
    /**
     * Subclasses must supply showEmptyError and getObservable; everything else is shared.
     */
    public static abstract class BasicUploadMonitor implements AbstractPostUploader.AbstractPostUIMonitor<ContentCreationReturnGson>
    {
        CreatePostInterfaces.iUICallbacks mCallbacks;

        public BasicUploadMonitor(CreatePostInterfaces.iUICallbacks callbacks)
        {
            mCallbacks = callbacks;
        }

        @Override
        public void setStateUploading()
        {
            // The spinner stays on until an error method turns it off.
            mCallbacks.getRefreshLayout().setRefreshing(true);
            mCallbacks.hideBottomSheet();
        }
        @Override
        public void finishUploading(ContentCreationReturnGson post, AbstractPostUploader.AbstractPostUploadModel upload)
        {
            // On success the text length (0 for an empty caption), the tags and the extra props go
            // to returnSuccess. The props are the ones the classic presenter attached.
            JSONObject props = upload.getProps();
            mCallbacks.returnSuccess(upload.getText().length(), upload.getTags(), props);
        }
        @Override
        public void showUploadError(Throwable error)
        {
            // RestHandler.error reports the failure using the activity and the refresh layout,
            // then the spinner stops.
            RestHandler.error(mCallbacks.getFragment().getActivity(), mCallbacks.getRefreshLayout(), error);
            setStateFinished();
        }
        @Override
        public void showImageError()
        {
            Toast.makeText(mCallbacks.getFragment().getActivity(), "Failed to load image...", Toast.LENGTH_SHORT).show();
            setStateFinished();
        }
        @Override
        public void setSubscription(Subscription subscription)
        {
            // The subscription is stored by the callbacks, not by this monitor.
            mCallbacks.setSubscription(subscription);
        }
        @Override
        public Context getContext()
        {
            return mCallbacks.getFragment().getActivity();
        }

        public void setStateFinished()
        {
            mCallbacks.getRefreshLayout().setRefreshing(false);
        }
    }

    public static class PostUploadMonitor extends BasicUploadMonitor
    {
        public PostUploadMonitor(CreatePostInterfaces.iUICallbacks callbacks)
        {
            super(callbacks);
        }

        @Override
        public void showEmptyError()
        {
            Toast.makeText(mCallbacks.getFragment().getActivity(), "Enter at least one character or add a picture.", Toast.LENGTH_LONG).show();
            setStateFinished();
        }

        @Override
        public Observable<ContentCreationReturnGson> getObservable(AbstractPostUploader.AbstractPostUploadModel upload, TypedFile uri)
        {
            // Token, area ID and list type come from the endpoint parameters. PostListHandler
            // chooses the picture call for that list type, and it gets the caption, the image file
            // and the friend-tag flag.
            return PostListHandler.getPictureRestCallForListType(mCallbacks.getEndpointParameters().token,
                                                                        mCallbacks.getEndpointParameters().areaID,
                                                                        mCallbacks.getEndpointParameters().listType,
                                                                        upload.getText(), uri, mCallbacks.isFriendTagOn());
        }
    }

    public static class TextGameUploadMonitor extends BasicUploadMonitor
    {
        public TextGameUploadMonitor(CreatePostInterfaces.iUICallbacks callbacks)
        {
            super(callbacks);
        }

        @Override
        public void showEmptyError()
        {
            Toast.makeText(mCallbacks.getFragment().getActivity(), "Enter a caption.", Toast.LENGTH_LONG).show();
            setStateFinished();
        }

        @Override
        public Observable<ContentCreationReturnGson> getObservable(AbstractPostUploader.AbstractPostUploadModel upload, TypedFile file)
        {
            // The request body pairs the game type with the caption; the file argument is not
            // used.
            Game.TextGameGson params = new Game.TextGameGson(mCallbacks.getGame().getGameType(), upload.getText());
            CreatePostInterfaces.EndpointParameters tokens = mCallbacks.getEndpointParameters();
            Observable<ContentCreationReturnGson> observable = null;
            // Explore lists post to the domain endpoint and topic lists to the topic endpoint,
            // both keyed by areaID. Any other list type leaves the observable null.
            switch(tokens.listType)
            {
                case EXPLORE_NEW:
                case EXPLORE_POPULAR:
                    observable = RestClient.getEndpoints().createTextGamePostForDomain(tokens.token,
                            tokens.areaID, params);
                    break;
                case TOPIC_NEW:
                case TOPIC_POPULAR:
                    observable = RestClient.getEndpoints().createTextGamePostForTopic(tokens.token,
                                tokens.areaID, params);
                    break;

            }
            return observable;
        }
    }

    public static class PollUploadMonitor extends BasicUploadMonitor
    {
        public PollUploadMonitor(CreatePostInterfaces.iUICallbacks callbacks)
        {
            super(callbacks);
        }

        @Override
        public void showEmptyError()
        {
            Toast.makeText(mCallbacks.getFragment().getActivity(), "Enter a caption and choose two images.", Toast.LENGTH_LONG).show();
            setStateFinished();
        }

        @Override
        public Observable<ContentCreationReturnGson> getObservable(AbstractPostUploader.AbstractPostUploadModel upload, TypedFile file)
        {
            new Game.TextGameGson(mCallbacks.getGame().getGameType(), upload.getText());
            CreatePostInterfaces.EndpointParameters tokens = mCallbacks.getEndpointParameters();
            Observable<ContentCreationReturnGson> observable = null;
            // Routing is the same as for text games: explore lists go to the domain call, topic
            // lists to the topic call, and other types return null.
            switch(tokens.listType)
            {
                case EXPLORE_NEW:
                case EXPLORE_POPULAR:
                    // The poll is sent as the combined image file along with the caption and the
                    // game type.
                    observable = RestClient.getEndpoints().createPollPostForDomain(tokens.token,
                            tokens.areaID, file, upload.getText(), mCallbacks.getGame().getGameType());
                    break;
                case TOPIC_NEW:
                case TOPIC_POPULAR:
                    observable = RestClient.getEndpoints().createPollPostForTopic(tokens.token,
                            tokens.areaID, file, upload.getText(), mCallbacks.getGame().getGameType());
                    break;

            }
            return observable;
        }

    }
}
