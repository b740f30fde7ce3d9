/*
 * Static constants giving this channel's name and version string.
 */
package com.brineria.channel_mi;

public class ChannelSDKConst
{
    public static final String ChannelName = "mi";
    public static final String ChannelVersion = "3.3.0.6";

    public ChannelSDKConst()
    {

    }
}
