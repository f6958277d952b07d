/*
 * Turns failures into toast messages and reports them to a TrackingService. As a jdeferred
 * FailCallback it can be attached to a promise, so a rejection flows through onFail into
 * onError(Throwable). getMessage picks the text by exception type: for a Volley network response
 * it parses the JSON body for a server message and otherwise falls back to a status-code string. A
 * null message means nothing is shown and the returned promise is already resolved. Otherwise the
 * toast is posted to a shared, lazily created main-looper Handler, and the promise resolves once
 * it has been shown. getTitle, getAction, getRedirectUrl and getDescription read further fields
 * from the same response body.
 */
package com.obvatia.android.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.obvatia.android.R;
import com.obvatia.android.dataloader.GsonRequest;

import java.io.IOException;
import java.nio.charset.CharacterCodingException;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.FailCallback;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no abstract methods, so a subclass can change wording or posting by overriding getMessage,
 * getResponseMessage or getHandler.
 */
public abstract class ErrorService implements FailCallback<Throwable> {

    public final Context context;
    public final TrackingService trackingService;

    private Handler handler;

    public ErrorService(Context context, TrackingService trackingService) {
        this.context = context;
        this.trackingService = trackingService;

        // Creates the handler up front. If that fails, the failure is tracked and the field stays
        // null, so getHandler tries again on its next call.
        getHandler();
    }

    public Promise<Void, Throwable, Void> onError(Throwable e) {
        CharSequence msg = getMessage(e);
        // A null message, as for a Facebook cancellation, skips both tracking and the toast, so
        // callers chaining on the result simply continue.
        return msg != null ? onError(msg, e) : new DeferredObject<Void, Throwable, Void>().resolve(null);
    }

    protected Handler getHandler() {
        if (handler == null) {
            try {
                // Bound to the main looper so the toast is shown on the UI thread whichever thread
                // reported the error.
                handler = new Handler(Looper.getMainLooper());
            } catch (Exception e) {
                trackingService.error("ErrorService", e);
            }
        }

        return handler;
    }


    public Promise<Void, Throwable, Void> onError(int resId, final Throwable e) {
        return onError(context.getText(resId), e);
    }

    public Promise<Void, Throwable, Void> onError(int resId) {
        return onError(context.getText(resId), null);
    }

