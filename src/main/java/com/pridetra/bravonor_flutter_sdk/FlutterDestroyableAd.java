/*
 * Implemented by ads that AdInstanceManager must release when disposing them.
 */
package com.pridetra.bravonor_flutter_sdk;

public interface FlutterDestroyableAd {
    void release();
}
