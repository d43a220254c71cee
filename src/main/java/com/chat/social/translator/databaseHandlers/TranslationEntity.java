package com.chat.social.translator.databaseHandlers;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One cached translation: a text, the language and kind of translation asked for, and the answer.
 */
@Entity(tableName = "translations",
        indices = {@Index(value = {"text", "targetLanguage", "type"}, unique = true)})
public class TranslationEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @NonNull
    public String text;

    @NonNull
    public String targetLanguage;

    @NonNull
    public String type;

    @NonNull
    public String translatedText;

    /** Epoch milliseconds of the day the entry was last used. */
    public long lastUsedAt;

    public TranslationEntity(@NonNull String text, @NonNull String targetLanguage, @NonNull String type,
                             @NonNull String translatedText, long lastUsedAt) {
        this.text = text;
        this.targetLanguage = targetLanguage;
        this.type = type;
        this.translatedText = translatedText;
        this.lastUsedAt = lastUsedAt;
    }
}
