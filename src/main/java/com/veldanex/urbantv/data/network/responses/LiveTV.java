/*
 * One channel from live-tv.json; Gson fills the private fields by name, so they must match the
 * keys name, country and streamingLink.
 */
package com.veldanex.urbantv.data.network.responses;

public class LiveTV {
    private String name;
    private String country;
    private String streamingLink;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreamingLink() {
        return streamingLink;
    }
}
