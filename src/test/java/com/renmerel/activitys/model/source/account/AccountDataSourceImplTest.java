/*
 * Checks the singleton account store's round trip. Saving a token and a profile makes the store
 * logged in, with the numeric id returned as a string. Logout clears both, leaving an empty token
 * and a profile whose nickname is empty rather than null.
 */
package com.renmerel.activitys.model.source.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerel.activitys.model.bean.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDataSourceImplTest {
    @Test
    public void signInKeepsTheProfileAndLogoutForgetsIt() {
        AccountDataSourceImpl account = AccountDataSourceImpl.getInstance();
        UserProfile profile = new UserProfile();
        profile.setUserId(12);
        profile.setNickname("Reader");
        account.saveAccessToken("token-1");
        account.saveUserProfile(profile);

        assertTrue(account.isLoggedIn());
        // The int user id 12 is read back as the string "12".
        assertEquals("12", account.getUserId());
        assertEquals("Reader", account.getUserProfile().getNickname());

        account.logout();
        assertFalse(account.isLoggedIn());
        assertEquals("", account.getAccessToken());
        assertEquals("", account.getUserProfile().getNickname());
    }
}
