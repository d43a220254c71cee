/*
 * Reads one cached translation by its text, target language and type, and writes rows by insert or
 * update.
 */
package com.chat.social.translator.databaseHandlers;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface TranslationDao {

    @Query("SELECT * FROM translations WHERE text = :text AND targetLanguage = :targetLanguage AND type = :type LIMIT 1")
    TranslationEntity getTranslation(String text, String targetLanguage, String type);

    /**
     * With REPLACE, a row that clashes on the unique text, language and type index is deleted and
     * the new row is inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTranslation(TranslationEntity entity);

    @Update
    void updateTranslation(TranslationEntity entity);
}
