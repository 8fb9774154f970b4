/*
 * Starts HomeFeature without logging in and expects login to be the first screen it starts.
 */
package com.cyveria.school6;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends SchoolTest {

    @Test
    public void homeWithNothingStoredOpensLogin() {
        start(HomeFeature.class);
        assertEquals(login.class.getName(), startedScreens().get(0));
    }
}
