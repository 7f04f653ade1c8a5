package com.torletor.chitter.chitter.events;

/**
 * Request a refresh of the data for the current list
 */
public class RefreshList {
}
