// Stand-in for ML Kit's on-device translation (not served by the registry): only what this app
// calls. No translation model can be had here.
package com.google.mlkit.nl.translate;

public final class TranslateLanguage {
    public static final String ENGLISH = "en";

    private TranslateLanguage() {
    }
}
