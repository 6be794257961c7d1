// Stand-in for Firebase App Check's Play Integrity provider (see FirebaseAppCheck).
package com.google.firebase.appcheck.playintegrity;

public class PlayIntegrityAppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}
