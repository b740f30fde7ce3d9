// Stand-in for the MiMo SDK's ad request: slot id, ad count, request flag and the listener of the answer.
package com.miui.zeus.mimo.sdk;

public class AdRequest {
    public String upId;
    public int adCount;
    public String requestFlag;
    public AdLoadListener listener;
}
