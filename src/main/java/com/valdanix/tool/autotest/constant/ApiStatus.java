package com.valdanix.tool.autotest.constant;

/**
 * Status of an interface row: NEW when first scanned, MODIFIED when a rescan finds it changed.
 */
public enum ApiStatus {
    NEW,
    MODIFIED
}
