/*
 * Builds the Retrofit implementation of Endpoints on an OkHttp client with 25-second connect and
 * read timeouts. A fixed User-Agent is added to every request, and a Gson converter handles only
 * fields marked @Expose. That converter picks Post and Reply subclasses from the JSON thing_type
 * field. getEndpoints builds one instance for BASE_URL and caches it; getEndpointsForNonDefaultURL
 * builds a new, uncached one on each call.
 */
package com.torletor.chitter.chitter.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.models.TextGamePost;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public final class RestClient {
    public static final String TAG = "REST";

    // The system property "chitter.backend.url" points the app at another backend.
    private static String BASE_URL = System.getProperty("chitter.backend.url", "https://backend.example/v11/");

    /**
     * This stays null until the first getEndpoints call fills it; every later call returns the
     * same instance.
     */
    private static Endpoints sEndpoints = null;

    private RestClient(){
    }

    private static <T> T buildEndpoints(Class<T> endpointsClass, String endpoint) {

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("User-Agent", "Chillabit/54");
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(25, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(25, TimeUnit.SECONDS);

        // For example, {"thing_type":"challenge_submission"} is read as ChallengeSubmission. A
        // label that isn't registered here makes Gson throw a JsonParseException.
        RuntimeTypeAdapterFactory<Reply> commentTypeAdapterFactory = RuntimeTypeAdapterFactory.of(Reply.class, "thing_type")
                .registerSubtype(Reply.class, "comment")
                .registerSubtype(ChallengeSubmission.class, "challenge_submission");

        RuntimeTypeAdapterFactory<Post> postTypeAdapterFactory = RuntimeTypeAdapterFactory.of(Post.class, "thing_type")
                .registerSubtype(Post.class, "post")
                .registerSubtype(TextGamePost.class, "textgamepost")
                .registerSubtype(PollPost.class,"pollpost")
                .registerSubtype(SnapshotChallenge.class,"challenge");

        // Fields lacking @Expose are neither written into request bodies nor filled from
        // responses.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapterFactory(commentTypeAdapterFactory)
                .registerTypeAdapterFactory(postTypeAdapterFactory)
                .create();


        // BASIC keeps the Authorization header out of the request log
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(endpoint)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.BASIC);

        RestAdapter adapter = builder.build();

        return adapter.create(endpointsClass);
    }

    public static Endpoints getEndpoints() {
        if (sEndpoints == null) {
            sEndpoints = buildEndpoints(Endpoints.class, BASE_URL);
        }
        return sEndpoints;
    }

    /**
     * Each call creates a new OkHttpClient, Gson and adapter. Nothing is cached, and sEndpoints is
     * left untouched.
     */
    public static Endpoints getEndpointsForNonDefaultURL(String URL) {
        return buildEndpoints(Endpoints.class, URL);
    }
}
