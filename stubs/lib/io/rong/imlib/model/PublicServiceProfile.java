// Stand-in for the RongCloud IM SDK (io.rong.imlib 2.x-4.x): only the members this app calls.
package io.rong.imlib.model;

/** A public-service account; the app only names the type. */
public class PublicServiceProfile {
}
