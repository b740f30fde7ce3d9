// Stand-in for the Xiaomi ad mediation SDK's reward: the reward name and count of the request.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public String name;
    public int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
