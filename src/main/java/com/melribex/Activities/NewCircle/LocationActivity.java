/*
 * onCreate sets the title from the caller's FROM extra and makes a Geocoder for the device locale.
 * Tapping current fills the address box from the last known fix and keeps its coordinates in lat
 * and lng and its text in address. done returns those coordinates when the box still holds that
 * exact text. Otherwise it returns the first Geocoder match for what was typed. Geocoder errors
 * and empty results reach callers of geocode as an empty list.
 */
package com.melribex.Activities.NewCircle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.R;
import com.melribex.Utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a place: the device's last known location (its address from the Geocoder) or a typed
 * address looked up by the Geocoder. Answers RESULT_OK with "address", "lat" and "long".
 */
public class LocationActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_address)
    EditText edAddress;

    Geocoder geocoder;
    /**
     * address keeps the text last produced from a fix, so done can tell whether the user edited
     * it; all three start empty.
     */
    String address = "", lat = "", lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        geocoder = new Geocoder(this, Locale.getDefault());
        // Any caller other than the circle chat, the event screen included, gets the select title.
        if (Constants.TAG_CIRCLE_CHAT.equals(getIntent().getStringExtra(Constants.FROM))) {
            tvTitle.setText("Share Location");
        } else {
            tvTitle.setText("Select Location");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_current, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_current:
                useCurrentLocation();
                break;
            case R.id.tv_done:
                done();
                break;
        }
    }

    private void useCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission this only asks for it and returns; the fix is read on a later
            // tap once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, then the network provider; either may have no cached fix.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, "Current location not available", Toast.LENGTH_SHORT).show();
            return;
        }
        lat = String.valueOf(location.getLatitude());
        lng = String.valueOf(location.getLongitude());
        // The raw coordinates serve as the address when the Geocoder finds nothing: lat 10.5 and
        // lng 20.25 give "10.5, 20.25".
        address = lat + ", " + lng;
        List<Address> found = geocode(null, location);
        // getMaxAddressLineIndex is -1 for an address with no lines, which keeps the coordinate
        // text.
        if (!found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
            StringBuilder text = new StringBuilder(found.get(0).getAddressLine(0));
            for (int i = 1; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                text.append(", ").append(found.get(0).getAddressLine(i));
            }
            address = text.toString();
        }
        edAddress.setText(address);
        // Puts the cursor at the end of the filled text.
        edAddress.setSelection(address.length());
    }

    private void done() {
        String text = edAddress.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "Please enter location", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unchanged text reuses the fix's coordinates. Any edit, even to a filled address, starts
        // a new lookup, and only the first match is used.
        if (!text.equals(address)) {
            List<Address> found = geocode(text, null);
            if (found.isEmpty()) {
                Toast.makeText(this, "Location not found", Toast.LENGTH_SHORT).show();
                return;
            }
            lat = String.valueOf(found.get(0).getLatitude());
            lng = String.valueOf(found.get(0).getLongitude());
        }
        Intent data = new Intent();
        // These keys are the ones EventDetailsActivity.onActivityResult reads.
        data.putExtra("address", text);
        data.putExtra("lat", lat);
        data.putExtra("long", lng);
        setResult(RESULT_OK, data);
        finish();
    }

    private List<Address> geocode(String name, Location location) {
        try {
            // A name means a lookup by name; otherwise location must be non-null for the lookup by
            // coordinates. Either way at most one result is asked for.
            List<Address> found = name != null ? geocoder.getFromLocationName(name, 1)
                    : geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // A null result is treated like no match.
            if (found != null) {
                return found;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
