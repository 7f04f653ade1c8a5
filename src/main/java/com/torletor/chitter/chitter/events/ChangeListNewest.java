package com.torletor.chitter.chitter.events;

/**
 * Request that the current list change to newest
 */
public class ChangeListNewest {
}
