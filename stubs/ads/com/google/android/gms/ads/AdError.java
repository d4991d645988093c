// Stand-in for the ads SDK, which no registry here serves: there is no ad service, so nothing is shown.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
