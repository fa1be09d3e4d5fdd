/*
 * Edits the data-usage settings stored in the default SharedPreferences, with the screen built
 * from R.xml.prefs. The settings are a cycle start date, a limit in MB and a force checkbox.
 * Titles show the current values, and whenever the limit is "0" the force option is disabled and
 * saved as false. The activity listens for preference changes from onCreate until onDestroy. Each
 * limit change is normalized and rewritten, and the screen is then rebuilt through refresh.
 */
package com.melveto.systemtool.booster.toolbox;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.utils.NumberEditTextPreference;

import java.math.BigInteger;

public class SettingNetwork extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * prefs and one shared editor are used by both refresh and the change listener; each change is
	 * committed right away, so nothing stays pending in the editor.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is registered before refresh runs, so the force write in refresh also
		// reaches it; keys other than cycle and limit fall through without effect.
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		editor = prefs.edit();
		refresh();
	}

	@SuppressWarnings("deprecation")
	private void refresh() {
		// Clears the current screen before loading the XML again, so repeated refreshes replace
		// the preferences instead of adding duplicates.
		setPreferenceScreen(null);
		addPreferencesFromResource(R.xml.prefs);

		// The casts assume that the XML declares cycle as a ListPreference, limit as a
		// NumberEditTextPreference and force as a CheckBoxPreference.
		ListPreference cyclePref = (ListPreference) findPreference("cycle");
		cyclePref.setTitle("Cycle start date: "
				+ prefs.getString("cycle", "0"));

		NumberEditTextPreference limitPref = (NumberEditTextPreference) findPreference("limit");

		limitPref.setTitle("Limit Data Usage: " + prefs.getString("limit", "0")
				+ " MB");

		CheckBoxPreference forcePref = (CheckBoxPreference) findPreference("force");

		// An exact string match: this relies on the listener having already normalized the limit,
		// so that an entry such as "00" is stored as "0" before it is checked here.
		if (prefs.getString("limit", "0").equals("0")) {
			forcePref.setEnabled(false);
			// No limit means force cannot apply, so it is reset as well as disabled, and a stale
			// true is not kept.
			editor.putBoolean("force", false);
			editor.commit();
		} else {
			forcePref.setEnabled(true);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Only cycle and limit affect what is shown, so changes to any other key are ignored.
		if (key.equals("cycle")) {

			ListPreference cyclePref = (ListPreference) findPreference("cycle");
			cyclePref.setTitle("Cycle start date: "
					+ sharedPreferences.getString("cycle", "0"));
		} else if (key.equals("limit")) {

			NumberEditTextPreference limitPref = (NumberEditTextPreference) findPreference("limit");

			// The title shows the value exactly as entered; the call to refresh at the end then
			// shows it again in normalized form.
			limitPref
					.setTitle("Limit Data Usage: "
							+ sharedPreferences.getString("limit", "0") + " MB");

			// Store the limit normalized as a plain number
			editor.putString(
					"limit",
					String.valueOf(new BigInteger(sharedPreferences.getString("limit",
							"0"))));

			// BigInteger turns "007" into "7" and keeps numbers past the long range. Writing
			// the normalized value can fire this listener again, but the second write stores an
			// equal string and causes no further change.
			editor.commit();

			// Reads the value again after the commit, so the check sees the normalized limit
			// rather than the raw entry.
			if (prefs.getString("limit", "0").equals("0")) {

				editor.putBoolean("force", false);

				editor.commit();

			}
			// Rebuilds the whole screen, so the force checkbox's enabled state follows the new
			// limit.
			refresh();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so a destroyed activity no longer receives
		// preference changes.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

}
