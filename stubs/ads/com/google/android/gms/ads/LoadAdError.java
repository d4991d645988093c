// Stand-in for the ads SDK, which no registry here serves: there is no ad service, so nothing is shown.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
