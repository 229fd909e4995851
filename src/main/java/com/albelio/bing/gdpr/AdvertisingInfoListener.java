/*
 * Callback that receives advertising ID info from Google Play services.
 */
package com.albelio.bing.gdpr;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingInfoListener {
    void onInfoReceived(AdvertisingIdClient.Info info);
}
