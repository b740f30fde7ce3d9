/*
 * Checks that UserData's counters add up and that toJsonString and getUserFromJson round-trip
 * every field.
 */
package com.brineria.gwaddiction.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void roundTripsThroughJsonAndAddsUp() {
        UserData user = new UserData("token-1");
        user.setAccountType(2);
        user.setAge(17);
        // Online time and paid months accumulate: 30 plus 15 gives 45, and 1 plus 2 gives 3.
        user.updateOnlineTime(30);
        user.updateOnlineTime(15);
        user.updatePayMonthNum(1);
        user.updatePayMonthNum(2);
        user.setSaveTimeStamp(123456789L);
        user.updateTimestamp();
        // updateTimestamp sets the last login day to today's yyyyMMdd digits read as one number.
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), user.getLastLoginDay());

        UserData copy = UserData.getUserFromJson(user.toJsonString().toString());
        assertEquals("token-1", copy.getUserToken());
        assertEquals(2, copy.getAccountType());
        assertEquals(17, copy.getAge());
        assertEquals(45, copy.getOnlineTime());
        assertEquals(3, copy.getPayMonthNum());
        assertEquals(123456789L, copy.getSaveTimeStamp());
        assertEquals(user.getLastLoginDay(), copy.getLastLoginDay());

        // Missing counters default to 0, but JSON without a token yields no user at all.
        assertEquals(0, UserData.getUserFromJson("{\"token\":\"t\"}").getOnlineTime());
        assertNull(UserData.getUserFromJson("{\"age\":1}"));
    }
}
