/*
 * Gathers under one type the payload parts a reply may carry: a history result and a history
 * response, signing data, a key-generation response, a challenge string and three
 * notification-related objects. Gson fills each field from its own JSON key, and any key absent
 * from the reply leaves that field null, so a reader takes the part it expects and must check it
 * for null. The constructor takes all eight parts in field order.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class CalligraphyResponseData {

    /**
     * The JSON key "result" maps to this field rather than a key named after it, so changing the
     * annotation changes which input it reads.
     */
    @SerializedName("result")
    private HistoryResult historyResult;

    @SerializedName("historyResponse")
    private HistoryResponse historyResponse;

    @SerializedName("signingData")
    private SigningData signingData;

    /**
     * The JSON key "key" holds the nested GenerateKeyResponse, which is read through that type's
     * own annotations.
     */
    @SerializedName("key")
    private GenerateKeyResponse key;

    /**
     * The key is spelled "chalenge" with one l, so only input using that exact spelling fills this
     * field, and Gson ignores a "challenge" key.
     */
    @SerializedName("chalenge")
    private String challenge;

    @SerializedName("notificationData")
    private NotificationData notificationData;

    /**
     * The JSON key "object" maps to notificationObject, and "notification" below is a separate key
     * that fills a separate field.
     */
    @SerializedName("object")
    private NotificationObject notificationObject;

    @SerializedName("notification")
    private Notification notification;

    public CalligraphyResponseData(HistoryResult historyResult, HistoryResponse historyResponse, SigningData signingData, GenerateKeyResponse key, String challenge, NotificationData notificationData, NotificationObject notificationObject, Notification notification) {
        this.historyResult = historyResult;
        this.historyResponse = historyResponse;
        this.signingData = signingData;
        this.key = key;
        this.challenge = challenge;
        this.notificationData = notificationData;
        this.notificationObject = notificationObject;
        this.notification = notification;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public HistoryResponse getHistoryResponse() {
        return historyResponse;
    }

    public void setHistoryResponse(HistoryResponse historyResponse) {
        this.historyResponse = historyResponse;
    }

    public HistoryResult getHistoryResult() {
        return historyResult;
    }

    public void setHistoryResult(HistoryResult historyResult) {
        this.historyResult = historyResult;
    }

    public GenerateKeyResponse getKey() {
        return key;
    }

    public void setKey(GenerateKeyResponse key) {
        this.key = key;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public NotificationData getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(NotificationData notificationData) {
        this.notificationData = notificationData;
    }

    public NotificationObject getNotificationObject() {
        return notificationObject;
    }

    public void setNotificationObject(NotificationObject notificationObject) {
        this.notificationObject = notificationObject;
    }

    public SigningData getSigningData() {
        return signingData;
    }

    public void setSigningData(SigningData signingData) {
        this.signingData = signingData;
    }
}
