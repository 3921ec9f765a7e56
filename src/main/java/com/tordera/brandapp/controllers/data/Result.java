package com.tordera.brandapp.controllers.data;

/**
 * A reason code with its data. Reasons sent by BrandData:
 * 1 the content version could not be fetched (onError),
 * 2 the server needs a newer app (onError, data: the app version it needs),
 * 3 newer content may be downloaded (onConfirm, data: its version),
 * 4 server.sqlite failed to download (onFail),
 * 6 an image failed to download (onFail, data: the image name),
 * 7 the data version in use (onReturnData, data: the version).
 */
public class Result {
    private final int reason;
    private final Object data;

    public Result(int reason, Object data) {
        this.reason = reason;
        this.data = data;
    }

    public int getReason() {
        return reason;
    }

    public Object getData() {
        return data;
    }
}
