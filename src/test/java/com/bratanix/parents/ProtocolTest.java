/*
 * Checks that tapping the login screen's protocol link starts ProtocolActivity, that this screen
 * titles and loads the protocol page, and that its back view finishes it.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest extends TestHost {

	@Test
	public void theLoginScreensLinkOpensTheProtocolAndBackClosesIt() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.userprotocal).performClick();
		Intent opened = shadowOf(login).getNextStartedActivity();
		assertEquals(ProtocolActivity.class.getName(), opened.getComponent().getClassName());
		// Robolectric only records the started intent, so the protocol screen is built here from
		// that intent to receive the same extras.
		ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, opened).setup().get();
		assertEquals("小音咖用户服务协议", ((TextView) protocol.findViewById(R.id.titletext)).getText().toString());
		assertTrue(loadedPage(protocol).contains("<h3>小音咖用户服务协议</h3>"));
		protocol.findViewById(R.id.myinfoback).performClick();
		assertTrue(protocol.isFinishing());
	}
}
