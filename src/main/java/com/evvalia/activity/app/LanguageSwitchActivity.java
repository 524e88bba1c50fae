/*
 * Shows a two-entry language list, Chinese and English, with the entry matching the saved locale
 * marked selected. initViews builds the adapter and fills it before initListeners attaches
 * LanguageSwitchItemClickListener, which handles item taps. The top-bar back button finishes the
 * screen.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvalia.adapter.app.StringListAdapter;
import com.evvalia.tools.LocaleHelper;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSwitchActivity extends
		com.evvalia.activity.app.XploreActivity {
	private ListView languageListView = null;
	private StringListAdapter languageAdapter = null;
	private List languageNames = null;
	// The locales corresponds to languageNames list
	List languageLocales = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_switch);
		initViews();
		initListeners();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		findClickableButton(R.id.top_bar_back);
		languageListView = (ListView) findViewById(R.id.language_switch_list);
		languageAdapter = new StringListAdapter(this, languageListView);
		languageListView.setAdapter(languageAdapter);
		loadLanguages();
	}
	
	private void loadLanguages() {
		languageNames = new ArrayList();
		languageNames.add("中文");
		languageNames.add("English");
		languageLocales = new ArrayList();
		languageLocales.add(Locale.SIMPLIFIED_CHINESE);
		languageLocales.add(Locale.ENGLISH);
		// Find the current language
		if (LocaleHelper.getSavedLocale(this).equals(Locale.SIMPLIFIED_CHINESE)) {
			languageAdapter.setSelected((String) languageNames.get(0));
		} else {
			languageAdapter.setSelected((String) languageNames.get(1));
		}
		// The selection is set before the items are added, and refresh then draws both the list
		// and the mark.
		languageAdapter.addItems(languageNames);
		languageAdapter.refresh();
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		languageListView.setOnItemClickListener(new LanguageSwitchItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			this.finish();
			break;
		}
	}
}
