package com.prisazo.wifipppoe;

import android.app.AlertDialog;
import android.view.View;

final class PickAccountClickListener implements View.OnClickListener {
	final wifipppoe activity;
	
	PickAccountClickListener(wifipppoe a) {
		this.activity = a;
	}
	
	@Override
	public final void
	onClick(View v) {
		wifipppoe.historyPreferences = activity.getSharedPreferences("PPPOE_Accounts1", 0);
		wifipppoe.accountPreferences = activity.getSharedPreferences("PPPOE_Accounts2", 0);
		wifipppoe.settingsPreferences = activity.getSharedPreferences("PPPOE_Accounts3", 0);
		wifipppoe.debugPreferences = activity.getSharedPreferences("PPPOE_Accounts4", 0);
		wifipppoe.loggingPreferences = activity.getSharedPreferences("PPPOE_Accounts5", 0);
			
		final CharSequence usernames[] = {
				wifipppoe.historyPreferences.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.accountPreferences.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.settingsPreferences.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.debugPreferences.getString(wifipppoe.usernameKey, "Empty"),
				wifipppoe.loggingPreferences.getString(wifipppoe.usernameKey, "Empty")
		};
		final CharSequence passwords[] = {
				wifipppoe.historyPreferences.getString(wifipppoe.passwordKey, ""),
				wifipppoe.accountPreferences.getString(wifipppoe.passwordKey, ""),
				wifipppoe.settingsPreferences.getString(wifipppoe.passwordKey, ""),
				wifipppoe.debugPreferences.getString(wifipppoe.passwordKey, ""),
				wifipppoe.loggingPreferences.getString(wifipppoe.passwordKey, "")
		};
			
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(activity.getString(R.string.pick_cached_account));
		builder.setSingleChoiceItems(usernames, -1, new AccountPickListener(this, usernames, passwords));
		
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
