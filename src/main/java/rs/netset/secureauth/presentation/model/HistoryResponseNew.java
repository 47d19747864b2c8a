/*
 * Declares no fields or methods, so its instances carry no data.
 */
package rs.netset.secureauth.presentation.model;

public class HistoryResponseNew {
}
