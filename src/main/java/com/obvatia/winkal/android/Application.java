/*
 * Builds and hands out the app-wide service objects. onCreate sets up the tracking and router
 * services at once, registers the referrer receiver, then starts a background task that runs
 * initialize to build the remaining services in dependency order. Each lazy getter checks the
 * volatile initialized flag. If the background run has not finished, the getter runs initialize
 * itself under the instance lock, so callers either wait for the build in progress or do it on
 * their own thread. The tracking and router getters skip this check because both objects exist
 * once onCreate has returned.
 */
package com.obvatia.winkal.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;
import com.obvatia.android.dataloader.LruBitmapCache;
import com.obvatia.android.dataloader.OfflineVolley;
import com.obvatia.android.dataloader.OkHttpStack;
import com.obvatia.android.services.TrackingService;
import com.obvatia.android.services.UpdateService;
import com.obvatia.winkal.android.facebook.FacebookHelper;
import com.obvatia.winkal.android.services.AdsService;
import com.obvatia.winkal.android.services.AlarmManagerService;
import com.obvatia.winkal.android.services.AuthenticationService;
import com.obvatia.winkal.android.services.ErrorService;
import com.obvatia.winkal.android.services.InteractionsService;
import com.obvatia.winkal.android.services.NotificationService;
import com.obvatia.winkal.android.services.PreferencesService;
import com.obvatia.winkal.android.services.RouterService;
import com.obvatia.winkal.android.services.UserContentService;

public class Application extends android.app.Application {
   private ImageLoader imageLoader;
   private com.android.volley.RequestQueue requestQueue;
   private RouterService routerService;
    private UserContentService userContentService;
    private InteractionsService interactionsService;
    private PreferencesService preferencesService;
    private AuthenticationService authenticationService;
    private NotificationService notificationService;
    private ErrorService errorService;
    private AlarmManagerService alarmManagerService;
    private UpdateService updateService;
    private AdsService adsService;
    private FacebookHelper facebookHelper;
    private UiLifecycleHelper uiLifecycleHelper;
	private TrackingService trackingService;

    /**
     * Captured when the instance is constructed, which is before onCreate builds the
     * TrackingService, so it holds the handler installed before then.
     */
    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Set only at the end of a fully successful initialize; volatile so the unlocked first check
     * in the getters sees a write made on the background thread.
     */
    private volatile boolean initialized;
	

