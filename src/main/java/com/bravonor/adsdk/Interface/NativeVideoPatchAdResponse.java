package com.bravonor.adsdk.Interface;

/**
 * A native video-patch ad handed to the app.
 */
public interface NativeVideoPatchAdResponse {

    /**
     * @return the id the loader gave this ad; its show and click reports carry it
     */
    String getNative_uuid();

    /**
     * Releases the source's ad.
     */
    void destroy();
}
