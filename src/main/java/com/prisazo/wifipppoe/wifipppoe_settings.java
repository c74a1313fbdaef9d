/*
 * Shows the settings screen, where three checkboxes start out matching the stored UI debug,
 * connection debug and logging flags. Each checkbox then gets its own click listener.
 */
package com.prisazo.wifipppoe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

public class wifipppoe_settings extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifipppoe_settings);
		
		CheckBox uiDebugCheckBox = (CheckBox) findViewById(R.id.pppoe_ui_debug);
		// Each flag is read from the "PPPOE_Settings" file using the key constants defined on the
		// main activity, so both screens use the same keys; a flag that was never stored reads as
		// false.
		boolean uiDebugEnabled = this.getSharedPreferences("PPPOE_Settings", MODE_PRIVATE).getBoolean(wifipppoe.uiDebugKey, false);
		uiDebugCheckBox.setChecked(uiDebugEnabled);
        uiDebugCheckBox.setOnClickListener(new UiDebugToggleListener(this));
        
        CheckBox connectionDebugCheckBox = (CheckBox) findViewById(R.id.pppoe_connection_debug);
		boolean connectionDebugEnabled = this.getSharedPreferences("PPPOE_Settings", MODE_PRIVATE).getBoolean(wifipppoe.connectionDebugKey, false);
		connectionDebugCheckBox.setChecked(connectionDebugEnabled);
		connectionDebugCheckBox.setOnClickListener(new ConnectionDebugToggleListener(this));
        
        CheckBox loggingEnableCheckBox = (CheckBox) findViewById(R.id.pppoe_enable_logging);
		boolean loggingEnableEnabled = this.getSharedPreferences("PPPOE_Settings", MODE_PRIVATE).getBoolean(wifipppoe.loggingEnableKey, false);
		loggingEnableCheckBox.setChecked(loggingEnableEnabled);
		loggingEnableCheckBox.setOnClickListener(new LoggingToggleListener(this));
	}
}
