/*
 * Keeps a paged list of UserContent in which one selected item, set through setUserContentId, is
 * pinned at the top while later pages are appended below it. userContentMap records each id added,
 * so addAll and filter drop duplicates and the selected item, and load serves a selected item
 * already in that map without calling the loader. userContentLoaded tells load and addAll whether
 * the selected item is already in place. Refresh, error and clear drop the selection, so the next
 * load pages normally.
 */
package com.obvatia.winkal.android.data;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.obvatia.android.dataloader.DataList;
import com.obvatia.android.dataloader.DataLoader;
import com.obvatia.winkal.android.entities.UserContent;
import com.obvatia.winkal.android.services.UserContentService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdeferred.Promise;

public class UserContentDataList extends DataList<UserContent> {


    /**
     * Maps each added item's id to the item; it drives duplicate checks and getUserContent
     * lookups.
     */
    private Map<String, UserContent> userContentMap = new HashMap<String, UserContent>();

    /**
     * True once the selected item has been placed; setUserContentId sets it false whenever the id
     * changes.
     */
    private boolean userContentLoaded;

    public static final long DIRTY_CHECK_DELAY = 1000*60;

    private String userContentId;

    UserContentService userContentService;

    public UserContentDataList(UserContentDataLoader dataLoader, UserContentService userContentService) {
        super(10, dataLoader);

        this.userContentService = userContentService;
    }

    /**
     * When a different id replaces one that was recorded in the map, the old item leaves the map
     * and its first copy leaves the list, so it does not stay pinned at the top.
     */
    public void setUserContentId(String userContentId) {
        if(this.userContentId != null && !TextUtils.equals(this.userContentId, userContentId) && userContentMap.remove(this.userContentId) != null) {
            for (Iterator<UserContent> iterator = getList().iterator(); iterator.hasNext();) {
                UserContent content = iterator.next();
                if(content.getId().equals(this.userContentId)) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Setting the same id again counts as already loaded, so load takes the normal paging
        // path.
        userContentLoaded = TextUtils.equals(this.userContentId, userContentId);

        this.userContentId = userContentId;
    }

    public String getUserContentId() {
        return userContentId;
    }

    public void setQuery(String query) {
        ((UserContentDataLoader)getDataLoader()).setQuery(query);
    }

    public void setCategory(String category) {
        ((UserContentDataLoader)getDataLoader()).setCategory(category);
    }

    @Override
    public void load() {
        load(userContentService.shouldPreloadImages());
    }

    /**
     * The listener removes itself on its first call, so images are preloaded only for the next
     * batch of new data.
     */
    private void load(boolean preload) {
        if(preload) {
            addListener(new DataLoader.Listener<UserContent>() {
                @Override
                public void onNewData(Collection<UserContent> collection) {
                    removeListener(this);
                    userContentService.preloadUserContentImages(collection, null);

                }
            });
        }

        // Three cases: no pending selection pages normally, a known selected item is replayed from
        // the map without the loader, and an unknown one is fetched by id.
        if(userContentLoaded || userContentId == null) {
            super.load();
        } else {
            UserContent userContent = userContentMap.get(userContentId);

            if(userContent != null) {
                onNewData(Collections.singleton(userContent));
            } else {

                ((UserContentDataLoader)getDataLoader()).setUserContentId(userContentId);
                super.load();
            }
        }
    }

    @Override
    public void onRefreshData() {
        // Dropping the selection makes later loads page normally instead of fetching a single
        // item.
        userContentId = null;
        super.onRefreshData();
    }

    @Override
    public Promise<Void, Throwable, Void> onError(Throwable error) {
        userContentId = null;
        return super.onError(error);
    }

    @Override
    public void clear() {
        userContentId = null;

        // Emptying the map also lets items that come back after a clear be added again.
        userContentMap.clear();

        super.clear();
    }

    /**
     * Adds new data to the list. A single item loaded for the selected user content goes to the top,
     * otherwise the filtered collection is appended.
     */
    @Override
    public void addAll(Collection<UserContent> collection) {
        List<UserContent> list = getList();

        // A single item while a selection is pending is taken to be the selected item.
        if(collection.size() == 1 && userContentId != null && !userContentLoaded) {

            UserContent content = userContentMap.get(userContentId);

            // If the item was pinned before, its old copy is removed first so it is not listed
            // twice.
            if( content != null) {
                 for (Iterator<UserContent> iterator = getList().iterator(); iterator.hasNext();) {
                    if(iterator.next().getId().equals(userContentId)) {
                        iterator.remove();
                        break;
                    }
                }

            }

            userContentLoaded = true;

            list.addAll(0, collection);
            // The map now holds the copy at index 0, replacing any earlier one.
            userContentMap.put(userContentId, list.get(0));
        } else {
            // Passing userContentMap records the added items, so later pages skip duplicates of
            // them.
            list.addAll(filter(collection, userContentMap));
        }
    }

    @Override
    public boolean changed(Collection<UserContent> collection) {

        // A list holding only the selected item is never reported as changed.
        if(userContentId != null && getList().size() == 1) {
            return false;
        }

        // A fresh map keeps this comparison from marking items as seen in userContentMap.
        Collection<UserContent> filteredCollection = filter(collection, new HashMap<String, UserContent>());

        // The selected item at index 0 does not count as room for the fresh items.
        if(getList().size() - (userContentId != null ? 1 : 0) < filteredCollection.size()) {
            return true;
        }

        // Compares in order from just after the pinned item: with a selection, list [S, A, B] and
        // fresh [A, B] match, while fresh [B, A] differs at index 1 and returns true.
        int i = userContentId != null ? 1 : 0;
        for(UserContent userContent : filteredCollection) {
            if(!userContent.equals(getList().get(i++)))
                return true;
        }
        return false;
    }

    /**
     * Filter user content collection from duplicates or GIFs on API levels < 14
     * Generates a map of which user content doesn't contain a duplicate.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    private Collection<UserContent> filter(Collection<UserContent> collection, Map<String, UserContent> filteredMap) {
        List<UserContent> list = new ArrayList<UserContent>(collection.size());

        for(UserContent userContent : collection) {
            boolean gifSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

            // GIF items are kept only from API 14 on; ids already in filteredMap and the selected
            // id are skipped, and each kept item goes into filteredMap, so duplicates within the
            // same collection are dropped as well.
            if(!userContent.getTypeConstant().equals(UserContent.Type.GIF) || gifSupport) {

                if (!filteredMap.containsKey(userContent.getId())) {

                    //Filter out when user content in query contains user content in the list
                    if (userContentId == null || !userContent.getId().equals(userContentId)) {
                        list.add(userContent);
                        filteredMap.put(userContent.getId(), userContent);
                    }
                }
            }
        }
        return list;
    }

    public UserContent getUserContent(String id) {
        return userContentMap.get(id);
    }

    public String getTimeline() {
        return ((UserContentDataLoader)getDataLoader()).getTimeline();
    }

    public String getLocale() {
        return ((UserContentDataLoader)getDataLoader()).getLocale();
    }

    public String getStrategy() {
        return ((UserContentDataLoader)getDataLoader()).getStrategy();
    }

    public String getCategory() {
        return ((UserContentDataLoader)getDataLoader()).getCategory();
    }

    public String getQuery() {
        return ((UserContentDataLoader)getDataLoader()).getQuery();
    }

    @Override
    public boolean isDirty() {
        // The list counts as dirty when either the base list or the loader reports it.
        return super.isDirty() || ((UserContentDataLoader)getDataLoader()).isDirty();
    }
}
