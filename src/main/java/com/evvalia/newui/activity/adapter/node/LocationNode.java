/*
 * Holds an address string with its latitude and longitude. The no-argument constructor leaves the
 * address null and both coordinates at 0.0.
 */
package com.evvalia.newui.activity.adapter.node;

public class LocationNode {
    public String                   locationString;
    public double                   latitude            = .0;
    public double                   longitude           = .0;
    
    public LocationNode() {
        
    }
    
    public LocationNode(String addr, double latitude, double longitude) {
        super();
        this.locationString = addr;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
