package com.tordera.brandapp.controllers.data;

/**
 * What BrandData.synchronize reports; every call comes on the main thread.
 */
public interface ExecuteStateListener {
    void onProgressUpdate(Progress progress);

    /**
     * Asks before a step; the answer goes to response.submit() or response.cancel().
     */
    void onConfirm(Result result, Response response);

    /**
     * A step failed; response.submit() tries it again, response.cancel() goes on with local data.
     */
    void onFail(Result result, Response response);

    /**
     * The sync stopped; nothing else follows.
     */
    void onError(Result result);

    void onReturnData(Result result);

    /**
     * The sync finished, with new or with local data.
     */
    void onComplete();
}
