/*
 * Enumerates four main fragment states: non-initialized, OTP, notification and initial.
 */
package rs.netset.secureauth.presentation.model;

public enum MainFragmentState {
    NON_INITIALIZED_STATE,
    OTP_STATE,
    NOTIFICATION_STATE,
    INITIAL_STATE
}
