/*
 * Lets the user edit employee details, per-vehicle rates and sync settings held in Prefs, and
 * start a sync. onCreate creates the binding and Prefs before loadValues fills the fields. Both
 * buttons write every field back through saveValues. The sync button then runs the repository sync
 * in a coroutine and shows how many trips it reports.
 */
package com.weldetor.app.ui

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.weldetor.app.databinding.ActivitySettingsBinding
import com.weldetor.app.network.TripSyncRepository
import com.weldetor.app.util.Prefs
import kotlinx.coroutines.launch

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = Prefs(applicationContext)

        loadValues()

        binding.btnSaveSettings.setOnClickListener {
            saveValues()
        }
        binding.btnSyncNow.setOnClickListener {
            // Saving first stores any unsaved edits before the sync starts; it also shows the
            // "Settings saved" toast ahead of the sync result.
            saveValues()
            // lifecycleScope cancels this coroutine if the activity is destroyed, so leaving
            // mid-sync can drop the result toast.
            lifecycleScope.launch {
                val repository = TripSyncRepository(applicationContext)
                val count = repository.syncPendingTrips()
                Toast.makeText(this@SettingsActivity, "Synced $count trip(s)", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loadValues() {
        binding.inputName.setText(prefs.employeeName)
        binding.inputEmpId.setText(prefs.employeeId)
        binding.inputDept.setText(prefs.department)
        // Rates are shown through Double.toString, so a stored 3.5 appears as "3.5".
        binding.inputRateBike.setText(prefs.getRate("Bike").toString())
        binding.inputRateScooter.setText(prefs.getRate("Scooter").toString())
        binding.inputRateCar.setText(prefs.getRate("Car").toString())
        binding.inputSyncUrl.setText(prefs.syncBaseUrl)
        binding.inputSyncKey.setText(prefs.syncApiKey)
        binding.switchSyncEnabled.isChecked = prefs.syncEnabled
    }

    private fun saveValues() {
        prefs.employeeName = binding.inputName.text.toString().trim()
        prefs.employeeId = binding.inputEmpId.text.toString().trim()
        prefs.department = binding.inputDept.text.toString().trim()
        prefs.setRate("Bike", binding.inputRateBike.text.toString().toDoubleOrNull() ?: 3.5)
        prefs.setRate("Scooter", binding.inputRateScooter.text.toString().toDoubleOrNull() ?: 3.5)
        prefs.setRate("Car", binding.inputRateCar.text.toString().toDoubleOrNull() ?: 10.0)
        prefs.syncBaseUrl = binding.inputSyncUrl.text.toString().trim()
        prefs.syncApiKey = binding.inputSyncKey.text.toString().trim()
        prefs.syncEnabled = binding.switchSyncEnabled.isChecked
        Toast.makeText(this, "Settings saved", Toast.LENGTH_SHORT).show()
    }
}
