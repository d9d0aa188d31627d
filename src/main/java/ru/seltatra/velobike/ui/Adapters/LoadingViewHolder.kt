/*
 * Bare view holder that only wraps its item view and binds no data.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