    /**
     * The error is tracked synchronously before posting, so it is recorded even if posting fails.
     * In that case the promise is rejected with the posting exception; otherwise it resolves only
     * after the Runnable has run on the main thread.
     */
    public Promise<Void, Throwable, Void> onError(final CharSequence message, final Throwable e) {
        final DeferredObject<Void, Throwable, Void> promise = new DeferredObject<Void, Throwable, Void>();

        trackError(message, e);
        try {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    promise.resolve(null);
                }
            });
        } catch (Exception ex) {
            trackingService.error("ErrorService", ex);
            promise.reject(ex);
        }

        return promise;
    }

    private void trackError(CharSequence message, Throwable e) {
        // A VolleyError is reported by its toString text through the String overload. A null e, as
        // passed by onError(int), is not a VolleyError and goes to the Throwable overload.
        if (e instanceof VolleyError) {
            trackingService.error(message != null ? message.toString() : null, e.toString());
        } else {
            trackingService.error(message != null ? message.toString() : null, e);
        }
    }

    @Override
    public final void onFail(Throwable e) {
        onError(e);
    }

    /**
     * Branches are tested in order, so an exception matching several types gets the first branch,
     * and any unlisted type gets the generic error string.
     */
    public CharSequence getMessage(Throwable e) {
        CharSequence msg = null;
        if (e instanceof UserCanceledException) {
            msg = e.getMessage();
        } else if (e instanceof FacebookException) {
            // A user-cancelled Facebook operation yields null, which onError(Throwable) treats as
            // nothing to show.
            if (e instanceof FacebookOperationCanceledException) {
                msg = null;
            } else {
                msg = context.getText(R.string.error_msg);
            }
        } else if (e instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) e;
            try {
                if (volleyError.networkResponse != null) {
                    String json = GsonRequest.getJsonFromResponse(volleyError.networkResponse);
                    Log.println(Log.ERROR, "VolleyError", json);

                    // A message in the body wins over the status-code text. For example, a 404
                    // whose body is {"message":"Not here"} shows "Not here", while a 404 body with
                    // neither key shows error_404_msg.
                    msg = getResponseMessage(json);
                    if (msg == null) {
                        switch (volleyError.networkResponse.statusCode) {

                            case 401:
                                msg = context.getText(R.string.error_401_msg);
                                break;

                            case 404:
                                msg = context.getText(R.string.error_404_msg);
                                break;

                            case 500:
                                msg = context.getText(R.string.error_500_msg);
                                break;

                            case 502:
                            // Both gateway statuses share one string; any other status, such as
                            // 400 or 403, gets the generic connection message.
                            case 503:
                                msg = context.getText(R.string.error_503_msg);
                                break;

                            default:
                                msg = context.getText(R.string.error_connection_msg);
                                break;
                        }
                    }
                } else {
                    // An error with no response at all is shown as a connection error.
                    msg = context.getText(R.string.error_connection_msg);
                }
            } catch (JSONException ex) {
                Log.e("ErrorService", "JSONException", ex);
                msg = context.getText(R.string.error_connection_msg);
            } catch (CharacterCodingException ex) {
                Log.e("ErrorService", "CharacterCodingException", ex);
                trackingService.error("ErrorService", ex);
                msg = context.getText(R.string.error_connection_msg);
            } catch (IOException ex) {
                trackingService.error("ErrorService", ex);
                msg = context.getText(R.string.error_connection_msg);
            }
        } else if (e instanceof AuthenticationException) {
            // Uses the exception's own localized text, which may be null and then suppresses the
            // toast.
            msg = e.getLocalizedMessage();
        } else {
            msg = context.getText(R.string.error_msg);
        }

        return msg;
    }

    /**
     * localizedMessage is preferred when both keys exist. Throws JSONException when json is not a
     * JSON object, which getMessage catches.
     */
    protected CharSequence getResponseMessage(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        if (obj.has("localizedMessage")) {
            return obj.getString("localizedMessage");
        } else if (obj.has("message")) {
            return obj.getString("message");
        } else {
            return null;
        }
    }

    public CharSequence getTitle(Throwable e) {
        return getStringParam(e, "title");
    }

    public String getAction(Throwable e) {
        CharSequence action = getStringParam(e, "action");
        return action != null ? action.toString() : null;
    }

    public String getRedirectUrl(Throwable e) {
        CharSequence url = getStringParam(e, "url");
        return url != null ? url.toString() : null;
    }

    public String getDescription(Throwable e) {
        CharSequence description = getStringParam(e, "description");
        return description != null ? description.toString() : null;
    }

    /**
     * Returns null when there is no parseable response body, the key is missing, or the value
     * cannot be read as a string.
     */
    private CharSequence getStringParam(Throwable e, String key) {
        CharSequence value = null;
        JSONObject obj = getResponseObject(e);
        if (obj != null && obj.has(key)) {
            try {
                value = obj.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return value;
    }

    /**
     * Parses and logs the body afresh on every call, so each getter repeats that work. Non-Volley
     * errors and parse failures give null.
     */
    public JSONObject getResponseObject(Throwable e) {
        if (e instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) e;
            try {
                if (volleyError.networkResponse != null) {
                    String json = GsonRequest.getJsonFromResponse(volleyError.networkResponse);
                    Log.println(Log.ERROR, "VolleyError", json);
                    return new JSONObject(json);
                }
            } catch (JSONException ex) {
                Log.e("ErrorService", "JSONException", ex);
            } catch (CharacterCodingException ex) {
                Log.e("ErrorService", "CharacterCodingException", ex);
                trackingService.error("ErrorService", ex);
            } catch (IOException ex) {
                trackingService.error("ErrorService", ex);
            }
        }
        return null;
    }
}
