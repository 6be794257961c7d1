// Stand-in for Firebase App Check, which no registry serves here usably: it keeps the provider
// factory it is given and checks nothing.
package com.google.firebase.appcheck;

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
        // nothing to attest here
    }
}
