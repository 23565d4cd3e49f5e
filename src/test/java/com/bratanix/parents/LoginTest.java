/*
 * Checks login by texted code on LoginActivity against the local server: type() opens the screen
 * and fills the phone and code fields, and the tests press its buttons, then read toasts, the
 * stored token and the chat account. A successful login needs the code requested first so the
 * server records it.
 */
package com.bratanix.parents;

import android.widget.EditText;
import android.widget.TextView;

import com.android.tanqin.base.AppManager;
import com.android.tanqin.utils.BuildChatAccountUtils;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestHost {

	/**
	 * The same seed parent that has no works.
	 */
	private static final String PHONE = "13900000009";

	private LoginActivity type(String phone, String code) {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.phonenumber)).setText(phone);
		((EditText) login.findViewById(R.id.verticode)).setText(code);
		return login;
	}

	@Test
	public void theTextedCodeLogsInAndLogsTheChatAccountIn() {
		final LoginActivity login = type(PHONE, "");
		login.findViewById(R.id.getverticode).performClick();
		// Waits both for the server to record a code and for the button to switch to its resend
		// countdown text.
		until(() -> LocalServer.lastCaptcha(PHONE) != null);
		until(() -> ((TextView) login.findViewById(R.id.getverticode)).getText().toString().startsWith("重发验证码("));
		((EditText) login.findViewById(R.id.verticode)).setText(LocalServer.lastCaptcha(PHONE));
		login.findViewById(R.id.login).performClick();
		until(login::isFinishing);
		assertNotNull(AppManager.getToken(login));
		// The chat account is built from "user" and the new uid; the chat login runs in the
		// background, hence the wait.
		String account = BuildChatAccountUtils.buildAccount("user", AppManager.getUID(login));
		until(() -> account.equals(EMChatManager.getInstance().getCurrentUser()));
	}

	@Test
	public void emptyFieldsAndAWrongCodeAreRefused() {
		// Empty fields are refused before any request, so their toasts are checked at once; the
		// wrong code needs the server's answer and is awaited.
		type("", "").findViewById(R.id.getverticode).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(PHONE, "").findViewById(R.id.login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		LoginActivity wrong = type(PHONE, "000000");
		wrong.findViewById(R.id.login).performClick();
		until(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertNull(AppManager.getToken(wrong));
	}
}
