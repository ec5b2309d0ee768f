package com.example.kingnew.network;

/**
 * The callback that a screen hands to its presenter for the presenter's backend calls; the
 * screens implement none of it.
 */
public interface ApiCallback {
}
