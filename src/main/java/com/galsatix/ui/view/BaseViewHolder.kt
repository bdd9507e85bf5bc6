/*
 * Base RecyclerView holder that binds cardView through ButterKnife on construction, so every item
 * layout using it must contain R.id.cardView; subclasses override setup to fill each row.
 */
package com.galsatix.ui.view

import android.text.TextWatcher
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.galsatix.R

open class BaseViewHolder<Item>(v: View) : RecyclerView.ViewHolder(v) {
    @BindView(R.id.cardView)
    lateinit var cardView: CardView
    var textWatcher: TextWatcher? = null

    init {
        ButterKnife.bind(this, itemView)
    }

    open fun setup(item: com.galsatix.models.Item, position: Int) {}
}
