/*
 * Lets the user choose a firmware file from the list returned by AppFileManager.listBinFiles,
 * shown through FileNameListAdapter. A FirmwareFileClickListener handles item clicks, and the back
 * button finishes the activity.
 */
package com.evvalia.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.adapter.file.FileNameListAdapter;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.xiangpai.R;

public class DeviceSelectFirmwareFileActivity extends XploreDeviceActivity {
    
    private ListView fileListView = null;
    FileNameListAdapter fileAdapter = null;
    
    @Override
    protected void init(){
        super.init();
        this.fileListView = (ListView) this.findViewById(R.id.select_firmware_file_listview);
        this.fileAdapter = new FileNameListAdapter(this, this.fileListView);
        this.fileAdapter.setItems(AppFileManager.getInstance().listBinFiles());
        this.fileListView.setAdapter(this.fileAdapter);
        
        this.findClickableView(R.id.playinfo_back_btn);
    }
    
    @Override
    protected void initViews(){
        super.initViews();
        this.fileListView.setOnItemClickListener(new FirmwareFileClickListener(this));
    }
    
    /**
     * Reports that this screen works without a connected device.
     */
    @Override
    protected boolean needsDevice() {
        return false;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playinfo_back_btn:{
                finish();
            }break;

            default:
                break;
        }
    }
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select_firmware_file);
        
        // init must run first, because initViews sets the item listener on the list view that init
        // looks up.
        this.init();
        this.initViews();
    }
}
