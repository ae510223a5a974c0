/*
 * Kinds of RefreshRequest; a search request carries the city name to look up.
 */
package com.lenovo.android.TorteRel;

enum RefreshType {
    REFRESH_TYPE_UPDATE,
    REFRESH_TYPE_SEARCH
}
