/*
 * Has no fields; the class itself is the whole message.
 */
package com.telrato.lty.event;

public class NoNetworkEvent {
}
