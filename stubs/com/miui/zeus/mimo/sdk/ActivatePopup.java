// Stand-in for the MiMo SDK's "open the installed app" popup contract.
package com.miui.zeus.mimo.sdk;

import android.view.View;

public interface ActivatePopup {
    void show(ActivateInfo appInfo, Callback callback);

    void dismiss();

    interface Callback {
        void onOpenClick(View view);

        void onCancelClick(View view);

        void onViewShown();

        void onViewDismissed();
    }
}
