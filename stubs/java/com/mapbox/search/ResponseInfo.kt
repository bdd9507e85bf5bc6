// Stand-in for the place-search SDK's ResponseInfo and RequestOptions: the SDK is not served
// here. Each answer echoes the request it answers, as the callers read responseInfo.requestOptions.query.
package com.mapbox.search

/** The query text and options a search was made with. */
class RequestOptions(
    val query: String,
    val options: SearchOptions,
) {
    override fun toString(): String = "RequestOptions(query=$query, options=$options)"
}

/** Information delivered with every answer: the request that produced it. */
class ResponseInfo(
    val requestOptions: RequestOptions,
) {
    override fun toString(): String = "ResponseInfo(requestOptions=$requestOptions)"
}
