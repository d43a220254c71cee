// Stand-in for ML Kit's model manager (its translate models are not served by the registry):
// keeps which languages' models were downloaded in this process.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<String> downloaded = ConcurrentHashMap.newKeySet();

    private RemoteModelManager() {
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> isModelDownloaded(TranslateRemoteModel model) {
        return Tasks.forResult(isDownloaded(model.getLanguage()));
    }

    public void markDownloaded(String language) {
        downloaded.add(language);
    }

    public boolean isDownloaded(String language) {
        return downloaded.contains(language);
    }
}
