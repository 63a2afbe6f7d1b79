/*
 * Keys for the HelperRegistry instance map. RESERVE_MOVIE selects the ReserveMovieHelper.
 */
package com.quadarix.helper.request;

public enum HelperType {
    RESERVE_MOVIE
}
