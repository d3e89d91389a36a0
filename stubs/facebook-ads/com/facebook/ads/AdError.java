// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad's
// error. With no ad server nothing fails, so nothing makes one.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's AdError, which has getErrorCode() and getErrorMessage().
 */
public class AdError {
}
