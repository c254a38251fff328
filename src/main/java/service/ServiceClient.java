package service;

/** A client bound to a remote service. */
public class ServiceClient extends com.google.android.gms.common.internal.a_2 {
}
