package com.appsflyer;

/** Stand-in for the attribution SDK's settings: how e-mails are hashed before they are sent. */
public class AppsFlyerProperties {
    public enum EmailsCryptType {
        NONE, SHA256
    }
}
