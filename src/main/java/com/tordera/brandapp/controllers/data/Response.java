package com.tordera.brandapp.controllers.data;

/**
 * The user's answer to onConfirm or onFail: OK calls submit, Cancel calls cancel.
 */
public interface Response {
    void submit();

    void cancel();
}
