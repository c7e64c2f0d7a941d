/*
 * Empty class; SearchFragment posts one on EventBus when its no-data view is tapped.
 */
package com.telrato.lty.event;

public class SwitchTabEvent {
}
