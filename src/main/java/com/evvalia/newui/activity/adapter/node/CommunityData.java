/*
 * Plain mutable record with public fields and no behaviour; nothing is validated or given a
 * default.
 */
package com.evvalia.newui.activity.adapter.node;

public class CommunityData {
    public int contentType;
    public int id;
    public long publishTime;
    
    public String title;
    public String title2;
    public String userName;
}
