/*
 * Lets the user choose a place name for a location. It starts from a location passed in the intent
 * or, without one, from a device location request. Reverse geocoding delivers the names to
 * onPathUpdated, which fills the list. Names found before a real device fix are tagged as default,
 * and location requests go on. Choosing no location returns an empty string with RESULT_OK.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvalia.adapter.app.TitleListAdapter;
import com.evvalia.adapter.app.node.TitleNode;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.OnLocationUpdatedListener;
import com.evvalia.manager.map.PathListener;
import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.List;

public class LocationSelectorActivity extends XploreWaitActivity implements PathListener, OnLocationUpdatedListener {

    private ProjectionHelper mapManager = null;
    private Geocoder geocoder = null;
    private ListView listView = null;
    TitleListAdapter adapter = null;
    private TLocation initialLocation = null;
    /**
     * Set once a non-null device location arrives. Until then, list entries are tagged as default
     * and location requests continue.
     */
    private boolean gotLocation = false;

    @Override
    protected void initViews() {
        super.initViews();
        findClickableButton(R.id.back_button);
        findClickableRelativeLayout(R.id.refresh_location_container);
        findClickableRelativeLayout(R.id.no_location_container);
        listView = findListView(R.id.location_list_view);
        adapter = new TitleListAdapter(this, listView);
        listView.setAdapter(adapter);
        adapter.clearItems();
    }

    /**
     * A device fix starts reverse geocoding of its coordinates and stops further location updates.
     */
    @Override
    public void onLocationUpdated(Location location) {
        if (location != null) {
            gotLocation = true;
            mapManager.reverseGeocode(location.getLatitude(), location.getLongitude());
            mapManager.stopLocating();
        }
    }

    /**
     * Appends one entry per name, each carrying the coordinates of the location that was looked
     * up. The list is not cleared here; the refresh action clears it before asking again. If no
     * names come back, a missing fix leads to another location request, and otherwise an error
     * toast is shown.
     */
    @Override
    public void onPathUpdated(TLocation location, List list) {
        dismissWaitDialog();
        if (list != null && list.size() > 0) {
            for (Object title : list) {
                TitleNode node = new TitleNode((String) title, location.getLatitude(), location.getLongitude());
                if (!gotLocation) {
                    node.title = node.title + "(" + getString(R.string.default_location) + ")";
                }
                adapter.addItem(node);
            }
            adapter.refresh();
            if (!gotLocation) {
                // Without a real fix yet, startLocation is called again to keep asking for the device
                // location after the default names are shown.
                mapManager.startLocation();
            }
        } else if (!gotLocation) {
            mapManager.startLocation();
        } else {
            Logger.showSingleToast(this, getString(R.string.location_error));
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(new LocationSelectorItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            // Refresh empties the list, shows the wait dialog and asks for the device location
            // again.
            case R.id.refresh_location_container:
                adapter.clearItems();
                adapter.refresh();
                showWaitDialog();
                mapManager.startLocation();
                break;
            case R.id.no_location_container:
                Intent intent = new Intent();
                intent.putExtra("my_location_string", "");
                // -1 is RESULT_OK, so the caller receives an empty location string as a valid
                // choice.
                setResult(-1, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_location_selector);

        if (getIntent() != null) {
            initialLocation = (TLocation) getIntent().getParcelableExtra("publish_file_location");
            if (initialLocation != null) {

            }
        }
        geocoder = new Geocoder(this);
        // Here the map helper serves only for locating and reverse geocoding; both listeners are
        // set before any request starts.
        mapManager = new ProjectionHelper(this, null);
        mapManager.init();
        mapManager.setLocationUpdatedListener(this);
        mapManager.setPathListener(this);

        initViews();
        initListeners();

        showWaitDialog();
        // With no location passed in, a device location request starts; otherwise the names of
        // the given point are looked up.
        if (initialLocation == null) {
            mapManager.startLocation();
        } else {
            mapManager.reverseGeocode(initialLocation.getLatitude(), initialLocation.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (geocoder != null) {

        }
        if (mapManager != null) {
            // Stops location updates before releasing the map helper.
            mapManager.stopLocating();
            mapManager.release();
            mapManager = null;
        }
    }
}
