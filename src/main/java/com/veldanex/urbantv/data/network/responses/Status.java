/*
 * The answer of status.json; Gson sets each field from the key of the same name, and an absent key
 * leaves false or null.
 */
package com.veldanex.urbantv.data.network.responses;

public class Status {
    private boolean status;
    private boolean radioStatus;
    private boolean websiteStatus;
    private String websiteLink;

    public boolean getStatus() {
        return status;
    }

    public boolean getRadioStatus() {
        return radioStatus;
    }

    public boolean getWebsiteStatus() {
        return websiteStatus;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }
}
