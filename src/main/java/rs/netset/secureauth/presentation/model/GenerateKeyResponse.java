/*
 * Holds an alias and six lists of strings, arranged as three pairs for initialize key, authorize
 * key and change authorization key, each pair being an "Init" list and a matching list without
 * that suffix. Gson fills every field from the JSON key of the same name. The constructor takes
 * the alias and then the lists in field order, and the getters and setters pass the list
 * references through unchanged.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenerateKeyResponse {

    @SerializedName("alias")
    private String alias;

    /**
     * A key absent from the JSON leaves its list null rather than empty, so callers must check for
     * null before iterating, while an empty JSON array gives an empty list.
     */
    @SerializedName("cmdInitializeKeyInit")
    private ArrayList<String> cmdInitializeKeyInit;

    @SerializedName("cmdInitializeKey")
    private ArrayList<String> cmdInitializeKey;

    @SerializedName("cmdAuthorizeKeyInit")
    private ArrayList<String> cmdAuthorizeKeyInit;

    @SerializedName("cmdAuthorizeKey")
    private ArrayList<String> cmdAuthorizeKey;

    @SerializedName("cmdChangeAuthorizationKeyInit")
    private ArrayList<String> cmdChangeAuthorizationKeyInit;

    @SerializedName("cmdChangeAuthorizationKey")
    private ArrayList<String> cmdChangeAuthorizationKey;

    /**
     * All six list parameters share one type, so passing two in the wrong order compiles and
     * silently stores each list under the other name. Keep the order alias, initialize pair,
     * authorize pair, change-authorization pair, with the Init list first in each pair.
     */
    public GenerateKeyResponse(String alias, ArrayList<String> cmdInitializeKeyInit, ArrayList<String> cmdInitializeKey, ArrayList<String> cmdAuthorizeKeyInit, ArrayList<String> cmdAuthorizeKey, ArrayList<String> cmdChangeAuthorizationKeyInit, ArrayList<String> cmdChangeAuthorizationKey) {
        this.alias = alias;
        this.cmdInitializeKeyInit = cmdInitializeKeyInit;
        this.cmdInitializeKey = cmdInitializeKey;
        this.cmdAuthorizeKeyInit = cmdAuthorizeKeyInit;
        this.cmdAuthorizeKey = cmdAuthorizeKey;
        this.cmdChangeAuthorizationKeyInit = cmdChangeAuthorizationKeyInit;
        this.cmdChangeAuthorizationKey = cmdChangeAuthorizationKey;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * response.
     */
    public ArrayList<String> getCmdAuthorizeKey() {
        return cmdAuthorizeKey;
    }

    public void setCmdAuthorizeKey(ArrayList<String> cmdAuthorizeKey) {
        this.cmdAuthorizeKey = cmdAuthorizeKey;
    }

    public ArrayList<String> getCmdAuthorizeKeyInit() {
        return cmdAuthorizeKeyInit;
    }

    public void setCmdAuthorizeKeyInit(ArrayList<String> cmdAuthorizeKeyInit) {
        this.cmdAuthorizeKeyInit = cmdAuthorizeKeyInit;
    }

    public ArrayList<String> getCmdChangeAuthorizationKey() {
        return cmdChangeAuthorizationKey;
    }

    public void setCmdChangeAuthorizationKey(ArrayList<String> cmdChangeAuthorizationKey) {
        this.cmdChangeAuthorizationKey = cmdChangeAuthorizationKey;
    }

    public ArrayList<String> getCmdChangeAuthorizationKeyInit() {
        return cmdChangeAuthorizationKeyInit;
    }

    public void setCmdChangeAuthorizationKeyInit(ArrayList<String> cmdChangeAuthorizationKeyInit) {
        this.cmdChangeAuthorizationKeyInit = cmdChangeAuthorizationKeyInit;
    }

    public ArrayList<String> getCmdInitializeKey() {
        return cmdInitializeKey;
    }

    public void setCmdInitializeKey(ArrayList<String> cmdInitializeKey) {
        this.cmdInitializeKey = cmdInitializeKey;
    }

    public ArrayList<String> getCmdInitializeKeyInit() {
        return cmdInitializeKeyInit;
    }

    public void setCmdInitializeKeyInit(ArrayList<String> cmdInitializeKeyInit) {
        this.cmdInitializeKeyInit = cmdInitializeKeyInit;
    }
}
