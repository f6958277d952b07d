/*
 * Wraps one Tracker so app code can record events, sampled events, errors, timings, transactions,
 * screen names, dimensions and metrics. It also installs an ExceptionReporter as the default
 * uncaught-exception handler. Most reporting methods fill a builder, then hand its map to the
 * tracker inside synchronized (this), so calls on one instance from several threads take turns at
 * the tracker. Caught and uncaught exceptions both become text through the same
 * ThreadExceptionParser, which shortens common thread names. Timings and sampled events pass
 * through shouldSample, which shares one Random, and events and timings get the network type as an
 * extra dimension once a positive index is set.
 */
package com.obvatia.android.services;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.aj;
import com.google.android.gms.analytics.bf;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.h;
import com.google.android.gms.analytics.j;
import com.google.android.gms.analytics.m;
import com.google.android.gms.analytics.n;
import com.google.android.gms.analytics.o;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class TrackingService {

    private static final String TAG = "TrackingService";

    private Context context;

    /**
     * All reporting and field-setting in this class goes through this one tracker, created in the
     * constructor.
     */
    Tracker tracker;

    private static final String CAMPAIGN_SOURCE_PARAM = "utm_source" ;

    /**
     * When true, event() also passes a one-line text of its fields to
     * GoogleAnalytics.a(context).e.a before building the hit.
     */
    private boolean debug = false;

    private Random random;

    /**
     * Name given to the latest activityStart; activityStop clears the screen name only for a
     * matching name.
     */
    private String lastActivityName;

    /**
     * Probability that a finished Timing is reported; 0.2 lets about one in five through. It is
     * read in end(), not at creation, so setTimingSampleRate also affects timings already running.
     */
    double timingSampleRate = 0.2;
    /**
     * Rate used by sampledEvent when its sampleRate is null; 0.01 keeps about one call in a
     * hundred.
     */
    private double defaultSampledEventSampleRate = 0.01;

    /**
     * Measures the time elapsed between its creation and the call to end(),
     * and reports it as a sampled timing hit
     */
    public final class Timing{

        private final String category;
        private final String name;
        private final long start;
        private final String label;

        public Timing(String category, String name, String label) {
            this.category = category;
            this.name = name;
            // Wall-clock start in milliseconds, captured when the Timing is created, so
            // startTiming belongs right at the start of the measured work.
            this.start = System.currentTimeMillis();
            this.label = label;
        }

        public final void end(){

            // Locks this Timing, not the TrackingService, so it only orders end() calls on the
            // same Timing; nothing stops a second end() from reporting again with a longer
            // duration.
            synchronized (this) {

                if (TrackingService.this.shouldSample(timingSampleRate)){
                    // Duration is now minus start; for example, created at 10000 ms and ended at
                    // 10350 ms gives 350.
                    n timingBuilder = new n(
                            category,
                            name,
                            System.currentTimeMillis() - start);

                    // Set unconditionally, so the null label from the shorter startTiming
                    // overloads reaches the builder too.
                    timingBuilder.a("&utl", label);

                    addNetworkTypeDimensionIfAppropriate(timingBuilder);

                    tracker.a(timingBuilder.a());
                }

            }
        }

    }


    /**
     * The shorter constructors all delegate to the four-argument one, passing null for the
     * handler, the id or both.
     */
    public TrackingService(Context context){
        this(context, null, null);
    }

    public TrackingService(Context context, String gaId){

        this(context, null, gaId);
    }

    public TrackingService(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler){

        this(context, uncaughtExceptionHandler, null);
    }

    public TrackingService(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler, String gaId){

        this.context = context;

        // The tracker comes from GoogleAnalytics.a(context) with gaId, which is null for the
        // constructors without an id.
        tracker = GoogleAnalytics.a(context).a(gaId);

        // Field initializers for threadPattern and exceptionParser have already run, so the parser
        // used here is non-null. An existing ExceptionReporter only gets its parser swapped, since
        // setUncaughtExceptionHandler throws when handed a reporter; any other current handler is
        // wrapped in a new reporter.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter){
            ((ExceptionReporter)Thread.getDefaultUncaughtExceptionHandler()).a = exceptionParser;
        }else{
            setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        }

        if (uncaughtExceptionHandler != null){
            // This replaces the reporter installed just above, so the new default wraps the given
            // handler instead of the previous default.
            setUncaughtExceptionHandler(uncaughtExceptionHandler);
        }

        random = new Random();
    }

    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler){

        // Rejecting a reporter keeps this method from wrapping one reporter inside another.
        if (uncaughtExceptionHandler instanceof ExceptionReporter){
            throw new RuntimeException("uncaughtExceptionHandler instanceof ExceptionReporter");
        }

        ExceptionReporter exceptionReporter = new ExceptionReporter(
                tracker,
                uncaughtExceptionHandler,
                context);

        // The reporter describes exceptions with the same parser as error(), so crash text and
        // caught-error text share the "{thread} trace" form.
        exceptionReporter.a = exceptionParser;

        // Replaces the process-wide default, which applies to every thread without its own
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
    }

    /**
     * Sets the dimension to be used in the reports
     * @param index
     * @param value
     */
    public void setDimension(int index, String value){
        // The index and value go into a fresh g map, which is then copied key by key onto the
        // tracker.
        g mapBuilder = new g();
        mapBuilder.a(index, value);

        synchronized (this) {
            setTrackerFromBuilderMap(mapBuilder.a());
        }
    }

    /**
     * Sets the metric to be reported to google
     * @param index
     * @param value
     */
    public void setMetric(int index, float value){
        g mapBuilder = new g();
        // The key comes from bf.a with "&cm" and the index; the value is Float.toString, so 2.5f
        // is sent as "2.5".
        mapBuilder.a(bf.a(
                "&cm",
                index),
                Float.toString(value)
        );
        synchronized (this) {
            setTrackerFromBuilderMap(mapBuilder.a());
        }
    }

    /**
     * Copy all builder property values, except the hit type, to the tracker object
     * @param builderMap
     */
    private void setTrackerFromBuilderMap(Map<String,String> builderMap){
        // Every caller invokes this inside synchronized (this), so the copy is not interleaved
        // with other locked tracker calls.
        for (Map.Entry<String,String> entry : builderMap.entrySet()){

            if (!entry.getKey().equals("&t")){
                tracker.a(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Sets the userid to get user data
     * @param username the username.
     */
    public void setUserId(String username){

        // Not under the lock, unlike most setters here.
        tracker.a("&uid", username);
    }

    public boolean isDebug(){
        return debug;
    }

    public void setDebug(boolean debug){

        this.debug = debug;
    }

    /**
     * Report only the exception with a catched exception
     * @param exception
     */
    public void error(Throwable exception) {

        error(exception, false);
    }

    /**
     * Report an exception together with the given flag
     * @param exception
     * @param isNonInteractive
     */
    public void error(Throwable exception, boolean isNonInteractive){

        // The description is built before the lock is taken, so stack-trace formatting does not
        // hold up other threads.
        String description = exceptionParser.getDescription(
                Thread.currentThread().getName(),
                exception);

        synchronized (this) {
            tracker.a(
                    new j().a(description)
                            .a(isNonInteractive)
                            .a()
            );
        }

        // Logged to logcat after reporting, with the full stack trace.
        logError(exception);
    }

    public void error(String action, Throwable throwable) {

        // A null throwable is reported with the literal label "null" and is not logged.
        String desc = "null";
        if (throwable != null){
            desc = exceptionParser.getDescription(Thread.currentThread().getName(), throwable);
            logError(throwable);
        }

        // Unlike error(Throwable), this sends an event in category "Error" with the description as
        // label, not a hit built with j.
        error(action, desc);

    }

    public void error(String action, String label){
        event("Error", action, label);
    }

    public void error(String action){
        event("Error", action);
    }

    public void event(String category, String action){
        event(category, action, null, null);
    }

    public void event(String category, String action, String label){
        event(category, action, label, null);
    }

    public void event(String category, String action, String label, Long value){
        event(category, action, label, value, false);
    }

    /**
     * Every overload of event and sampledEvent ends here; a missing label or value arrives as
     * null.
     */
    public void event(String category, String action, String label, Long value, boolean isNonInteractive){

        // String concatenation turns nulls into text; for example, event("Nav", "open") logs "Nav
        // open null null".
        if (debug){
            GoogleAnalytics.a(context).e.a(category + " " + action + " " + label + " " + value);
        }

        h eventBuilder = new h(category, action);

        // The label is set even when null, while "&ev" below is only added for a non-null value.
        eventBuilder.a("&el", label);

        if (value != null){

            eventBuilder.a("&ev", Long.toString(value));
        }

        // The flag goes through aj.a before it is stored under "&ni".
        eventBuilder.a("&ni", aj.a(isNonInteractive));

        // The network-type lookup happens before the lock is taken.
        addNetworkTypeDimensionIfAppropriate(eventBuilder);

        synchronized (this) {

            tracker.a(eventBuilder.a());
        }
    }

    public void sampledEvent(String category, String action){
        sampledEvent(category, action, null, null);
    }

    public void sampledEvent(String category, String action, String label){
        sampledEvent(category, action, label, null);
    }

    public void sampledEvent(String category, String action, String label, Long value){
        sampledEvent(category, action, label, value, false);
    }

    public void sampledEvent(
            String category,
            String action,
            String label,
            Long value,
            boolean isNonInteractive){

        sampledEvent(category, action, label, value, isNonInteractive, null);
    }

    public void sampledEvent(
            String category,
            String action,
            String label,
            Long value,
            boolean isNonInteractive,
            Double sampleRate){

        // Null picks up the default as it is at call time, so setDefaultSampledEventSampleRate
        // affects later calls.
        if (sampleRate == null){
            sampleRate = defaultSampledEventSampleRate;
        }

        // A call that is not sampled in does nothing, not even the debug text in event().
        if (shouldSample(sampleRate)){

            event(category, action, label, value, isNonInteractive);
        }
    }

    public void transaction(String transactionId,
                            String affiliation,
                            Double revenue,
                            Double tax,
                            Double shipping,
                            String currencyCode){

        // revenue, tax and shipping must be non-null, since unboxing a null Double for
        // Double.toString throws NullPointerException.
        synchronized (this) {

            tracker.a(
                    new o().a("&ti", transactionId)
                            .a("&ta", affiliation)
                            .a("&tr", Double.toString(revenue))
                            .a("&tt", Double.toString(tax))
                            .a("&ts", Double.toString(shipping))
                            .a("&cu", currencyCode)
                            .a()
            );
        }
    }

    public void transactionItem(
            String transactionId,
            String name,
            String sku,
            String category,
            Double price,
            Long quantity,
            String currencyCode){

        synchronized (this) {


            // As in transaction, price and quantity must be non-null because they are unboxed for
            // toString; a quantity of 3 is sent as "3".
            tracker.a(
                    new m().a("&ti", transactionId)
                            .a("&in", name)
                            .a("&ic", sku)
                            .a("&iv", category)
                            .a("&ip", Double.toString(price))
                            .a("&iq", Long.toString(quantity))
                            .a("&cu", currencyCode)
                            .a()
            );
        }
    }

    public Timing startTiming(String category){

        // The shorter overloads pass null for the missing name and label; the clock starts on this
        // call.
        return new Timing(category, null, null);
    }

    public Timing startTiming(String category, String variable){

        return new Timing(category, variable, null);
    }

    public Timing startTiming(String category, String variable, String label){

        return new Timing(category, variable, label);
    }

    public void activityStart(Activity activity, String name){

        // A null name falls back to the fully qualified class name, the same name the one-argument
        // overload uses.
        if (name == null){
            name = activity.getClass().getName();
        }

        activityStart(name);
    }

    private void activityStart(String activityName){

        synchronized (this) {
            // Sets "&cd" on the tracker, then passes an empty g map to tracker.a, both under one
            // lock so no other locked call can slip between them.
            tracker.a("&cd", activityName);

            tracker.a(
                    new g().a()
            );

            lastActivityName = null;
        }

        lastActivityName = activityName;
    }


    public void activityStart(Activity activity){

        activityStart(activity.getClass().getName());
    }

    public void activityStop(Activity activity){

        activityStop(activity.getClass().getName());
    }

    public void activityStop(Activity activity, String name){

        if (name == null){
            name = activity.getClass().getName();
        }

        activityStop(name);
    }

    private void activityStop(String activityName){

        synchronized (this){

            // Clears "&cd" only when stopping the most recently started name; for example, start
            // A, start B, stop A leaves "&cd" as B.
            if (lastActivityName != null && lastActivityName.equals(activityName)){
                tracker.a("&cd", null);
            }
        }
    }


    /**
     * Formats an exception as "{thread} " followed by its stack trace, or by just its toString for
     * a VolleyError. It is shared by error() and the uncaught-exception reporters.
     */
    private static class ThreadExceptionParser implements ExceptionParser{

        final TrackingService trackingService;

        ThreadExceptionParser(TrackingService trackingService){
            this.trackingService = trackingService;
        }

        @Override
        public String getDescription(String threadName, Throwable throwable) {

            StringWriter stringWriter= new StringWriter();
            stringWriter.append("{");
            // A matching thread name is cut down to its captured prefix, so "pool-2-thread-1"
            // gives "pool" and "AsyncTask #3" gives "AsyncTask"; non-matching names are kept
            // whole.
            stringWriter.append(
                trackingService.threadPattern
                    .matcher(threadName)
                    .replaceAll("$1")
            );
            stringWriter.append("} ");

            // A VolleyError is reported by its toString only, without the stack trace.
            if (throwable instanceof VolleyError){
                stringWriter.append(throwable.toString());
            }else{
                throwable.printStackTrace(
                        new PrintWriter(
                                stringWriter,
                                true));
            }

            return stringWriter.getBuffer().toString();
        }
    }

    /**
     * Group 1 keeps main, IntentService[...] up to the last "]", AsyncTask, Thread or pool at the
     * start of the name, and the rest of the name is dropped.
     */
    Pattern threadPattern = Pattern.compile("^(main|IntentService\\[.+\\]|AsyncTask|Thread|pool).*");

    /**
     * Declared after threadPattern and initialized before any constructor body runs, so the
     * constructor can hand it to reporters.
     */
    private ExceptionParser exceptionParser = new ThreadExceptionParser(this);

    public void setCampaignFromUrl(Uri uri) {

        // A null uri is ignored. Otherwise its full string goes to the g builder's b, and the
        // resulting map is copied onto the tracker the same way as a dimension.
        if (uri != null){

            g mapBuilder = new g();
            mapBuilder.b(uri.toString());

            synchronized (this) {

                setTrackerFromBuilderMap(mapBuilder.a());
            }
        }
    }

    public void enableAdvertising() {
        // Passes true to tracker.a; nothing in this class passes false again.
        tracker.a(true);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void eap(Uri campaignUri) {

        // Creates a CampaignUrlTask for this service and the uri and calls its execute; no result
        // comes back here.
        new CampaignUrlTask(this, campaignUri).execute();
    }

    /** Logs a warning with its detail; nothing is sent. */
    public void publishWarn(String message, String detail) {
        Log.w(TAG, message + ": " + detail);
    }

    public void publishError(String action, Throwable throwable) {
        // Ends up as an event in category "Error" via error(String, Throwable), and logs the
        // throwable when it is non-null.
        error(action, throwable);
    }

    private void logError(Throwable throwable){
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    /**
     * The default of 0 keeps the network-type dimension off, since getNetworkTypeDimensionValue
     * requires an index above 0.
     */
    private int networkTypeGADimensionIndex = 0;

    protected void setNetworkTypeGADimensionIndex(int index){
        this.networkTypeGADimensionIndex = index;
    }

    /**
     * There are two overloads because the timing builder and the event builder are separate types;
     * both put the same value at the same index.
     */
    private void addNetworkTypeDimensionIfAppropriate(n builder){

        String networkTypeName = getNetworkTypeDimensionValue();

        if (networkTypeName != null){
            builder.a(networkTypeGADimensionIndex , networkTypeName);
        }
    }

    private void addNetworkTypeDimensionIfAppropriate(h builder){

        String networkTypeName = getNetworkTypeDimensionValue();

        if (networkTypeName != null){
            builder.a(networkTypeGADimensionIndex , networkTypeName);
        }
    }

    private String getNetworkTypeDimensionValue(){

        String networkTypeName = null;

        // Returns null, so no dimension is added, when the index is unset, ACCESS_NETWORK_STATE is
        // not granted, there is no active network, or the network is neither connected nor
        // connecting.
        if (networkTypeGADimensionIndex > 0 &&

                context.checkCallingOrSelfPermission(
                        android.Manifest.permission.ACCESS_NETWORK_STATE) ==

                        PackageManager.PERMISSION_GRANTED){

            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (connected) {

                // This is the platform's type name, such as "WIFI" or "MOBILE".
                networkTypeName = networkInfo.getTypeName();
            }
        }

        return networkTypeName;
    }

    public void setTimingSampleRate(final double timingSampleRate){
        this.timingSampleRate = timingSampleRate;
    }

    public void setDefaultSampledEventSampleRate(final double sampleRate){

        defaultSampledEventSampleRate = sampleRate;
    }

    /**
     * nextDouble lies in [0, 1), so a rate of 0.2 passes when the draw is at most 0.2, about 20%
     * of calls, and a rate of 1 or more always passes. A null rate would fail on unboxing, which
     * sampledEvent avoids by substituting its default.
     */
    final boolean shouldSample(final Double rate){

        double nextDouble = random.nextDouble();
        return Double.compare(nextDouble, rate) <= 0;
    }


}
