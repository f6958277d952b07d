/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.share.model;

/** Stand-in: one kind of shared content. */
public class ShareLinkContent extends ShareContent {
}
