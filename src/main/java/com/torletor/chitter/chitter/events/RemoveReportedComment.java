/*
 * Empty event class that carries no data, so receivers can react only to its type.
 */
package com.torletor.chitter.chitter.events;

public class RemoveReportedComment {

}
