// Stand-in for Audience Network's Ad (the SDK is not served here; ads are not rebuilt).
package com.facebook.ads;

public interface Ad {
}
