package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for a store's install-referrer callback, which the deep-link SDK names in its
 * referrer bookkeeping; that store's client is not here, so nothing ever calls it.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
