/*
 * Base screen for picking files from a grid: onCreate inflates the layout, builds a
 * FileSelectorAdapter that calls back into bindItem for each cell, and makes the OK button close
 * the screen. Subclasses supply bindItem and may call showTitle only after onCreate has set
 * titleView.
 */
package com.evvalia.tools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.util.List;

public abstract class FileSelectorActivity extends Activity {
	protected GridView gridView = null;
	public FileSelectorAdapter adapter = null;
	protected List items = null;
	protected TextView titleView = null;
	protected TextView statusView = null;
    
	/**
	 * Called by the adapter for each cell with that cell's image view and its position in the
	 * grid.
	 */
	protected abstract void bindItem(AsyncLoaderImageView imageView, int position);

	public void showTitle(String title){
		this.titleView.setText(title);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.file_activity);
        
        gridView = (GridView) findViewById(R.id.gv_layer);
        adapter = new FileSelectorAdapter(this, gridView, this);
        gridView.setAdapter(adapter);
        
        titleView = (TextView) findViewById(R.id.tv_title);
        statusView = (TextView) findViewById(R.id.tv_status);
        
        View v = findViewById(R.id.btn_ok);
        v.setOnClickListener(new FinishClickListener(this));
        
    }
    
}
