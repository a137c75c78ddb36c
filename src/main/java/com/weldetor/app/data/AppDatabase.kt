/*
 * Holds trips and purpose chips in one shared Room database that is built on the first request.
 * Later calls return the cached instance. When the database file is first created, a default list
 * of purpose chips is seeded on a background coroutine.
 */
package com.weldetor.app.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(entities = [Trip::class, PurposeChip::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun tripDao(): TripDao
    abstract fun purposeDao(): PurposeDao

    companion object {
        /**
         * Volatile so a thread that skips the lock still sees a fully published instance.
         */
        @Volatile private var INSTANCE: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // Checked again inside the lock so two threads racing past the first check build
                // only one database.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "weldetor.db")
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            // Seed the default purpose chips when the database is first created
                            CoroutineScope(Dispatchers.IO).launch {
                                // Room opens the database only after build() returns, so INSTANCE
                                // is already set and this call returns the same database.
                                val dao = getInstance(context).purposeDao()
                                listOf("Site Visit","Client Meeting","Material Purchase",
                                    "Bank Work","Government Office","Document Submission",
                                    "Delivery","Other").forEach { dao.insert(PurposeChip(name = it)) }
                            }
                        }
                    }).build().also { INSTANCE = it }
            }
    }
}
