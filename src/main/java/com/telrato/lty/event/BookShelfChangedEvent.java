/*
 * Holds no fields, so only the event's type carries meaning.
 */
package com.telrato.lty.event;

public class BookShelfChangedEvent {
}
