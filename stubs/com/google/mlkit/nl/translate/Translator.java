// Stand-in for ML Kit's on-device translation (not served by the registry). No translation model
// can be had here: a download marks the two languages' models as downloaded, and a translation
// answers with the text marked with the target language.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.RemoteModelManager;

import java.util.regex.Pattern;

public final class Translator {
    private static final Pattern LANGUAGE_CODE = Pattern.compile("[a-z]{2,3}");

    private final TranslatorOptions options;
    private boolean closed;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<Void> downloadModelIfNeeded() {
        for (String language : new String[] {options.sourceLanguage, options.targetLanguage}) {
            if (language == null || !LANGUAGE_CODE.matcher(language).matches()) {
                return Tasks.forException(new IllegalArgumentException("Unsupported language: " + language));
            }
        }
        RemoteModelManager.getInstance().markDownloaded(options.sourceLanguage);
        RemoteModelManager.getInstance().markDownloaded(options.targetLanguage);
        return Tasks.forResult(null);
    }

    public Task<String> translate(String text) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Translator has been closed"));
        }
        RemoteModelManager models = RemoteModelManager.getInstance();
        if (!models.isDownloaded(options.sourceLanguage) || !models.isDownloaded(options.targetLanguage)) {
            return Tasks.forException(new IllegalStateException("Translation model not downloaded"));
        }
        return Tasks.forResult("[" + options.targetLanguage + "] " + text);
    }

    public void close() {
        closed = true;
    }
}
