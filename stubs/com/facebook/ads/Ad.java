// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): just the members
// the app calls.
package com.facebook.ads;

public interface Ad {
}
