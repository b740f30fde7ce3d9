// Stand-in for the MiMo SDK's ad error: a MimoAdError's code and message.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public final MimoAdError error;

    public AdError(MimoAdError error) {
        this.error = error;
    }

    public int getErrorCode() {
        return error.ERROR_CODE;
    }

    public String getErrorMessage() {
        return error.ERROR_MSG;
    }
}
