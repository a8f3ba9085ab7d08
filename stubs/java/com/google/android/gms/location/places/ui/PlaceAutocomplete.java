// Stand-in for Google's place picker (it can't be had here): build() gives the picker's Intent,
// and getPlace reads the extras name, address, lat and lng of the result Intent.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    public static Place getPlace(Context context, final Intent intent) {
        return new Place() {
            @Override
            public CharSequence getName() {
                return intent.getStringExtra("name");
            }

            @Override
            public CharSequence getAddress() {
                return intent.getStringExtra("address");
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
            }
        };
    }

    /**
     * Always gives an error status in this stub, whatever the Intent holds, whereas the library
     * reads the status carried by the result Intent.
     */
    public static Status getStatus(Context context, Intent intent) {
        return new Status(CommonStatusCodes.ERROR, "The place picker is not available");
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE").putExtra("mode", mode);
        }
    }
}
