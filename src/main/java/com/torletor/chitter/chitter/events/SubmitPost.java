package com.torletor.chitter.chitter.events;

/**
 * Request that the user's submission be posted
 */
public class SubmitPost {
}
