package rs.netset.secureauth.presentation.model;

/** An identity's subscription, as the server lists it. */
public class Subscription {
}
