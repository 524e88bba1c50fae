/*
 * Shows the app's stored photos in a grid and lets the user select some of them in an edit mode to
 * edit, share, delete or view on a map, or add new photos from the camera or the gallery.
 * LocalPhotoAdapter holds both the photo nodes and the edit and check state, and the bottom action
 * bar is shown or hidden together with the adapter's edit flag. The map, delete and album-copy
 * work runs off the UI call and posts what-codes to mHandler, so dialog and adapter refresh work
 * happens in handleMessage. onResume reloads the list from AppFileManager, so photos added through
 * onActivityResult appear when the screen comes back.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.evvalia.activity.AppShowPhotoActivity;
import com.evvalia.adapter.node.AppPhotoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppFileManager.AppPhoto;
import com.evvalia.newui.activity.adapter.LocalPhotoAdapter;
import com.evvalia.tools.ShareSDKManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.FileUtils;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地相片列表界面
 */
public class LocalPhotoActivity extends TNormalActivity {

    /**
     * Message.what codes, sent by loadLocalPhotos and the worker threads and dispatched in
     * handleMessage.
     */
    private static final int MSG_SHOW_WAIT = 1;
    private static final int MSG_HIDDEN_WAIT = 2;
    private static final int MSG_UPDATE_ADAPTER = 3;
    private static final int MSG_SHOW_NO_FILE_HINT = 5;
    private static final int MSG_HIDDEN_NO_FILE_HINT = 6;

