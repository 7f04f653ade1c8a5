/*
 * Marker event with no fields, so its type alone carries the request.
 */
package com.torletor.chitter.chitter.events;

public class RefreshNotificationList {
}
