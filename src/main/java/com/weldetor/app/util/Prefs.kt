/*
 * Keeps the employee profile, vehicle rates and sync settings in one private SharedPreferences
 * file. Each property reads its key with a default on every get and saves on every set with apply,
 * which writes to disk in the background. Missing strings read as empty, except the default
 * vehicle, which reads as "Bike". isSyncConfigured is built from the three sync properties.
 */
package com.weldetor.app.util

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {

    private val sp: SharedPreferences =
        context.getSharedPreferences("weldetor_prefs", Context.MODE_PRIVATE)

    // ---- Employee profile ----
    var employeeName: String
        get() = sp.getString("emp_name", "") ?: ""
        set(value) = sp.edit().putString("emp_name", value).apply()

    var employeeId: String
        get() = sp.getString("emp_id", "") ?: ""
        set(value) = sp.edit().putString("emp_id", value).apply()

    var department: String
        get() = sp.getString("emp_dept", "") ?: ""
        set(value) = sp.edit().putString("emp_dept", value).apply()

    // ---- Settings ----
    var defaultVehicle: String
        get() = sp.getString("default_vehicle", "Bike") ?: "Bike"
        set(value) = sp.edit().putString("default_vehicle", value).apply()

    /**
     * The rate is kept under one key per vehicle type, such as "rate_Car". Car defaults to 10.0
     * and every other type defaults to 3.5.
     */
    fun getRate(vehicleType: String): Double {
        val default = if (vehicleType == "Car") 10.0 else 3.5
        return sp.getFloat("rate_$vehicleType", default.toFloat()).toDouble()
    }

    fun setRate(vehicleType: String, rate: Double) {
        // The rate is stored as a Float, so 3.15 reads back as about 3.1500000953674316.
        sp.edit().putFloat("rate_$vehicleType", rate.toFloat()).apply()
    }

    var darkMode: Boolean
        get() = sp.getBoolean("dark_mode", false)
        set(value) = sp.edit().putBoolean("dark_mode", value).apply()

    // ---- Cloud Sync ----
    var syncBaseUrl: String
        get() = sp.getString("sync_base_url", "") ?: ""
        set(value) = sp.edit().putString("sync_base_url", value.trimEnd('/')).apply()

    var syncApiKey: String
        get() = sp.getString("sync_api_key", "") ?: ""
        set(value) = sp.edit().putString("sync_api_key", value.trim()).apply()

    var syncEnabled: Boolean
        get() = sp.getBoolean("sync_enabled", false)
        set(value) = sp.edit().putBoolean("sync_enabled", value).apply()

    /**
     * This is true only when sync is enabled and both the URL and the key are non-blank. The key
     * is trimmed when saved, and trailing slashes are cut from the URL.
     */
    val isSyncConfigured: Boolean
        get() = syncEnabled && syncBaseUrl.isNotBlank() && syncApiKey.isNotBlank()
}
