package app.history.ui;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

/**
 * Type token for a list of digital identities.
 */
public class DigitalIdentityListType extends TypeToken<ArrayList<DigitalIdentity>> {
  /**
   * The subclass captures ArrayList<DigitalIdentity> so Gson builds that element type.
   */
  public DigitalIdentityListType(HistoryAdapter historyAdapter) {}
}
