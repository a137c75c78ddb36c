/*
 * Shows trips in a RecyclerView, one row per Trip with purpose, start time, distance and amount.
 * updateData replaces the list as a whole.
 */
package com.weldetor.app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldetor.app.data.Trip
import com.weldetor.app.databinding.ItemTripBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TripAdapter(private var trips: List<Trip>) :
    RecyclerView.Adapter<TripAdapter.VH>() {

    /**
     * The US locale keeps month names and AM/PM in English on any device, e.g. "05 Mar, 02:30 PM".
     */
    private val dateFmt = SimpleDateFormat("dd MMM, hh:mm a", Locale.US)

    class VH(val binding: ItemTripBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemTripBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val trip = trips[position]
        holder.binding.tripPurpose.text = trip.purpose
        holder.binding.tripMeta.text =
            "${dateFmt.format(Date(trip.startTimeMillis))} • ${"%.1f".format(trip.distanceKm)} km"
        holder.binding.tripAmount.text = "₹${"%.2f".format(trip.amount)}"
    }

    override fun getItemCount() = trips.size

    fun updateData(newTrips: List<Trip>) {
        trips = newTrips
        // The adapter gives no finer change notice, so every visible row is bound again after a
        // swap.
        notifyDataSetChanged()
    }
}
