/*
 * Holds the tag search state and exposes it as a paging stream. The query lives in the saved-state
 * handle, so it survives process restore, and each change restarts paging through the repository.
 * Before a change, showTags and resetQuery push a signal that emits an empty page, so old results
 * are cleared before new ones arrive.
 */
package com.galsatix.trip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galsatix.models.Item
import com.galsatix.models.Tag
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow

class TagsViewModel(
    private val repository: TagsRepository,
    private val savedStateHandle: SavedStateHandle,
    val item: Item?
) : ViewModel() {

    companion object {
        const val KEY_QUERY = "KEY_QUERY"
        const val MAX_RECENT_TAGS_COUNT = 10
    }

    val networkError = MutableLiveData<Boolean?>(false)

    /**
     * Channel that notifies the paging data pipeline that it has to clear all cached data
     * collected by the [PagingData]
     */
    private val clearListCh = Channel<Unit>(Channel.CONFLATED)

    val posts: Flow<PagingData<Tag>>

    init {
        // Seeding an empty query makes the first emission list the recent tags.
        if (!savedStateHandle.contains(KEY_QUERY)) {
            savedStateHandle[KEY_QUERY] = ""
        }
        val flow = savedStateHandle.getLiveData<String>(KEY_QUERY)
            .asFlow()

        posts = flowOf(
            // Empty paging data that is emitted when the query changes
            clearListCh.receiveAsFlow().map { PagingData.empty() },
            flow
                .flatMapLatest { repository.tags(it) }
                .cachedIn(viewModelScope)
        ).flattenMerge(2)
    }

    private fun shouldShowQuery(query: String): Boolean {
        return savedStateHandle.get<String>(KEY_QUERY) != query
    }

    fun showTags(query: String) {
        if (!shouldShowQuery(query)) {
            // Nothing to do when the query hasn't changed
            return
        }
        // Sent before the query change so the empty page comes before the new results; the
        // conflated channel keeps only the latest pending signal.
        clearListCh.trySend(Unit)
        savedStateHandle.set(KEY_QUERY, query)
    }

    fun resetQuery() {
        clearListCh.trySend(Unit)
        savedStateHandle[KEY_QUERY] = ""
    }

    fun select(tag: Tag) {
        repository.select(tag)
    }
}
