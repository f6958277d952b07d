/*
 * Completion callback for loading: called with the loaded items, or without them when the list was
 * already filled.
 */
package com.obvatia.winkal.android.services;

import com.obvatia.winkal.android.entities.UserContent;

import java.util.Collection;

public interface LoaderCallback {
    void call(Collection<UserContent> userContents);
    void call();
}
