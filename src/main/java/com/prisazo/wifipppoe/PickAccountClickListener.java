package com.prisazo.wifipppoe;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class PickAccountClickListener implements View.OnClickListener {
	final wifipppoe activity;
	
	PickAccountClickListener(wifipppoe a) {
		this.activity = a;
	}
	
	@Override
	public final void
	onClick(View v) {
		wifipppoe.historyPreferences = activity.getSharedPreferences("PPPOE_Accounts1", Context.MODE_PRIVATE);
		wifipppoe.accountPreferences = activity.getSharedPreferences("PPPOE_Accounts2", Context.MODE_PRIVATE);
		wifipppoe.settingsPreferences = activity.getSharedPreferences("PPPOE_Accounts3", Context.MODE_PRIVATE);
		wifipppoe.debugPreferences = activity.getSharedPreferences("PPPOE_Accounts4", Context.MODE_PRIVATE);
		wifipppoe.loggingPreferences = activity.getSharedPreferences("PPPOE_Accounts5", Context.MODE_PRIVATE);
			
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
