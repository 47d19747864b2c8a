/*
 * Holds one notification as a plain record with no mapping annotations: identifiers, type, origin,
 * event id, localization, message, ttl, creation time, state, status info, an expired flag and the
 * payload. The payload appears twice, as the raw payload string and as a PayloadData object, and
 * the constructor and setters set the two separately. Through payloadObject the chain runs from
 * PayloadData to Payload, which holds the client, token, ActionData and KeyData.
 */
package rs.netset.secureauth.presentation.model;

public class Notification {
    private String notificationUUID;
    private String type;
    private String endUserUUID;
    private String origin;
    private String eventId;
    private String localization;
    private String message;
    /**
     * ttl and timeCreated stay unparsed strings, and expired is an independent flag, so nothing
     * here recomputes expiry from them.
     */
    private String ttl;
    private String timeCreated;
    private String state;
    private String statusInfo;
    private boolean expired;
    /**
     * The raw payload text; payloadObject is a separate field, so updating one through its setter
     * leaves the other unchanged and they can disagree.
     */
    private String payload;

    /**
     * Can be null, since the constructor and setter accept any value; callers reach the Payload
     * through its getData().
     */
    private PayloadData payloadObject;

    /**
     * Takes all fourteen fields by position, most of them strings, so a swapped pair such as ttl
     * and timeCreated compiles without error; there is no no-argument constructor.
     */
    public Notification(String notificationUUID, String type, String endUserUUID, String origin, String eventId, String localization, String message, String ttl, String timeCreated, String state, String statusInfo, boolean expired, String payload, PayloadData payloadObject) {
        this.notificationUUID = notificationUUID;
        this.type = type;
        this.endUserUUID = endUserUUID;
        this.origin = origin;
        this.eventId = eventId;
        this.localization = localization;
        this.message = message;
        this.ttl = ttl;
        this.timeCreated = timeCreated;
        this.state = state;
        this.statusInfo = statusInfo;
        this.expired = expired;
        this.payload = payload;
        this.payloadObject = payloadObject;
    }

    public String getEndUserUUID() {
        return endUserUUID;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean getExpired() {
        return expired;
    }

    public String getLocalization() {
        return localization;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationUUID() {
        return notificationUUID;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPayload() {
        return payload;
    }

    public PayloadData getPayloadObject() {
        return payloadObject;
    }

    public String getState() {
        return state;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getTtl() {
        return ttl;
    }

    public String getType() {
        return type;
    }

    public void setEndUserUUID(String endUserUUID) {
        this.endUserUUID = endUserUUID;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setLocalization(String localization) {
        this.localization = localization;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationUUID(String notificationUUID) {
        this.notificationUUID = notificationUUID;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPayloadObject(PayloadData payloadObject) {
        this.payloadObject = payloadObject;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
