/*
 * Modal dialog that asks for a trip purpose and an optional client, pre-filled from the
 * constructor, offering active purposes from the database as tappable chips and speech input for
 * the purpose field. Save runs the text through PurposeValidator: on failure the error shows under
 * the field and the dialog stays, otherwise the trimmed values go to onSaved and the dialog
 * closes. The view binding lives only from onCreateDialog until onDestroyView, and the chip
 * loader, the save button and the speech result all write through it.
 */
package com.weldetor.app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import com.weldetor.app.data.AppDatabase
import com.weldetor.app.databinding.DialogPurposeBinding
import com.weldetor.app.util.PurposeValidator
import kotlinx.coroutines.launch

class PurposeDialogFragment(
    private val initialPurpose: String = "",
    private val initialClient: String? = null,
    // The defaults give the no-argument constructor that Android uses to re-create the dialog
    // (rotation, process restart); TrackingActivity then replaces that copy with a wired one.
    private val onSaved: (purpose: String, client: String?) -> Unit = { _, _ -> }
) : DialogFragment() {

    private var _binding: DialogPurposeBinding? = null
    // Non-null view of _binding, valid only from onCreateDialog until onDestroyView; reading it
    // outside that window throws a NullPointerException.
    private val binding get() = _binding!!

    // Ties the speech recognizer's result back to this dialog in onActivityResult; results with
    // any other code are ignored there.
    private val SPEECH_REQUEST_CODE = 501

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogPurposeBinding.inflate(layoutInflater)

        binding.inputPurpose.setText(initialPurpose)
        // A null client leaves the field empty.
        binding.inputClient.setText(initialClient)

        // Load purpose suggestions as chips
        lifecycleScope.launch {
            val db = AppDatabase.getInstance(requireContext())
            // Chips are added in the order getActive returns; tapping one replaces the purpose
            // text with that name rather than appending to it.
            val list = db.purposeDao().getActive()
            list.forEach { p ->
                val chip = Chip(requireContext()).apply {
                    text = p.name
                    isClickable = true
                    setOnClickListener {
                        binding.inputPurpose.setText(p.name)
                    }
                }
                binding.chipGroupPurposes.addView(chip)
            }
        }

        binding.btnMic.setOnClickListener {
            startVoiceInput()
        }

        binding.btnSaveTrip.setOnClickListener {
            val purpose = binding.inputPurpose.text?.toString() ?: ""
            // The untrimmed text is validated, so PurposeValidator sees surrounding spaces; only
            // the value handed to onSaved is trimmed.
            val error = PurposeValidator.validate(purpose)
            if (error != null) {
                binding.purposeLayout.error = error
                return@setOnClickListener
            } else {
                // Clears a message left by an earlier failed attempt once the purpose passes.
                binding.purposeLayout.error = null
            }

            // After trim a blank client becomes an empty string, not null; only a null text stays
            // null.
            val client = binding.inputClient.text?.toString()?.trim()
            onSaved(purpose.trim(), client)
            dismiss()
        }

        // Back presses and outside taps do not close the dialog, so within this class it closes
        // only after a valid save.
        isCancelable = false

        return AlertDialog.Builder(requireContext())
            .setTitle("Trip Purpose")
            .setView(binding.root)
            .create()
    }

    private fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-IN")
        }

        try {
            // If no activity can handle speech recognition the launch throws and the exception is
            // swallowed, so the mic button then does nothing.
            startActivityForResult(intent, SPEECH_REQUEST_CODE)
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val results = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // Only the first candidate is used, and it replaces the purpose text; a cancelled or
            // empty result leaves the field unchanged.
            val spoken = results?.firstOrNull()
            if (spoken != null) {
                binding.inputPurpose.setText(spoken)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws if touched, so late callbacks must not reach it.
        _binding = null
    }
}
