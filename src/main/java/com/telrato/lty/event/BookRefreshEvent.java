/*
 * Empty class with no fields or methods; only its type means anything.
 */
package com.telrato.lty.event;

public class BookRefreshEvent {
}
