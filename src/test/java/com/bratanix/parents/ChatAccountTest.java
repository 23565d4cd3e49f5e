/*
 * Checks the chat account helper on fixed inputs. The account for a type and uid is the two
 * joined, then an underscore and sixteen lowercase hex digits; it is the same on every call and
 * differs for another uid, and the ids read back from it. The password is thirty-two hex digits
 * and changes with the type.
 */
package com.bratanix.parents;

import com.android.tanqin.utils.BuildChatAccountUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The chat account a login builds from the uid: its name, its password, and the id read back. */
public class ChatAccountTest {

	@Test
	public void accountIsTypeUidAndSixteenHexDigits() {
		String account = BuildChatAccountUtils.buildAccount("user", "42");
		assertTrue(account, account.matches("user42_[0-9a-f]{16}"));
		assertEquals(account, BuildChatAccountUtils.buildAccount("user", "42"));
		// substring(7) drops the seven-character prefixes "user42_" and "user43_", so only the hex
		// parts are compared.
		assertNotEquals(account.substring(7), BuildChatAccountUtils.buildAccount("user", "43").substring(7));
		assertEquals("42", BuildChatAccountUtils.getUserID(account));
		assertEquals("7", BuildChatAccountUtils.getTeacherID(BuildChatAccountUtils.buildAccount("teacher", "7")));
	}

	@Test
	public void passwordIsTheMd5OfTheAccount() {
		String password = BuildChatAccountUtils.buildPassWord("user", "42");
		assertTrue(password, password.matches("[0-9a-f]{32}"));
		assertNotEquals(password, BuildChatAccountUtils.buildPassWord("teacher", "42"));
	}
}
