// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has destroy() and getPlacementId().
 */
public interface Ad {
}
