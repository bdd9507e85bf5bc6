// Stand-in for the place-search SDK's SearchEngineSettings: the SDK is not served here. The
// access token is kept but unused, since the stand-in searches only its built-in places.
package com.mapbox.search

/** Settings for a search engine: only the access token the app reads from its resources. */
class SearchEngineSettings(val accessToken: String)
