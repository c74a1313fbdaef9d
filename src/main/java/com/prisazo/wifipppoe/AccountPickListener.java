/*
 * Copies the cached account the user tapped in the pick dialog into the login form, then closes
 * the dialog.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class AccountPickListener implements DialogInterface.OnClickListener {
	private final CharSequence[] usernames, passwords;
	private PickAccountClickListener owner;
	
	AccountPickListener(PickAccountClickListener clicker, 
			CharSequence[] u, CharSequence[] p) {
		owner = clicker;
		usernames = u;
		passwords = p;
	}

	@Override
	public final void
	onClick(DialogInterface dialog, int which) {
		// The tapped index reads both arrays, so they must be parallel and match the dialog's list
		// order.
		owner.activity.userNameField.setText(usernames[which]);
		owner.activity.passwordField.setText(passwords[which]);
		dialog.cancel();
	}
}
