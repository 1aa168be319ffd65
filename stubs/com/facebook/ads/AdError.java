// Stand-in for Audience Network's AdError (the SDK is not served here; ads are not rebuilt).
package com.facebook.ads;

public class AdError {
}
