/*
 * Caches an Author for the signed-in user in one shared handler, and for other users in one
 * handler per user ID kept in a map. Each handler uses ObjectHandler with a 15-minute window.
 * refreshHandler stores a response and resets its age, or sets NEW when the response is null. The
 * challenge-submission methods edit the stored Author in place and do nothing before one is
 * loaded. deleteHandler drops the shared handler and the map, so later lookups build new handlers.
 */
package com.torletor.chitter.chitter.handlers;

import com.torletor.chitter.chitter.models.Author;
import com.torletor.chitter.chitter.models.ChallengeSubmission;

import java.util.HashMap;

public class AuthorTabHandler extends ObjectHandler<Author> {

    //15 minute refresh on "current"
    private static final long UPDATE_TIME = 900000;

    private static AuthorTabHandler sAuthorTabHandler = null;
    private static HashMap<String,AuthorTabHandler> sAltAuthorTabHandlers = null;

    public static AuthorTabHandler getInstanceForUser(){
        if(sAuthorTabHandler == null){
            sAuthorTabHandler = new AuthorTabHandler();
        }
        return sAuthorTabHandler;
    }

    /**
     * The map is created on first use. A user ID seen before returns the same handler, so its
     * cached Author and age carry over between screens.
     */
    public static AuthorTabHandler getInstance(String userID){
        if(sAltAuthorTabHandlers == null){
            sAltAuthorTabHandlers = new HashMap<>();
        }
        AuthorTabHandler handler = null;
        if(sAltAuthorTabHandlers.containsKey(userID)){
            handler = sAltAuthorTabHandlers.get(userID);
        }
        if(null == handler){
            handler = new AuthorTabHandler();
            sAltAuthorTabHandlers.put(userID,handler);
        }
        return handler;
    }

    private AuthorTabHandler(){
        super(UPDATE_TIME);
    }

    public void refreshHandler(Object response) {
        if(response == null){
            setStatus(Status.NEW);
        }else{
            setItem((Author) response);
            setStatus(Status.NONE);
            updateAge();
        }
    }

    public void setChallengeSubmission(ChallengeSubmission submission) {
        if(getItem() != null) {
            getItem().addChallengeSubmissions(submission);
        }
    }

    public void removeChallengeSubmission(String globalID) {
        if(getItem()!=null) {
            getItem().removeChallengeSubmission(globalID);
        }
    }

    /**
     * Inverts ObjectHandler's age check against UPDATE_TIME, which refreshHandler restarts through
     * updateAge.
     */
    public boolean isCurrent() {
        return !is_outdated();
    }

    @SuppressWarnings("unused")
    public static void deleteHandler() {
        sAuthorTabHandler = null;
        sAltAuthorTabHandlers = null;
    }
}
