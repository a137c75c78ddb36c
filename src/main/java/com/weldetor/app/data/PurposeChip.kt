/*
 * A named trip purpose row; leaving id at 0 lets Room assign it.
 */
package com.weldetor.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purpose_chips")
data class PurposeChip(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val active: Boolean = true
)
