/*
 * Exercises the saved-login store against a fresh database. Empty reads return null, saves come
 * back in insertion order with the newest last, lookup by name is exact, and deleting then saving
 * an account again moves it to the end. rows() flattens each UserInfo to "name/password" so a
 * whole list is compared in one assertion.
 */
package com.sdk.tysdk.db.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.tysdk.db.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserLoginInfodaoTest {

    private static List<String> rows(UserLoginInfodao dao) {
        List<String> rows = new ArrayList<>();
        for (UserInfo info : dao.getUserLoginInfo()) {
            rows.add(info.username + "/" + info.password);
        }
        return rows;
    }

    /** Saved accounts come back oldest first and the newest as the last; names and passwords with quotes survive. */
    @Test
    public void savesInOrderDeletesByNameAndKeepsQuotes() {
        UserLoginInfodao dao = UserLoginInfodao.getInstance(RuntimeEnvironment.getApplication());
        // An empty store gives null, not an empty list, so callers must check for null; the final
        // assertion shows the same after every row is deleted.
        assertNull(dao.getUserLoginInfo());
        assertNull(dao.getUserInfoLast());

        dao.saveUserLoginInfo("alice", "pw1");
        // A single quote in the name and both kinds of quote in the password must come back
        // unchanged.
        dao.saveUserLoginInfo("o'brien", "p'w\"2");
        dao.saveUserLoginInfo("carol", "pw3");
        assertEquals(List.of("alice/pw1", "o'brien/p'w\"2", "carol/pw3"), rows(dao));
        assertEquals("carol", dao.getUserInfoLast().username);
        assertTrue(dao.findUserLoginInfoByName("o'brien"));
        // Matching is exact: "o", a prefix of a stored name, is not found.
        assertFalse(dao.findUserLoginInfoByName("o"));

        // what the login does with an account it saves again: delete it, then save it as the newest
        dao.deleteUserLoginByName("o'brien");
        assertFalse(dao.findUserLoginInfoByName("o'brien"));
        dao.saveUserLoginInfo("o'brien", "new");
        assertEquals(List.of("alice/pw1", "carol/pw3", "o'brien/new"), rows(dao));
        assertEquals("new", dao.getUserInfoLast().password);

        dao.deleteUserLoginByName("alice");
        dao.deleteUserLoginByName("carol");
        dao.deleteUserLoginByName("o'brien");
        assertNull(dao.getUserLoginInfo());
    }
}
