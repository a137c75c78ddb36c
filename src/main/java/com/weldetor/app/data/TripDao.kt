/*
 * Queries and updates trips, with a live Flow of all trips newest first and suspend calls for the
 * completed, open and unsynced trips.
 */
package com.weldetor.app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao interface TripDao {
    @Query("SELECT * FROM trips ORDER BY tripDateMillis DESC, startTimeMillis DESC")
    fun getAllTrips(): Flow<List<Trip>>
    @Query("SELECT * FROM trips WHERE completed = 1 ORDER BY tripDateMillis DESC")
    suspend fun getCompletedTrips(): List<Trip>
    /**
     * Returns any one open trip when several exist, or null when there are none.
     */
    @Query("SELECT * FROM trips WHERE completed = 0 LIMIT 1")
    suspend fun getIncompleteTrip(): Trip?
    @Query("SELECT * FROM trips WHERE id = :id")
    suspend fun getTrip(id: String): Trip?
    @Query("SELECT * FROM trips WHERE synced = 0 AND completed = 1")
    suspend fun getUnsyncedTrips(): List<Trip>
    /**
     * REPLACE overwrites an existing row that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insert(trip: Trip)
    @Update suspend fun update(trip: Trip)
    /**
     * Flags one trip as synced without rewriting its other columns.
     */
    @Query("UPDATE trips SET synced = 1 WHERE id = :tripId") suspend fun markSynced(tripId: String)
}
