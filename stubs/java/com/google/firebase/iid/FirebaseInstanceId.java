package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID. There is no messaging service to register with here, so
 * no token is ever issued: getToken() gives null, as the real one does before registration.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
