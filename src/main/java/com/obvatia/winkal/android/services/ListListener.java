/*
 * One-shot listener for the content list. On the first data delivery it detaches itself and the
 * paired error listener from the list, then forwards the items to the routing callback.
 */
package com.obvatia.winkal.android.services;

import com.obvatia.android.dataloader.DataLoader;
import com.obvatia.winkal.android.data.UserContentDataList;
import com.obvatia.winkal.android.entities.UserContent;

import java.util.Collection;

class ListListener implements DataLoader.Listener<UserContent> {
    final RouterService routerService;
    final UserContentDataList dataList;
    final RouterHolder holder;
    final LoaderCallback callback;

    ListListener(RouterService routerService, UserContentDataList dataList, RouterHolder holder, LoaderCallback callback) {
        this.routerService = routerService;
        this.dataList = dataList;
        this.holder = holder;
        this.callback = callback;
    }


    @Override
    public void onNewData(Collection<UserContent> userContents) {

        // Detaching first stops later loads of the shared list from re-triggering routing. The
        // error listener also calls this method, passing null as the data.
        dataList.removeListener(holder.listener);
        dataList.removeErrorListener(holder.errorListener);

        callback.call(userContents);
    }

}