    private GridView mPhotoGridView = null;
    private LocalPhotoAdapter mPhotoAdapter = null;
    private View mBottomView = null;
    private Button mAllCheckButton = null;
    private NormalDialog mDeleteFileDialog = null;
    private TransparentWaitDialog mWaitDialog = null;
    private AlertView mAlertView = null;
    private TextView mNoFileTextView = null;
    /**
     * Set while a map thread is running so repeated taps on the map button do not start another
     * one; the thread clears it after launching the map screen.
     */
    private boolean mIsMapClicked = false;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_UPDATE_ADAPTER:
                mPhotoAdapter.refresh();
                break;
            case MSG_SHOW_WAIT:
                mWaitDialog.show();
                break;
            case MSG_HIDDEN_WAIT:
                mWaitDialog.dismiss();
                break;
            case MSG_SHOW_NO_FILE_HINT:
                mNoFileTextView.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDDEN_NO_FILE_HINT:
                mNoFileTextView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_photo_layout);
        setupViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLocalPhotos();
    }

    /**
     * Rebuilds the grid only when the file count differs from the adapter count. For example, 12
     * files on disk and 12 items in the adapter leave the grid untouched, even if one file was
     * swapped for another. A null or empty list with an empty adapter shows the no-file hint.
     */
    public void loadLocalPhotos() {
        List<AppPhoto> photoList = AppFileManager.getInstance().getAllPhotoFile();
        if (photoList != null && photoList.size() != mPhotoAdapter.getCount()) {
            mHandler.sendEmptyMessage(MSG_HIDDEN_NO_FILE_HINT);
            mPhotoAdapter.clear();
            for (AppPhoto p : photoList) {
                mPhotoAdapter.addItem(new AppPhotoNode(p));
            }
            // A rebuilt list invalidates old positions, so edit mode and all-check are reset
            // before refreshing.
            mPhotoAdapter.setEdit(false);
            mPhotoAdapter.setAllCheck(false);
            mPhotoAdapter.refresh();
        } else if (photoList == null || photoList.size() == 0) {
            mHandler.sendEmptyMessage(MSG_SHOW_NO_FILE_HINT);
        } else {
            mHandler.sendEmptyMessage(MSG_HIDDEN_NO_FILE_HINT);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The action bar starts hidden and is shown only while the adapter is in edit mode.
        mBottomView = findViewById(com.evvalia.ttools.R.id.bottom_layout);
        mBottomView.setVisibility(View.INVISIBLE);
        // Each action has both a button and its surrounding layout wired to onClick, which maps
        // each pair to the same handler.
        findButtonAndSetListenerThis(R.id.back_button);
        findButtonAndSetListenerThis(R.id.activity_local_photo_add_button);
        findButtonAndSetListenerThis(R.id.activity_local_photo_map_button);
        findButtonAndSetListenerThis(R.id.activity_local_photo_more_button);
        findButtonAndSetListenerThis(R.id.activity_local_photo_edit_button);
        findRelativeLayoutAndSetListenerThis(R.id.activity_local_photo_edit_button_layout);
        findButtonAndSetListenerThis(R.id.activity_local_photo_delete_button);
        findRelativeLayoutAndSetListenerThis(R.id.activity_local_photo_delete_button_layout);
        findButtonAndSetListenerThis(R.id.activity_local_photo_share_button);
        findRelativeLayoutAndSetListenerThis(R.id.activity_local_photo_share_button_layout);
        mAllCheckButton = findButtonAndSetListenerThis(R.id.activity_local_photo_allcheck_button);
        findRelativeLayoutAndSetListenerThis(R.id.activity_local_photo_allcheck_button_layout);
        mPhotoGridView = (GridView) findViewById(R.id.activity_local_photo_gridview);
        mPhotoAdapter = new LocalPhotoAdapter(this , mPhotoGridView);
        mPhotoGridView.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setEdit(false);
        mWaitDialog = new TransparentWaitDialog(this);
        // The deleting title is set once, but the same dialog is also shown during map preparation
        // and album copying.
        mWaitDialog.setTitle(getString(R.string.deleting_file));
        mNoFileTextView = findTextView(R.id.no_file_hint);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles that item's check. Otherwise it opens the viewer with
                // the whole list and the tapped position.
                if (mPhotoAdapter.isEdit()) {
                    AppPhotoNode node = (AppPhotoNode) mPhotoAdapter.getItem(position);
                    mPhotoAdapter.setItemSelected(position, !node.isChecked);
                } else {
                    ArrayList<AppPhotoNode> pl = (ArrayList<AppPhotoNode>) mPhotoAdapter.getList();
                    Intent i = new Intent(LocalPhotoActivity.this, AppShowPhotoActivity.class);
                    Bundle b = new Bundle();
                    // Same bundle name and keys that LocalPhotoMapActivity.onClickAlbum uses to
                    // open the viewer.
                    b.putParcelableArrayList("app_file_show_photo_list", pl);
                    b.putInt("app_file_show_photo_position", position);
                    i.putExtra("intent_bundle", b);
                    startActivity(i);
                }
            }
        });
        mPhotoGridView.setOnItemLongClickListener(new GridView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean ret = false;
                // A long press enters edit mode with the pressed item checked. Returning true
                // consumes the event, so the normal item click is not delivered as well.
                if (!mBottomView.isSelected()) {
                    mPhotoAdapter.setEdit(true);
                    mPhotoAdapter.setItemSelected(position, true);
                    mBottomView.setVisibility(View.VISIBLE);
                    ret = true;
                }
                return ret;
            }
        });
    }

    /**
     * Back first leaves edit mode, clearing checks and hiding the bar; only a second back leaves
     * the screen.
     */
    public void onBackPressed() {
        if (mPhotoAdapter.isEdit()) {
            mPhotoAdapter.setEdit(false);
            mPhotoAdapter.setAllCheck(false);
            mBottomView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private void onClickMapButton() {
        if (!mIsMapClicked) {
            mIsMapClicked = true;
            new Thread() {
                public void run() {
                    mHandler.sendEmptyMessage(MSG_SHOW_WAIT);
                    ArrayList<AppPhoto> photoList = new ArrayList<AppPhoto>();
                    // Each adapter node is cast to AppPhoto so the list can be sent as the
                    // MAP_FILE_LIST parcelable extra.
                    for (AppPhotoNode n : mPhotoAdapter.getList()) {
                        AppPhoto p = (AppPhoto) n;
                        photoList.add(p);
                    }
                    mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
                    Intent i = new Intent(LocalPhotoActivity.this, LocalPhotoMapActivity.class);
                    i.putParcelableArrayListExtra("MAP_FILE_LIST", photoList);
                    startActivity(i);
                    // Cleared only after startActivity, so a new map thread can start once this
                    // one has launched the screen.
                    mIsMapClicked = false;
                }
            }.start();
        }
    }

    /**
     * 编辑特效
     */
    private void onClickEditButton() {
        // Needs exactly one checked item: none shows the no-selection toast, and two or more shows
        // the only-one toast.
        final List<AppPhotoNode> list = mPhotoAdapter.getSelectedItems();
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                Intent intent = new Intent(this , PhotoFilterGPUImageActivity.class);
                intent.putExtra("image_utils_image_path" , list.get(0).filePath);
                startActivity(intent);
            } else {
                TLog.Toast(this , getString(R.string.only_select_one_file));
            }
        } else {
            TLog.Toast(this , getString(R.string.no_selecte_file));
        }
    }

    /**
     * 分享文件
     */
    private void onClickShareButton() {
        final List<AppPhotoNode> list = mPhotoAdapter.getSelectedItems();
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                final AppPhotoNode node = list.get(0);
                // The callback passed to the share sheet opens PublishActivity with the node's
                // path and location.
                ShareSDKManager.showShareLocalImage(this, "", node.filePath, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LocalPhotoActivity.this, PublishActivity.class);
                        intent.putExtra("publish_file_path", node.filePath);
                        intent.putExtra("publish_file_location", node.location);
                        startActivity(intent);
                    }
                });
            } else {
                TLog.Toast(this , getString(R.string.only_select_one_file));
            }
        } else {
            TLog.Toast(this , getString(R.string.no_selecte_file));
        }
    }

    /**
     * 删除文件
     */
    private void onClickDeleteButton() {
        final List<AppPhotoNode> list = mPhotoAdapter.getSelectedItems();
        if (list != null && list.size() != 0) {
            if (mDeleteFileDialog == null) {
                mDeleteFileDialog = new NormalDialog(this, getString(R.string.sure_delete_file));
            }
            // The dialog is reused, but the listener is replaced on each call so it captures the
            // current selection list.
            mDeleteFileDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread() {
                        public void run() {
                            mHandler.sendEmptyMessage(MSG_SHOW_WAIT);
                            // Files are deleted first, then removed from the adapter, and the
                            // refresh is posted before the wait dialog is hidden.
                            for (AppPhotoNode p : list) {
                                AppFileManager.getInstance().deleteAppFile(p.filePath);
                            }
                            mPhotoAdapter.removeAll(list);
                            mHandler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
                            mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
                        }
                    }.start();
                }
            });
            mDeleteFileDialog.show();
        } else {
            TLog.Toast(this , getString(R.string.no_selecte_file));
        }
    }

    private void onClickAllCheckButton() {
        // The button's selected state is the source of truth and is copied into the adapter's
        // all-check flag.
        mAllCheckButton.setSelected(!mAllCheckButton.isSelected());
        mPhotoAdapter.setAllCheck(mAllCheckButton.isSelected());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.activity_local_photo_add_button:
                onClickAddPhotoButton();
                break;
            case R.id.activity_local_photo_more_button:
                // The bar's visibility decides the direction: hidden enters edit mode, and visible
                // leaves it and clears all checks.
                if (mBottomView.getVisibility() == View.INVISIBLE) {
                    mBottomView.setVisibility(View.VISIBLE);
                    mPhotoAdapter.setEdit(true);
                } else {
                    mBottomView.setVisibility(View.INVISIBLE);
                    mPhotoAdapter.setEdit(false);
                    mPhotoAdapter.setAllCheck(false);
                }
                break;
            case R.id.activity_local_photo_map_button:
                onClickMapButton();
                break;
            case R.id.activity_local_photo_edit_button_layout:
            case R.id.activity_local_photo_edit_button:
                onClickEditButton();
                break;
            case R.id.activity_local_photo_delete_button_layout:
            case R.id.activity_local_photo_delete_button:
                onClickDeleteButton();
                break;
            case R.id.activity_local_photo_share_button_layout:
            case R.id.activity_local_photo_share_button:
                onClickShareButton();
                break;
            case R.id.activity_local_photo_allcheck_button_layout:
            case R.id.activity_local_photo_allcheck_button:
                onClickAllCheckButton();
                break;
            default:
                break;
        }
    }

    /**
     * Request codes matched in onActivityResult. They share values with the MSG codes but are a
     * separate namespace.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_CHOOSE_ALBUM = 2;

    /**
     * 添加按钮，点击后选择从哪里添加
     */
    private void onClickAddPhotoButton() {
        // Indices 0 and 1 correspond to the positions tested in the action sheet's onItemClick.
        String[] type = new String[2];
        type[0] = getString(R.string.phone_take_photo);
        type[1] = getString(R.string.phone_album);
        mAlertView = new AlertView(getString(R.string.choose_photo_source), null , getString(com.evvalia.ttools.R.string.cancel), null, type, this , AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    addPhotoFromPhoneTakePhoto();
                } else if (position == 1) {
                    addPhotoFromPhoneAlubm();
                }
            }
        });
        mAlertView.show();
    }

    /**
     * 通过手机的拍照功能
     */
    private void addPhotoFromPhoneTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed temporary file in the cache path, which onActivityResult
        // then renames into the photo folder.
        mTakePhotoSaveFile = new File(AppFileManager.getInstance().getLocalCachePath(), "takePhotoTmp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakePhotoSaveFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 通过手机的相册
     */
    private void addPhotoFromPhoneAlubm() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CHOOSE_ALBUM);
    }

    /**
     * Set before the camera is launched and read back when its result arrives.
     */
    private File mTakePhotoSaveFile = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK && mTakePhotoSaveFile != null) {
                // The new name is the current time formatted as yyyyMMddHHmmss, a dash, and a
                // number from 0 to 999, plus .jpg. For example, Math.random() returning 0.4567
                // gives 456.
                int rr = (int) (Math.random() * 1000);
                String nameStr = StringTools.getCurrentTimeWithFormat("yyyyMMddHHmmss") + "-" + rr + ".jpg";
                // Moves the capture into the photo root; the grid picks it up through
                // loadLocalPhotos in onResume.
                mTakePhotoSaveFile.renameTo(new File(AppFileManager.getInstance().getPhotoRootPath(), nameStr));
            }
        } else if (requestCode == REQUEST_CHOOSE_ALBUM) {
            if (resultCode == RESULT_OK && data != null) {
                // The gallery URI is resolved to a file path, and the copy runs inside the wait
                // dialog's showWhileRun.
                final String filePath = FileUtils.getRealPathFromURI(this, data.getData());
                mWaitDialog.showWhileRun(new Runnable() {
                    @Override
                    public void run() {
                        int rr = (int) (Math.random() * 1000);
                        String nameStr = StringTools.getCurrentTimeWithFormat("yyyyMMddHHmmss") + "-" + rr + ".jpg";
                        File saveFile = new File(AppFileManager.getInstance().getPhotoRootPath(), nameStr);
                        AppFileManager.getInstance().copyFile(filePath, saveFile.getAbsolutePath());
                        // Uses the same count-difference rule as loadLocalPhotos and posts the
                        // refresh instead of calling it directly.
                        List<AppPhoto> photoList = AppFileManager.getInstance().getAllPhotoFile();
                        if (photoList != null && photoList.size() != mPhotoAdapter.getCount()) {
                            mPhotoAdapter.clear();
                            for (AppPhoto p : photoList) {
                                mPhotoAdapter.addItem(new AppPhotoNode(p));
                            }
                            mHandler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
                        }
                    }
                });
            }
        }
    }

}