	@Override
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void onCreate() {	
		super.onCreate();
		
		// The receiver reads the preferences service, so a referrer broadcast can trigger
		// initialize on the main thread.
		registerReceiver(new MultipleTrackerReceiver(), new IntentFilter("com.android.vending.INSTALL_REFERRER"));
		
		// Falls back to a built-in tracking id when the resource string is null or empty.
		String trackingId = getString(R.string.google_analytics_tracking_id);
		if (TextUtils.isEmpty(trackingId)) {
			trackingId = "UA-32258096-1";
		}

		FacebookHelper.activateApp(this);
		// A crash is passed on to the captured default handler only when it is handled on a thread
		// whose looper is the main looper; crashes on other threads are not forwarded.
		trackingService = new TrackingService(this, new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
				}
			}
		}, trackingId);
		
		// Built here rather than in initialize because getRouterService has no initialization
		// check.
		routerService = new RouterService(this, trackingService);
		/**
		 * heavy part executed asynchronous
		 */
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				initialize();
				return null;
			}
			
		}.execute();
	}
	
	/**
	 * Each field is created only if still null, so a call after a failed run keeps what was
	 * already built and creates the rest. The order matters: the request queue comes first because
	 * preferences, authentication, user content and interactions take it, preferences precede
	 * every service that takes them, and the image loader precedes user content and ads. A
	 * RuntimeException or Error is reported to tracking and rethrown, leaving initialized false so
	 * the next getter tries again.
	 */
	protected void initialize() {
		// The getters already hold this lock when they call in; Java monitors are reentrant, so
		// the nested lock does not block.
		synchronized(this) {
			try {
                if (requestQueue == null) {
                    requestQueue = OfflineVolley.newRequestQueue(getApplicationContext(),new OkHttpStack());
                }
				if (preferencesService == null){
					preferencesService = new PreferencesService(this, trackingService, routerService, requestQueue );
				}
                if (alarmManagerService == null){
                    alarmManagerService = new AlarmManagerService(this);
                }
                if (notificationService == null){
                    notificationService = new NotificationService(this, preferencesService, routerService, trackingService, alarmManagerService);
                }
                if (errorService == null) {
                    errorService = new ErrorService(this, trackingService, null);
                }
				if (imageLoader == null) {
					imageLoader = new ImageLoader(requestQueue,
							LruBitmapCache.fromDisplayMetrics(getResources().getDisplayMetrics(), 5));
				}
				if (facebookHelper == null) {
					facebookHelper = new FacebookHelper(this, trackingService, preferencesService);
				}
				if (uiLifecycleHelper == null) {
					uiLifecycleHelper = new UiLifecycleHelper(this, facebookHelper);
				}
				if (authenticationService == null) {
					authenticationService = new AuthenticationService(this, routerService, trackingService, preferencesService, requestQueue, uiLifecycleHelper, facebookHelper);
				}
                authenticationService.addErrorListener(errorService);
                if (userContentService == null) {
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					userContentService = new UserContentService(this, requestQueue, imageLoader, routerService, trackingService, preferencesService, metrics);
				}
                userContentService.addErrorListener(errorService);
				if (interactionsService == null) {
					interactionsService = new InteractionsService( this, routerService, authenticationService, trackingService, preferencesService, requestQueue, uiLifecycleHelper, userContentService );
				}
                if (updateService == null) {
                    updateService = new UpdateService(preferencesService);
                }
                if (adsService == null) {
                    adsService = new AdsService(this, imageLoader);
                }
				initialized = true;
			} catch (RuntimeException e) {
				trackingService.error(e, true);
				throw e;
			} catch (Error e) {
				trackingService.error(e, true);
				throw e;
			}
		}
	}
	
	/**
	 * No initialization check, because this field is assigned in onCreate; it is null only if read
	 * before onCreate runs.
	 */
	public final RouterService getRouterService() {
		return routerService;
	}
	
	public final TrackingService getTrackingService() {
		return trackingService;
	}

    /**
     * The unlocked read of the volatile flag is cheap once it is set, and the second read under
     * the lock stops two threads from both running initialize. While the background task is
     * mid-run, a caller blocks on the lock until it finishes.
     */
    public UiLifecycleHelper getUiLifecycleHelper() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return uiLifecycleHelper;
    }

    public final com.android.volley.RequestQueue getRequestQueue() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return requestQueue;
    }

    public final ImageLoader getImageLoader() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return imageLoader;
    }

    public UserContentService getUserContentService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return userContentService;
    }

    public final InteractionsService getInteractionsService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return interactionsService;
    }

    public PreferencesService getPreferencesService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return preferencesService;
    }

    public AuthenticationService getAuthenticationService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return authenticationService;
    }

    public NotificationService getNotificationService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return notificationService;
    }

    public AlarmManagerService getAlarmManagerService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return alarmManagerService;
    }

    public ErrorService getErrorService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return errorService;
    }
    public UpdateService getUpdateService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return updateService;
    }

    public AdsService getAdsService() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialize();
                }
            }
        }
        return adsService;
    }

	
	/**
	 * True only for a Wi-Fi network that is connected and not roaming. Mobile data never counts,
	 * and a null Wi-Fi info gives false.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public boolean broadbandAvailable() {
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected() && !info.isRoaming();
	}


	/**
	 * Both this and isLoading go through lazy getters, so they can run initialize on the calling
	 * thread.
	 */
	public boolean isOnForeground() {
		return getUiLifecycleHelper().appIsOnForeground();
	}

    public boolean isLoading() {
        return getUserContentService().getDataList().isLoading();
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is not on the device, which is
     * the only path that yields false.
     */
    public boolean appIsInstalled(String packageName) {
        boolean result = true;
        PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

}
