package notificationservice;

/**
 * Told whether the bank's notification service answers.
 */
public interface NotificationServiceListener {
    void onServiceReady();

    /**
     * Receives the error code and message reported for the failed request.
     */
    void onServiceError(String errorCode, String errorMessage);
}
