package com.smart.photo.photorecovery.constants;

/**
 * Action run by a dialog button.
 */
public interface IDBCallback {
    void onAction();
}
