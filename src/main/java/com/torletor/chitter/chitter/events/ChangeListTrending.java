package com.torletor.chitter.chitter.events;

/**
 * Request that the current list change to trending
 */
public class ChangeListTrending {
}
