// Stand-in for the ads SDK, which no registry here serves: there is no ad service, so nothing is shown.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
