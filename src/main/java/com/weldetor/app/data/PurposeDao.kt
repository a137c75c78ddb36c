/*
 * Reads and writes purpose chips, listing them by name either all together or only the active
 * ones.
 */
package com.weldetor.app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao interface PurposeDao {
    @Query("SELECT * FROM purpose_chips WHERE active = 1 ORDER BY name ASC")
    suspend fun getActive(): List<PurposeChip>
    @Query("SELECT * FROM purpose_chips ORDER BY name ASC")
    suspend fun getAll(): List<PurposeChip>
    /**
     * IGNORE skips a row whose id already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insert(purpose: PurposeChip)
    @Update suspend fun update(purpose: PurposeChip)
}
