/*
 * Holds one digital identity history entry as a Gson-mapped record: command and entity ids, the
 * acting user, execution time, the state before and after, the transition and two remarks. The
 * constructor fills every field except actionExecutor, which only setActionExecutor assigns.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class HistoryActionResponseNew {

    /**
     * Not a constructor parameter, so it stays null after construction until setActionExecutor
     * runs or a deserializer fills it from the actionExecutor key.
     */
    @SerializedName("actionExecutor")
    private String actionExecutor;
    @SerializedName("cmdId")
    private int cmdId;
    @SerializedName("entityId")
    private int entityId;
    @SerializedName("userId")
    private String userId;
    /**
     * The JSON key dateTimeOfExecution maps to the field named date, so renaming only one side
     * breaks the mapping; the value stays an unparsed string.
     */
    @SerializedName("dateTimeOfExecution")
    private String date;
    /**
     * initialState and newState are free strings; nothing here ties them to transition or to each
     * other.
     */
    @SerializedName("initialState")
    private String initialState;
    @SerializedName("newState")
    private String newState;
    @SerializedName("transition")
    private String transition;
    @SerializedName("systemRemark")
    private String systemRemark;
    @SerializedName("userRemark")
    private String userRemark;

    /**
     * Arguments bind by position and several neighbours are strings, so swapping, for example,
     * systemRemark and userRemark compiles without error and stores each in the other's field.
     */
    public HistoryActionResponseNew(int cmdId, int entityId, String userId, String date, String initialState, String newState, String transition, String systemRemark, String userRemark) {
        this.cmdId = cmdId;
        this.entityId = entityId;
        this.userId = userId;
        this.date = date;
        this.initialState = initialState;
        this.newState = newState;
        this.transition = transition;
        this.systemRemark = systemRemark;
        this.userRemark = userRemark;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public int getCmdId() {
        return cmdId;
    }

    public String getDate() {
        return date;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getInitialState() {
        return initialState;
    }

    public String getNewState() {
        return newState;
    }

    public String getSystemRemark() {
        return systemRemark;
    }

    public String getTransition() {
        return transition;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setInitialState(String initialState) {
        this.initialState = initialState;
    }

    public void setNewState(String newState) {
        this.newState = newState;
    }

    public void setSystemRemark(String systemRemark) {
        this.systemRemark = systemRemark;
    }

    public void setTransition(String transition) {
        this.transition = transition;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }
}
