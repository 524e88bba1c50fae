/*
 * Applies the language chosen from a list. The locale at the tapped position is saved and applied,
 * every activity tracked by AppManager is finished, sync is enabled, and the home page is started
 * anew.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.net.ShareManager;
import com.evvalia.tools.AppManager;
import com.evvalia.tools.LocaleHelper;

import java.util.Locale;

class LanguageSwitchItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageSwitchActivity activity;

    LanguageSwitchItemClickListener(LanguageSwitchActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position indexes languageLocales directly, so the rows shown must be in the
        // same order as that list.
        Locale locale = (Locale) this.activity.languageLocales.get(position);
        LocaleHelper.saveLocale(this.activity, locale);
        LocaleHelper.applyLocale(this.activity);
        Intent intent = new Intent(this.activity.getApplicationContext(), HomePageAcitvity.class);
        AppManager.finishAll();
        ShareManager.setSyncEnabled(true);
        // The home page starts only after the tracked activities have been finished and sync has
        // been enabled.
        this.activity.startActivity(intent);
    }
}
