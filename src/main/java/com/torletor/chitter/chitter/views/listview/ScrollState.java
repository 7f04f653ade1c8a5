package com.torletor.chitter.chitter.views.listview;

/**
 * An enum class to indicate the state of scroll.
 */

public enum ScrollState {
    /**
     * STOP marks no movement; UP and DOWN mark the direction.
     */
    STOP, UP, DOWN
}
