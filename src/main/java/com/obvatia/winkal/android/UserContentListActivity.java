/*
 * Shows a scrollable list of user content held in a data list shared through the Application, and
 * keeps the refresh indicators, the menu, the side drawer and the title in step with it. The
 * activity registers as a listener on that data list and on the authentication service in onCreate
 * and removes itself in onDestroy. Data-list callbacks may arrive off the UI thread, so their view
 * work is posted with runOnUiThread. Each onResume builds a new list adapter, wraps it for native
 * ads when an A/B test allows, sets the share button and restores the scroll position. Banner and
 * interstitial ads are chosen by A/B tests. The list scroll state is saved both to the instance
 * Bundle and to preferences keyed by this class.
 */
package com.obvatia.winkal.android;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.obvatia.android.dataloader.DataList;
import com.obvatia.android.dataloader.DataListEndlessScrollListener;
import com.obvatia.android.dataloader.DataLoader;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.ads.AdAdapter;
import com.obvatia.winkal.android.data.UserContentDataList;
import com.obvatia.winkal.android.entities.UserContent;
import com.obvatia.winkal.android.services.AuthenticationService;
import com.obvatia.winkal.android.services.InteractionsService;
import com.obvatia.winkal.android.services.PreferencesService;
import com.obvatia.winkal.android.services.UserContentService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Listens to the shared user-content data list for new data, errors, refreshes and dirty marks,
 * and to authentication state changes so the login menu item can be updated.
 */
