/*
 * Wraps the item view of a loading-more row and binds no data to it.
 */
package com.galsatix.ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderLoadingMore(itemView: View) : RecyclerView.ViewHolder(itemView)
