/*
 * Logs the code and message of a failed ApiResponse through BaseApiRequest.logError; a null or
 * successful response does nothing, and any exception raised along the way is swallowed.
 */
package com.seltezo.hdcamera.foundation.api.request;

public class RequestDispatcher {
    public static <T extends BaseResponseModel> void dispatch(final ApiResponse<T> response) {
        if (response == null) {
            return;
        }
        try {
            if (response.isSuccess()) {
                return;
            }
            BaseApiRequest.logError(response.getCode(), response.getMessage());
        } catch (Exception e) {

        }
    }
}
