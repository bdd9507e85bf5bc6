/*
 * Loads tags page by page for a paging pipeline, keyed by each tag's tokenId. A blank query yields
 * a single page of the current user's recent tags, while any other query asks the remote API for
 * tags after the given key. The last tag's tokenId becomes the next key, so paging goes on until a
 * page comes back empty.
 */
package com.galsatix.trip

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galsatix.models.InstanceData
import com.galsatix.models.Tag
import com.galsatix.paging.GalsatixListApi
import java.io.IOException
import retrofit2.HttpException
import timber.log.Timber

class TagsPagingSource internal constructor(
    private val remoteApi: GalsatixListApi,
    private val query: String
) : PagingSource<String, Tag>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Tag> {
        try {
            Timber.d("TagsPagingSource.load called")
            var data: List<Tag> = mutableListOf()
            // Only append loads carry a key; refresh and prepend start from the beginning with
            // null.
            val after = if (params is LoadParams.Append) params.key else null
            Timber.d("TagsPagingSource.load called after=$after query=$query")
            if (query.isBlank()) {
                // Recent tags are served only on the first load, so a later append returns an
                // empty page and paging ends.
                if (after == null) {
                    data += InstanceData.getUser()?.recentTags?.snapshot()?.values ?: mutableListOf()
                }
            } else {
                val response = remoteApi.getTags(after, query).body()
                if (response != null) {
                    data += response
                }
            }

            return LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = data.lastOrNull()?.tokenId
            )
        }  catch (e: IOException) {
            // IOException for network failures.
            return LoadResult.Error(e)
        } catch (e: HttpException) {
            return LoadResult.Error(e)
        }
    }

    override val keyReuseSupported: Boolean get() {
        return true;
    }

    override fun getRefreshKey(state: PagingState<String, Tag>): String? {
        return state.anchorPosition?.let {
            state.closestItemToPosition(-1)?.tokenId
        }
    }
}
