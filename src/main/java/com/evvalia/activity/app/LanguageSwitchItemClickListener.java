package com.evvalia.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.net.ShareManager;
import com.evvalia.tools.AppManager;
import com.evvalia.tools.LocaleHelper;

import java.util.Locale;

class LanguageSwitchItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageSwitchActivity this$0;

    LanguageSwitchItemClickListener(LanguageSwitchActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Locale locale = (Locale) this.this$0.languageLocales.get(position);
        LocaleHelper.saveLocale(this.this$0, locale);
        LocaleHelper.applyLocale(this.this$0);
        Intent intent = new Intent(this.this$0.getApplicationContext(), HomePageAcitvity.class);
        AppManager.finishAll();
        ShareManager.setSyncEnabled(true);
        this.this$0.startActivity(intent);
    }
}
