package com.quadator.vsfootball;

/**
 * Process-wide holder for back-end settings. Every field keeps its Java default (null or 0) until
 * a setter runs.
 */
public class EnvironmentParam {
    
    private static EnvironmentParam instance;
    
    /**
     * URL for Rest API service.
     */
    private String serverUrl;
    
    /**
     * Timeout for requests to the back end.
     */
    private int requestTimeout;
    
    /**
     * Google GCM sender id used to receive push notifications.
     */
    private int gcmSenderId;
    
    /**
     * Flurry ID for analytics reporting
     */
    private int flurryId;

    /**
     * Google Play public key
     */
    private String googlePlayPublicKey;

    
    private EnvironmentParam() {
        // The constructor registers itself as the shared instance, so getInstance creates an
        // object only while none is stored.
        instance = this;
    }
    
    public static EnvironmentParam getInstance() {
        // The first call builds and stores the instance, and later calls return that same object.
        return instance == null ? new EnvironmentParam() : instance;
    }

    
    /**
     * @return the serverUrl
     */
    public String getServerUrl() {
        return serverUrl;
    }

    
    /**
     * @param serverUrl the serverUrl to set
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
    
    public int getRequestTimeout() {
        return requestTimeout;
    }

    
    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }
    
    /**
     * @return the gcmSenderId
     */
    public int getGcmSenderId() {
        return gcmSenderId;
    }

    
    /**
     * @param gcmSenderId the gcmSenderId to set
     */
    public void setGcmSenderId(int gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }
    
    public int getFlurryId() {
        return flurryId;
    }
    
    public void setFlurryId(int flurryId) {
        this.flurryId = flurryId;
    }

    /**
     * @return the googlePlayPublicKey
     */
    public String getGooglePlayPublicKey() {
        return googlePlayPublicKey;
    }

    /**
     * @param googlePlayPublicKey the googlePlayPublicKey to set
     */
    public void setGooglePlayPublicKey(String googlePlayPublicKey) {
        this.googlePlayPublicKey = googlePlayPublicKey;
    }
}
