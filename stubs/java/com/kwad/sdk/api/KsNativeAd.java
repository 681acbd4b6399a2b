// Stand-in for the Kuaishou SDK interface KsNativeAd, in stubs/ (not the maker's code).
package com.kwad.sdk.api;

/** The project only passes these ads on, so no member is declared. */
public interface KsNativeAd {
}
