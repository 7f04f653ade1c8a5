/*
 * Records the user's choice on a poll post. The choice is set on the post first, then a "Make
 * Choice" interaction event goes to the application's analytics, then the choice is sent to the
 * REST endpoint on the io scheduler. A successful response runs the empty pass method, and an
 * error only logs its message.
 */
package com.torletor.chitter.chitter.handlers;

import android.content.Context;
import android.util.Log;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.gson.PostChoiceGson;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class ChoiceHandler {

    private Context mContext;
    private PostList.Type mListType;

    public  ChoiceHandler(Context context, PostList.Type listType){
        mContext = context;
        mListType = listType;
    }


    /**
     * Both properties are optional. List Type is added only when a list type was given, and Game
     * Type only when the post reports one. A JSONException leaves that key out instead of aborting
     * the event.
     */
    private JSONObject buildJson(PollPost post){
        JSONObject properties = new JSONObject();
        try {
            if (mListType != null) {
                String listType = mListType.toString();
                properties.put("List Type", listType);
            }
        }catch (JSONException e){
            // Swallow
        }
        if(post.getGameAnalyticString()!=null){
            try {
                properties.put("Game Type", post.getGameAnalyticString());
            }catch (JSONException e){
                // Swallow
            }
        }

        return properties;
    }

    private void sendAnalytics(String action, JSONObject properties){
        String listType = null;
        if (mListType != null) {
            listType = mListType.toString();
        }
        // The application context is cast to ChillabitApplication, because that class provides
        // sendAnalytics.
        ChillabitApplication application = (ChillabitApplication) mContext.getApplicationContext();
        application.sendAnalytics("Interaction", action,listType,properties);
    }


    /**
     * Nothing happens for a post that can't be chosen or already holds a user choice: no analytics
     * and no request. A second tap therefore can't resubmit.
     */
    public void choose(PollPost post, String key, int choice) {
        if(post.canChoose()){
           if(post.getUserChoice() == null){
               post.setUserChoice(choice);
            }else{
               return;
           }
        }else{
            return;
        }
        PostChoiceGson postChoiceGson = new PostChoiceGson(choice);

        sendAnalytics("Make Choice", buildJson(post));
        RestClient.getEndpoints().makeChoice(key,post.getID(),postChoiceGson).subscribeOn(Schedulers.io()).subscribe(
                // Get response
                result -> pass(),
                // Handle error
                this::error
        );
    }

    public void error(Throwable e){
       // String.valueOf turns a null message into the text "null" before it is logged.
       Log.d("TEST", String.valueOf(e.getMessage()));
    }

    public void pass(){

    }




}