public final class UserContentListActivity extends ListActivity
        implements
        DataLoader.Listener<UserContent>, DataLoader.ErrorListener,
        DataList.RefreshListener<UserContent>, DataList.DirtyListener<UserContent>,
        com.obvatia.android.services.AuthenticationService.Listener {

    /**
     * Icon edge in dp; getShareButtonIconSize multiplies it by the screen density to get pixels.
     */
    private static final float ICON_SIZE_MDPI = 32f;

    /**
     * Passed as the first argument to the DataListEndlessScrollListener built in onCreate,
     * together with the data list it loads more from.
     */
    private static int LOAD_MORE_THRESHOLD = 6;

    /**
     * Class.toString() is used, so the key reads "class
     * com.obvatia.winkal.android.UserContentListActivity.list".
     */
    private static String LIST_STATE_KEY = UserContentListActivity.class + ".list";

    /**
     * Holds the error view only while it is shown; onError and onNewData use null versus non-null
     * as the flag for whether the empty-list error is showing.
     */
    View errorView;
    /**
     * Shared data list from the UserContentService; the adapter is built over its getList() and
     * the menu and title read its query, category, timeline and locale.
     */
    UserContentDataList userContentsDataList;

    private AuthenticationService authenticationService;

    InteractionsService interactionsService;

    private PreferencesService preferencesService;

    TrackingService trackingService;

    /**
     * Stays null until onCreateOptionsMenu runs, so every method that changes menu items checks it
     * first.
     */
    private Menu optionsMenu;

    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    ListView drawerList;


    /**
     * Set when the pull gesture starts a refresh, so that setRefreshState ends the pull animation
     * once refreshing stops.
     */
    protected boolean pullRefreshing;

    private UiLifecycleHelper uiLifecycleHelper;

    /**
     * Kept in a field so that onError and onRefreshData can reset it after a failed or fresh load.
     */
    DataListEndlessScrollListener<UserContent> endlessScrollListener;

    /**
     * Google interstitial ad instance.
     */
    InterstitialAd interstitial;
    /**
     * FB Interstitial ad instance.
     */
    com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * Registers this activity as a listener before starting a refresh or dirty check, so the
     * callbacks from that work reach it.
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        setupDrawer();
        final Application application = (Application) getApplication();
        uiLifecycleHelper = application.getUiLifecycleHelper();
        uiLifecycleHelper.onCreate(this, savedInstanceState);

        preferencesService = application.getPreferencesService();

        userContentsDataList = application.getUserContentService().getDataList();
        authenticationService = application.getAuthenticationService();
        interactionsService = application.getInteractionsService();
        trackingService = application.getTrackingService();

        userContentsDataList.addListener(this);
        userContentsDataList.addErrorListener(this);
        userContentsDataList.addRefreshListener(this);
        userContentsDataList.addDirtyListener(this);
        authenticationService.addListener(this);

        // A list already marked dirty is refreshed at once; otherwise only a dirty check is
        // started, and onDirtyData later switches the refresh icon.
        if (userContentsDataList.isDirty()) {
            userContentsDataList.refresh();
        } else {
            userContentsDataList.checkDirty();
        }

        // The dirty-check delay is set to the same 60000 ms used for interstitials; onDestroy sets
        // it back to 0.
        userContentsDataList.setDirtyCheckDelayMillis(INTERSTITIAL_TIME);

        // When the shared list already holds items from an earlier activity, the scroll position
        // saved in preferences is restored at once.
        if (userContentsDataList.getList().size() > 0) {
            loadState(null);
        }

        // Mirrors any load already running in the shared list, so the indicator is right from the
        // start.
        setRefreshState(userContentsDataList.isLoading() || userContentsDataList.isRefreshing());

        endlessScrollListener = new DataListEndlessScrollListener<UserContent>(LOAD_MORE_THRESHOLD,
                userContentsDataList) {
            // Turns the refresh indicator on before the inherited loadMore asks the data list for
            // the next page.
            @Override
            public void loadMore() {
                setRefreshState(true);
                super.loadMore();
            }
        };

        // Computed here because onResume uses it through setDynamicShareButton to scale share
        // icons.
        iconSize = getShareButtonIconSize();

        // The list view from R.layout.main must be a PullToRefreshListView, because the next
        // statement casts it.
        getListView().setOnScrollListener(endlessScrollListener);


        ((PullToRefreshListView)getListView()).setOnRefreshListener(
                new PullToRefreshListView.OnRefreshListener() {
            // Marks the refresh as pull-started so setRefreshState can call onRefreshComplete when
            // loading stops.
            @Override
            public void onRefresh() {
                pullRefreshing = true;
                UserContentListActivity.this.refresh();
            }
        });

        // optionsMenu is usually still null here, so checkMenuItems only updates the title at this
        // point.
        checkMenuItems();
        handleIntent(getIntent());

        // Passes this activity to checkFeedbackDialog on the interactions service.
        interactionsService.checkFeedbackDialog(this);
    }

    /**
     * Called from setUpAdapter before setListAdapter, so when the native-ad test is on, the list
     * gets the AdAdapter that wraps the plain adapter rather than the plain adapter itself.
     */
    private void setupAds() {
        if (preferencesService.abTest("Fb_Native_ad3")) {
            final Application application = (Application) getApplication();
            adapter = new AdAdapter(this, R.layout.native_ad, adapter, 11,
                    application.getAdsService(), trackingService);
        }

        // Only one of the two banner views is used: under the "FB_Bought_Traffic2" test the plain
        // one is hidden and the stretch one is loaded, otherwise the stretch one is hidden. An
        // IllegalStateException from the ad view is reported to tracking instead of ending the
        // activity.
        try {
            AdView view = (AdView) findViewById(R.id.ad_view_gms);
            if (view != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                if (preferencesService.abTest("FB_Bought_Traffic2")) {
                    view.setVisibility(View.GONE);
                    view = (AdView) findViewById(R.id.ad_view_gms_stretch);
                } else {
                    findViewById(R.id.ad_view_gms_stretch).setVisibility(View.GONE);
                }
                view.loadAd(adRequest);
                view.setVisibility(View.VISIBLE);
            }
        } catch (final IllegalStateException e) {
            trackingService.error(e);
        }

        // The Google interstitial test is checked first; the Facebook interstitial is set up only
        // when the Google test is off.
        if (preferencesService.abTest("Interstitial_Ad3")) {
            setUpInterstitial();
        } else if (preferencesService.abTest("Fb_Interstitial3")) {
            setUpFBInterstitial();
        }
    }

    /**
     * Runs once per activity instance, because the null check skips it after the first onResume.
     * The ad's load callback and the 60000 ms timer share one LockHolder under its lock, and
     * whichever of the two happens second calls a() and clears show. For example, if the ad loads
     * after 5 s, loaded is true and the timer calls a() at 60 s; if the load is still running at
     * 60 s, onAdLoaded calls it instead.
     */
    private void setUpInterstitial() {
        if (interstitial == null) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            // The "FB_Bought_Traffic2" test picks the large interstitial unit id; all other users
            // get the standard one.
            if (preferencesService.abTest("FB_Bought_Traffic2")) {
                interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial_large));
            } else {
                interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            }
            AdRequest adRequest = new AdRequest.Builder().build();

            final LockHolder holder = new LockHolder(this);
            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    synchronized (holder) {
                        holder.loaded = true;
                        if (holder.show) {
                            interstitial.a();
                            holder.show = false;
                        }
                    }
                }
            });
            interstitialHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (holder) {
                        holder.show = true;
                        if (holder.loaded) {
                            interstitial.a();
                            holder.show = false;
                        }
                    }
                }
            }, INTERSTITIAL_TIME);
        }
    }

    /**
     * Delay before an interstitial may be shown.
     */
    private static final long INTERSTITIAL_TIME = 60 * 1000;

    /**
     * Runs the interstitials' delayed shows; onDestroy drops those still pending.
     */
    private final Handler interstitialHandler = new Handler();

    /**
     * Same load-and-timer handshake as setUpInterstitial, through a separate LockHolder and the
     * c() call, with each listener event also reported to tracking under
     * "Ads"/"FB-Interstitial-Ad".
     */
    private void setUpFBInterstitial() {
        if (fbInterstitial == null) {
            fbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");
            final LockHolder holder = new LockHolder(this);

            // The listener is set before a() is called on the interstitial, so that its callbacks
            // are in place first.
            fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onError(final com.facebook.ads.Ad ad, final com.facebook.ads.AdError error) {
                    trackingService.event("Ads", "FB-Interstitial-Ad", "Error");
                }

                @Override
                public void onAdLoaded(final com.facebook.ads.Ad ad) {
                    synchronized (holder) {
                        holder.loaded = true;
                        if (holder.show) {
                            fbInterstitial.c();
                            holder.show = false;
                        }
                    }
                }

                @Override
                public void onAdClicked(final com.facebook.ads.Ad ad) {
                    trackingService.event("Ads", "FB-Interstitial-Ad", "Click");
                }

                @Override
                public void onInterstitialDisplayed(final com.facebook.ads.Ad ad) {
                    trackingService.event("Ads", "FB-Interstitial-Ad", "Impression");
                }

                @Override
                public void onInterstitialDismissed(final com.facebook.ads.Ad ad) {
                    trackingService.event("Ads", "FB-Interstitial-Ad", "Dismissed");
                }
            });

            fbInterstitial.a();

            interstitialHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (holder) {
                        holder.show = true;
                        if (holder.loaded) {
                            fbInterstitial.c();
                            holder.show = false;
                        }
                    }
                }
            }, INTERSTITIAL_TIME);
        }
    }

    /**
     * Wires the left drawer and the action-bar toggle; the action-bar home buttons are turned on
     * only on API 14 and above.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView)findViewById(R.id.left_drawer);
        // Drawer rows come from the MenuItemAdapter set in onCreateOptionsMenu, so each row is a
        // MenuItem and is sent through the same handler as the options menu. The drawer closes
        // only when that handler reports the item as handled.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, final long id) {
                final MenuItem itemAtPosition = (MenuItem) parent.getItemAtPosition(position);
                if (onOptionsItemSelected(itemAtPosition)) {
                    drawerLayout.closeDrawer(drawerList);
                }
            }
        });
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close);

        drawerLayout.setDrawerListener(drawerToggle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }

    /**
     * Rebuilt on every onResume; after setupAds it may be an AdAdapter that wraps the
     * UserContentAdapter.
     */
    private BaseAdapter adapter;

    /**
     * Builds a new UserContentAdapter over the shared list and the current display metrics, lets
     * setupAds wrap it, then installs the result in the list.
     */
    private void setUpAdapter() {
        final Application application = (Application) getApplication();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        adapter = new UserContentAdapter(
                this,
                R.layout.content_item,
                userContentsDataList.getList(),
                application.getImageLoader(),
                interactionsService,
                application.getUserContentService(),
                authenticationService,
                preferencesService,
                trackingService,
                metrics);
        setupAds();
        setListAdapter(adapter);
    }

    @Override
    protected final void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Runs only while refreshing or while no error view is shown. The error view is shown, and
     * wired to retry with refresh, only when the list is empty and no error view is up yet. The
     * returned promise is already resolved with null.
     */
    @Override
    public final Promise<Void, Throwable, Void> onError(final Throwable error) {
        if (refreshing || errorView == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endlessScrollListener.reset();
                    setRefreshState(false);

                    if (errorView == null
                            && userContentsDataList.getList().isEmpty()) {
                        errorView = findViewById(R.id.error_view);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                refresh();
                            }
                        });
                        trackingService.error("EmptyList", error);
                    }
                }
            });
        }

        return new DeferredObject<Void, Throwable,
                Void>().resolve(null);
    }

    /**
     * Posted to the UI thread, where it updates the menu, redraws the list, stops the indicator
     * and hides any error view. An empty batch while a search query is set shows the "no results"
     * toast.
     */
    @Override
    public final void onNewData(final Collection<UserContent> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkMenuItems();
                ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
                setRefreshState(false);
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                    errorView = null;
                    trackingService.error("EmptyListBack");
                }

                if (userContentsDataList.getQuery() != null && data.size() == 0) {
                    Toast.makeText(UserContentListActivity.this, R.string.no_results, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Resets endless scrolling and moves to position 1 after a refresh. The second setSelection is
     * posted to the main looper, so it runs again once the work queued by notifyDataSetChanged has
     * been handled.
     */
    @Override
    public final void onRefreshData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endlessScrollListener.reset();
                getListView().setSelection(1);
                ((BaseAdapter)getListAdapter()).notifyDataSetChanged();


                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getListView().setSelection(1);
                    }
                });
            }
        });
    }

    /**
     * Passes the current refreshing flag, so only the refresh icon changes to match the list's
     * dirty state.
     */
    @Override
    public final void onDirtyData(final Collection<UserContent> data) {
        checkRefreshItem(refreshing);
    }

    /**
     * Refreshes menu items so the login item shows or hides for the new state.
     */
    @Override
    public final void onChange(final com.obvatia.android.services.AuthenticationService.State newState) {
        checkMenuItems();
    }

    /**
     * The indicator is set from isRefreshing() after the call, so it stays off if the data list
     * started no refresh.
     */
    public final void refresh() {
        userContentsDataList.refresh();
        setRefreshState(userContentsDataList.isRefreshing());
    }

    /**
     * Share icon edge in pixels, set once in onCreate from getShareButtonIconSize.
     */
    private int iconSize;

    /**
     * Fills the menu and copies its items into the side drawer. From API 11 the refresh and search
     * items stay out of the drawer; below that every item goes in.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final boolean onCreateOptionsMenu(final Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.push_menu, menu);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        List<MenuItem> items = new ArrayList<MenuItem>(menu.size());

        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (item.getItemId() != R.id.action_refresh && item.getItemId() != R.id.action_search) {
                    items.add(item);
                }
            } else {
                items.add(item);
            }
        }

        final MenuItemAdapter menuItemAdapter = new MenuItemAdapter(this, R.layout.menu_item, items);
        drawerList.setAdapter(menuItemAdapter);

        // The drawer adapter is set just above, before checkMenuItems casts
        // drawerList.getAdapter() to MenuItemAdapter.
        checkRefreshItem(refreshing);

        checkMenuItems();

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Picks the dirty or normal refresh icon from the data list, and from API 11 swaps in the
     * refresh_action layout as the item's action view while refreshing. Both branches check the
     * current action view first, so a repeated call leaves it as it is.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void checkRefreshItem(final boolean refreshing) {
        if (optionsMenu != null) {
            final MenuItem refreshItem = optionsMenu.findItem(R.id.action_refresh);
            if (refreshItem != null) {
                if (userContentsDataList.isDirty()) {
                    refreshItem.setIcon(R.drawable.refresh_dirty);
                } else {
                    refreshItem.setIcon(R.drawable.refresh);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (refreshing) {
                        if (refreshItem.getActionView() == null) {
                            refreshItem.setActionView(R.layout.refresh_action);
                        }
                    } else {
                        if (refreshItem.getActionView() != null) {
                            refreshItem.setActionView(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Back closes an open drawer first, then clears a search or a category other than "fun" and
     * refreshes; the normal back action runs only when neither applies.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public final void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else if (resetQueryAndCategory()) {
            userContentsDataList.setQuery(null);
            refresh();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The hardware menu key toggles the side drawer and consumes the event; other keys go to the
     * default handling.
     */
    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean res;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                drawerLayout.openDrawer(drawerList);
            }
            res = true;
        } else {
            res = super.onKeyUp(keyCode, event);
        }
        return res;
    }

    /**
     * The drawer toggle gets the item first, so the home button opens and closes the drawer. Time
     * items map to timeline codes "0", "2", "3" and "4", and locale items to "en", "es" and "pt".
     * Unknown ids go to the default handler.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        boolean res = true;
        if (!drawerToggle.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case R.id.action_search:
                    onSearchRequested();
                    break;
                case R.id.action_refresh:
                    refresh();
                    break;
                case R.id.time_day:
                    checkTimeline("0");
                    break;
                case R.id.time_Week:
                    checkTimeline("2");
                    break;
                case R.id.time_month:
                    checkTimeline("3");
                    break;
                case R.id.time_year:
                    checkTimeline("4");
                    break;
                case R.id.pref_locale_en_US:
                    checkLocale("en");
                    break;
                case R.id.pref_locale_es_ES:
                    checkLocale("es");
                    break;
                case R.id.pref_locale_pt_BR:
                    checkLocale("pt");
                    break;
                case R.id.action_login:
                    login();
                    break;
                case R.id.action_settings:
                    showSettings();
                    break;
                case R.id.action_rate:
                    rate();
                    break;
                default:
                    res = super.onOptionsItemSelected(item);
            }
        }

        return res;
    }

    private void rate() {
        interactionsService.rate(this);
    }

    private void showSettings() {
        final Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    private void login() {
        authenticationService.loginWithFacebook(this, "Menu");
    }

    /**
     * Returns true and clears both the category and the query when the category is not "fun" or a
     * query is set. With category "fun" and no query it changes nothing and returns false.
     */
    private boolean resetQueryAndCategory() {
        boolean res;
        if (!"fun".equals(userContentsDataList.getCategory()) || userContentsDataList.getQuery() != null) {
            userContentsDataList.setCategory(null);
            userContentsDataList.setQuery(null);
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * The reset is tried first and short-circuits, so leaving a search or a category always saves
     * the locale and refreshes. With category "fun", no query and locale "en", picking "en" does
     * nothing and picking "es" saves "es" and refreshes.
     */
    private void checkLocale(final String locale) {
        if (resetQueryAndCategory()
                || !locale.equals(userContentsDataList.getLocale())) {
            preferencesService.setLocale(locale);
            refresh();
        }
    }

    /**
     * Same rule as checkLocale, with timeline codes in place of locales.
     */
    private void checkTimeline(final String timeline) {
        if (resetQueryAndCategory()
                || !timeline.equals(userContentsDataList.getTimeline())) {
            preferencesService.setTimeline(timeline);
            refresh();
        }
    }

    /**
     * Mirrors what the refresh indicators currently show; setRefreshState does nothing when asked
     * for the state already held.
     */
    private boolean refreshing;

    /**
     * From API 11 the refresh menu item shows the state; below that the refresh_progress view and
     * the title-bar progress do. A pull-started refresh is ended on any change.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setRefreshState(final boolean refreshing) {
        if (this.refreshing != refreshing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (optionsMenu != null && optionsMenu.findItem(R.id.action_refresh) != null) {
                    checkRefreshItem(refreshing);
                }
            } else {
                final View contentView = findViewById(R.id.refresh_progress);
                if (refreshing) {
                    setProgressBarIndeterminateVisibility(true);
                    contentView.setVisibility(View.VISIBLE);

                } else {
                    setProgressBarIndeterminateVisibility(false);
                    contentView.setVisibility(View.GONE);
                }
            }

            if (pullRefreshing) {
                pullRefreshing = false;
                ((PullToRefreshListView)getListView()).onRefreshComplete();
            }

            this.refreshing = refreshing;
        }
    }

    /**
     * Forwards the result to the authentication service and the UI lifecycle helper.
     */
    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        authenticationService.onActivityResult(this, requestCode, resultCode, data);
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters: topSharingApps and the new adapter must exist before
     * setDynamicShareButton reads them, and the saved scroll state is restored after the adapter
     * is in place. An empty shared list starts a load.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        if (userContentsDataList.getList().isEmpty()) {
            userContentsDataList.load();
        }
        uiLifecycleHelper.onResume(this);
        checkMenuItems();
        loadTopSharingApps();
        setUpAdapter();
        setDynamicShareButton();
        loadState(null);

        // A set content id moves the list to position 1.
        if (userContentsDataList.getUserContentId() != null) {
            getListView().setSelection(1);
        }
    }

    @Override
    protected final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        storeState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    protected final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadState(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        storeState(null);
        uiLifecycleHelper.onPause();
    }

    @Override
    public final void onDestroy() {
        storeState(null);
        userContentsDataList.removeListener(this);
        userContentsDataList.removeErrorListener(this);
        userContentsDataList.removeRefreshListener(this);
        userContentsDataList.removeDirtyListener(this);
        authenticationService.removeListener(this);
        userContentsDataList.setDirtyCheckDelayMillis(0L);
        uiLifecycleHelper.onDestroy(this);
        interstitialHandler.removeCallbacksAndMessages(null);
        if (fbInterstitial != null) {
            fbInterstitial.b();
        }
        super.onDestroy();
    }

    /**
     * Saves the list view state to preferences under this class every time, and also to the Bundle
     * when one is given.
     */
    private void storeState(final Bundle outState) {
        final Parcelable list = getListView().onSaveInstanceState();
        if (outState != null) {
            outState.putParcelable(LIST_STATE_KEY, list);
        }
        preferencesService.setState(getClass(), list);
    }

    /**
     * Prefers the Bundle state and falls back to the one saved in preferences; with neither, the
     * list keeps its current position.
     */
    private void loadState(final Bundle savedInstanceState) {
        Parcelable state = null;
        if (savedInstanceState != null) {
            state = savedInstanceState.getParcelable(LIST_STATE_KEY);
        }

        if (state == null) {
            state = (Parcelable) preferencesService.getState(getClass());
        }

        if (state != null) {
            getListView().onRestoreInstanceState(state);
        }
    }

    /**
     * Reports activity start and stop to the tracking service.
     */
    @Override
    public final void onStart() {
        super.onStart();
        trackingService.activityStart(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        trackingService.activityStop(this);
    }

    /**
     * Checks the menu items for the current timeline and locale and shows the login item only when
     * logged out. An unknown code maps to id 0, which findItem returns as null, hence the checks.
     * The drawer adapter is invalidated so the rows redraw these states.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void checkMenuItems() {
        if (optionsMenu != null) {
            final MenuItem timelineAction = optionsMenu.findItem(getTimelineAction(userContentsDataList.getTimeline()));
            if (timelineAction != null) {
                timelineAction.setChecked(true);
            }

            final MenuItem localeAction = optionsMenu.findItem(getLocaleAction(userContentsDataList.getLocale()));
            if (localeAction != null) {
                localeAction.setChecked(true);
            }

            final MenuItem loginItem = optionsMenu.findItem(R.id.action_login);
            if (loginItem != null) {
                loginItem.setVisible(!authenticationService.isLogged());
            }

            ((MenuItemAdapter)drawerList.getAdapter()).notifyDataSetInvalidated();


        }

        checkTitle();
    }

    /**
     * A search shows the search-result title with the query as subtitle. Otherwise a category
     * other than "fun" is the title with the timeline as subtitle, and for "fun" the timeline
     * becomes the title with no subtitle. For example, "fun" with timeline "2" gives the time_Week
     * string as the title. Below API 11 everything is joined into one title after the app name
     * with " - ".
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void checkTitle() {
        final String mainTitle;
        String subtitle = "";
        if (userContentsDataList.getQuery() != null) {
            mainTitle = getString(R.string.search_result);
            subtitle = userContentsDataList.getQuery();
        } else {
            final int timelineString = getTimelineString(userContentsDataList.getTimeline());
            if (timelineString != 0) {
                subtitle = getString(timelineString);
            }

            if (!"fun".equals(userContentsDataList.getCategory())) {
                mainTitle = userContentsDataList.getCategory();
            } else {
                mainTitle = subtitle;
                subtitle = null;
            }
        }

        String title;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            title = getString(R.string.app_name) + " - " + mainTitle;
            if (subtitle != null) {
                title += " - " + subtitle;
            }
        } else {
            title = mainTitle;
            getActionBar().setSubtitle(subtitle);
        }
        // setTitle is called only when the text actually changes.
        if (!getTitle().equals(title)) {
            setTitle(title);
        }
    }

    @Override
    protected final void onNewIntent(final Intent intent) {
        // handleIntent reads the action extras from getIntent().
        setIntent(intent);
        handleIntent(intent);

    }

    /**
     * First reports how the activity was reached: a view intent, a "Nav-Intent" extra or a
     * "Misc-eap" uri. A search intent then clears and collapses the search view and applies the
     * query, with an empty or missing query clearing it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleIntent(final Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            trackingService.event("Nav", "Intent View", intent.getDataString());
        } else if (intent.hasExtra("Nav-Intent")) {
            trackingService.event("Nav", "Intent", intent.getStringExtra("Nav-Intent"));
        } else if (intent.hasExtra("Misc-eap")) {
            trackingService.event("Misc", "eap");
            trackingService.eap((Uri) intent.getParcelableExtra("Misc-eap"));
        }

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            if (optionsMenu != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                final SearchView searchViewItem = (SearchView) optionsMenu.findItem(R.id.action_search).getActionView();
                searchViewItem.setQuery("", false);
                searchViewItem.setIconified(true);
            }

            if (query != null && query.length() > 0) {
                userContentsDataList.setQuery(query);
                refresh();
                trackingService.event("Setting", "search", query);
            } else {
                userContentsDataList.setQuery(null);
            }
        } else {
            // For extras action="share" and "action-share"="abc", both extras are removed so the
            // action is not repeated when the intent is handled again. Content "abc" is then
            // fetched, and 1000 ms later, if it is not already liked, the list goes to position 1
            // and allShare is called; any other action name calls autoLike.
            final String action = getIntent().getStringExtra("action");
            if (action != null) {
                getIntent().removeExtra("action");

                final String userContentId = getIntent().getStringExtra("action-" + action);
                if (userContentId != null) {
                    getIntent().removeExtra("action-" + action);
                    setIntent(getIntent());

                    UserContentService.Callback callback = new UserContentService.Callback() {
                        @Override
                        public void call(final UserContent content, final Throwable error) {
                            if (content != null && !content.isLiked()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getListView().setSelection(1);
                                        if (action.equals("share")) {
                                            interactionsService.allShare(UserContentListActivity.this, content);
                                        } else {
                                            interactionsService.autoLike(UserContentListActivity.this, content);
                                        }

                                    }
                                }, 1000);
                            }
                        }
                    };

                    ((Application) getApplication()).getUserContentService().getUserContent(userContentId, callback);
                }
            }
        }
    }

    /**
     * Maps timeline codes "0", "2", "3" and "4" to their label strings and any other code to 0,
     * which checkTitle treats as no subtitle. The timeline must not be null, since equals is
     * called on it.
     */
    protected final int getTimelineString(final String timeline) {
        return timeline.equals("0") ? R.string.time_day : timeline.equals("2") ? R.string.time_Week
                : timeline.equals("3") ? R.string.time_month : timeline.equals("4") ? R.string.time_year : 0;
    }

    /**
     * Same codes mapped to the menu item ids; 0 for any other code.
     */
    protected final int getTimelineAction(final String timeline) {
        return timeline.equals("0") ? R.id.time_day : timeline.equals("2") ? R.id.time_Week
                : timeline.equals("3") ? R.id.time_month
                : timeline.equals("4") ? R.id.time_year : 0;
    }

    /**
     * Maps "en", "es" and "pt" to the locale menu ids and any other value to 0; a null locale
     * would throw on equals.
     */
    protected final int getLocaleAction(final String locale) {
        return locale.equals("en") ? R.id.pref_locale_en_US : locale.equals("es") ? R.id.pref_locale_es_ES
                : locale.equals("pt") ? R.id.pref_locale_pt_BR : 0;
    }

    /**
     * Package names from R.array.top_sharing_apps, loaded in onResume before setDynamicShareButton
     * reads them.
     */
    private String[] topSharingApps;


    /**
     * The user's first saved sharing preference wins. With none saved, the first installed package
     * from top_sharing_apps in array order is used, and if none is installed the share button is
     * left unchanged.
     */
    public final void setDynamicShareButton() {
        final Application application = (Application) getApplication();
        final List<String> favorites = preferencesService.getSharingPreferences();
        if (favorites.isEmpty()) {
            for (final String topSharingApp : topSharingApps) {
                if (application.appIsInstalled(topSharingApp)) {
                    setDynamicShareButton(topSharingApp);
                    return;
                }
            }
        } else {
            setDynamicShareButton(favorites.get(0));
        }
    }

    /**
     * Finds the first ACTION_SEND text/plain activity whose package matches pkg. WhatsApp and
     * Facebook use bundled icons, and any other app's icon is loaded at the launcher's large-icon
     * density (0 below API 15) and scaled to iconSize square. With no match, nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setDynamicShareButton(final String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        ResolveInfo best = null;
        for (final ResolveInfo info : matches) {
            if (pkg.equals(info.resolvePackageName) || pkg.equals(info.activityInfo.packageName)) {
                best = info;
                break;
            }
        }

        if (best != null) {
            Drawable icon;
            if (best.activityInfo.packageName.equals("com.whatsapp")) {
                icon = ContextCompat.getDrawable(this, R.drawable.ic_social_whatsapp);
            } else if (best.activityInfo.packageName.equals("com.facebook.katana")) {
                icon = ContextCompat.getDrawable(this, R.drawable.ic_social_facebook);
            } else {
                final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                final int density;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    density = activityManager.getLauncherLargeIconDensity();
                } else {
                    density = 0;
                }

                final IconLoader iconLoader = new IconLoader(this, getPackageManager(), density);
                // The cast assumes IconLoader returns a BitmapDrawable.
                final BitmapDrawable drawable = (BitmapDrawable) iconLoader.loadIconForResolveInfo(best);
                Bitmap bitmap = drawable.getBitmap();
                bitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                icon = new BitmapDrawable(getResources(), bitmap);
            }

            getUserContentAdapter().setDynamicShareButton(best, icon);
        }
    }

    private void loadTopSharingApps() {
        topSharingApps = getResources().getStringArray(R.array.top_sharing_apps);
    }

    /**
     * Reaches the UserContentAdapter inside the list adapter, unwrapping an AdAdapter through
     * getDelegate and falling back to the adapter field; returns null when none matches.
     */
    private UserContentAdapter getUserContentAdapter() {
        UserContentAdapter adapter;
        if (getListAdapter() instanceof UserContentAdapter) {
            adapter = (UserContentAdapter)getListAdapter();
        } else if (getListAdapter() instanceof AdAdapter) {
            adapter = (UserContentAdapter)((AdAdapter)getListAdapter()).getDelegate();
        } else if (this.adapter instanceof UserContentAdapter) {
            adapter = (UserContentAdapter)this.adapter;
        } else {
            adapter = null;
        }
        return adapter;
    }

    /**
     * Converts the 32 dp size to pixels by screen density, cut down to an int: 1.5 gives 48 px and
     * 3.0 gives 96 px.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    private int getShareButtonIconSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return (int) (metrics.density * ICON_SIZE_MDPI);
    }

    /**
     * Shared by an interstitial's load callback and its delayed show, so the ad is shown once both happened.
     */
    static final class LockHolder {
        final UserContentListActivity activity;
        /**
         * Set once the load callback has run.
         */
        boolean loaded;
        /**
         * Set once the 60000 ms timer has fired; cleared after the call so the call is made only
         * once.
         */
        boolean show;

        LockHolder(final UserContentListActivity activity) {
            this.activity = activity;
            loaded = false;
            show = false;
        }
    }
}
