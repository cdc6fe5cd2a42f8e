// Stand-in for the RongCloud IM SDK (io.rong.imlib 2.x-4.x): only the members this app calls.
package io.rong.imlib.model;

/** The body of a message; each message type is a subclass. */
public abstract class MessageContent {
}
