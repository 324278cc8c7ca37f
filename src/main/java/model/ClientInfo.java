package model;

/** Who asks for the saved card lists: the session token and the client's address, platform, device and agent. */
public class ClientInfo {
    private String token;
    private String clientIp;
    private String clientPlatform;
    private String clientDeviceId;
    private String userAgent;

    public String getToken() {
        return token;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
