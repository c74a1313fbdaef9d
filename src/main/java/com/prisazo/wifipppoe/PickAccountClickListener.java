/*
 * Handles the pick-account button. It reopens the five cached account preference files written by
 * ConnectClickListener, reads a username and password from each into two parallel arrays, and
 * shows them as a single-choice list. AccountPickListener receives both arrays and this object, so
 * a tap fills the form on this listener's activity.
 */
package com.prisazo.wifipppoe;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class PickAccountClickListener implements View.OnClickListener {
	/**
	 * AccountPickListener reaches the login form fields through this reference.
	 */
	final wifipppoe activity;
	
	PickAccountClickListener(wifipppoe a) {
		this.activity = a;
	}
	
	@Override
	public final void
	onClick(View v) {
		// Reopened on every click so the list shows the most recent saves.
		wifipppoe.accountPreferences1 = activity.getSharedPreferences("PPPOE_Accounts1", Context.MODE_PRIVATE);
		wifipppoe.accountPreferences2 = activity.getSharedPreferences("PPPOE_Accounts2", Context.MODE_PRIVATE);
		wifipppoe.accountPreferences3 = activity.getSharedPreferences("PPPOE_Accounts3", Context.MODE_PRIVATE);
		wifipppoe.accountPreferences4 = activity.getSharedPreferences("PPPOE_Accounts4", Context.MODE_PRIVATE);
		wifipppoe.accountPreferences5 = activity.getSharedPreferences("PPPOE_Accounts5", Context.MODE_PRIVATE);
			
		// A slot that was never written shows Empty as its name and gives an empty password, so
		// picking it puts the literal text Empty in the form.
		final CharSequence usernames[] = {
				wifipppoe.accountPreferences1.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.accountPreferences2.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.accountPreferences3.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.accountPreferences4.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.accountPreferences5.getString(wifipppoe.usernameKey, "Empty")
		};
		final CharSequence passwords[] = {
				wifipppoe.accountPreferences1.getString(wifipppoe.passwordKey, ""),
				wifipppoe.accountPreferences2.getString(wifipppoe.passwordKey, ""),
				wifipppoe.accountPreferences3.getString(wifipppoe.passwordKey, ""),
				wifipppoe.accountPreferences4.getString(wifipppoe.passwordKey, ""),
				wifipppoe.accountPreferences5.getString(wifipppoe.passwordKey, "")
		};
			
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getString(R.string.pick_cached_account));
		// -1 means no item starts selected; the same arrays go to the listener so a tapped index
		// maps to its password.
		builder.setSingleChoiceItems(usernames, -1, new AccountPickListener(this, usernames, passwords));
		
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
