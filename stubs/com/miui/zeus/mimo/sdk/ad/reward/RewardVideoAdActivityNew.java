// Stand-in for the MiMo SDK's new-style reward video screen: the plain reward screen.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
