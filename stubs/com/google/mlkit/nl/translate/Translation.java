// Stand-in for ML Kit's on-device translation (not served by the registry): only what this app
// calls.
package com.google.mlkit.nl.translate;

public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
