/*
 * A plain holder of a title and a latitude and longitude, all public and set together by the
 * constructor.
 */
package com.evvalia.adapter.app.node;

public class TitleNode {
    public String                   title;
    public double                   latitude            = .0;
    public double                   longitude           = .0;
    
    public TitleNode(String title, double latitude, double longitude) {
        super();
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
