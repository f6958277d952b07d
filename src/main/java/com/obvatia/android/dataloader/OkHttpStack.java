/*
 * Adapts OkHttp to Volley's Apache-based HttpStack interface. For each request, a client derived
 * from one shared client applies that request's timeout. Volley's headers and the method-specific
 * body are copied into an OkHttp request, which runs synchronously. The reply's status, protocol,
 * headers and unread body stream are then rewrapped as an Apache HttpResponse. OkHttp's own
 * response cache is turned off.
 */
package com.obvatia.android.dataloader;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * An <code>HttpStack</code> to use OkHttp as the networking layer for <code>Volley</code>.
 */
public class OkHttpStack implements HttpStack {

    /**
     * Base client built once; each call derives a copy from it so the connection setup and pool
     * are shared.
     */
    private final OkHttpClient mClient;

    /**
     * Defaults are a 2500 ms connect timeout with redirects followed; the other constructors fill
     * in whichever of the two is missing.
     */
    public OkHttpStack() {
        this(2500);
    }

    public OkHttpStack(long connectTimeout) {
        this(connectTimeout, true);
    }

    public OkHttpStack(boolean followRedirects) {
        this(2500, followRedirects);
    }

    public OkHttpStack(long connectTimeout, boolean followRedirects) {
        mClient = new OkHttpClient.Builder()
                .cache(null)
                .connectTimeout(connectTimeout, MILLISECONDS)
                .followRedirects(followRedirects)
                .build();
    }

    @SuppressWarnings("deprecation")
    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The request's timeout (from its retry policy) replaces the read and write timeouts on a
        // derived client, leaving the connect timeout at the constructor value.
        int timeout = request.getTimeoutMs();
        OkHttpClient client = mClient.newBuilder()
                .readTimeout(timeout, MILLISECONDS)
                .writeTimeout(timeout, MILLISECONDS)
                .build();
        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        Map<String, String> headers = request.getHeaders();
        // addHeader appends rather than replaces, so a name found in both maps is sent twice, the
        // request's own value first.
        for (final String name : headers.keySet()) {
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }
        for (final String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, additionalHeaders.get(name));
        }

        setConnectionParametersForRequest(okHttpRequestBuilder, request);

        okhttp3.Request okHttpRequest = okHttpRequestBuilder.build();
        Call okHttpCall = client.newCall(okHttpRequest);
        // Blocks the calling thread until the response headers arrive; connection failures surface
        // as IOException to the caller.
        Response okHttpResponse = okHttpCall.execute();

        StatusLine responseStatus = new BasicStatusLine(
                parseProtocol(okHttpResponse.protocol()), okHttpResponse.code(), okHttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);

        // The entity wraps the body's stream unread, so the body stays open until whoever reads
        // the entity consumes it.
        response.setEntity(entityFromOkHttpResponse(okHttpResponse));

        Headers responseHeaders = okHttpResponse.headers();
        // Index access keeps repeated header names, such as several Set-Cookie lines, as separate
        // Apache headers.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }

        return response;
    }

    private static HttpEntity entityFromOkHttpResponse(Response r) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = r.body();

        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(r.header("Content-Encoding"));

        // type() is only the top-level part: for application/json; charset=utf-8 the entity gets
        // application.
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    @SuppressWarnings("deprecation")
    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder, Request<?> request)
            throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // Ensure backwards compatibility.  Volley assumes a request with a null body is a GET.
                byte[] postBody = request.getPostBody();
                // A non-null post body turns the request into a POST using the legacy post-body
                // content type.
                if (postBody != null) {
                    RequestBody requestBody = RequestBody.create(
                            MediaType.parse(request.getPostBodyContentType()),
                            postBody);
                    builder.post(requestBody);
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                // POST and PUT always get a body through createRequestBody.
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            // Any other Volley method, such as HEAD or PATCH, fails here before a call is made.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Maps OkHttp's protocol to the Apache version placed in the status line; SPDY_3 is reported
     * as SPDY 3.1, and any unlisted value reaches the throw below.
     */
    private static ProtocolVersion parseProtocol(final Protocol p) {
        switch (p) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
        }

        throw new IllegalAccessError("Unkwown protocol");
    }

    /**
     * A null body is sent empty, as OkHttp needs a body for POST and PUT; the media type comes
     * from getBodyContentType.
     */
    private static RequestBody createRequestBody(Request r) throws IOException, AuthFailureError {
        byte[] body = r.getBody();
        if (body == null) body = new byte[0];

        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }
}
