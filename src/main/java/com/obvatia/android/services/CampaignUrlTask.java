package com.obvatia.android.services;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Turns on advertising-id collection off the main thread, then sets the campaign from the url.
 */
class CampaignUrlTask extends AsyncTask<Void, Void, Void> {

    private final TrackingService trackingService;
    private final Uri campaignUri;

    CampaignUrlTask(TrackingService trackingService, Uri campaignUri) {
        this.trackingService = trackingService;
        this.campaignUri = campaignUri;
    }

    @Override
    protected Void doInBackground(Void... params) {
        trackingService.enableAdvertising();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        trackingService.setCampaignFromUrl(campaignUri);
    }
}
