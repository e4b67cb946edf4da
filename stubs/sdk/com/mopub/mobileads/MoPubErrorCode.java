package com.mopub.mobileads;

/** Stand-in for MoPub's error codes: why an interstitial did not load. */
public enum MoPubErrorCode {
    /**
     * Only two codes, where MoPub's enum has many more.
     */
    NO_FILL,
    CANCELLED
}
