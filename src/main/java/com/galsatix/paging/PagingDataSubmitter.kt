/*
 * Logs each paging snapshot and hands it to the adapter, whose submitData suspends while that
 * snapshot stays current.
 */
package com.galsatix.paging

import androidx.paging.PagingData
import com.galsatix.models.Item
import timber.log.Timber

internal class PagingDataSubmitter(private val fragment: ItemListFragment) {

    suspend fun submit(data: PagingData<Item>) {
        Timber.d("data = $data")
        fragment.adapter.submitData(data)
    }
}
