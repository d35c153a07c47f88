/*
 * Fills a Google Maps info window for a tapped marker with the details of one row of the
 * activity's locations table, picked by the integer stored in the marker's tag. getInfoWindow
 * returns null, so the map keeps its default frame and asks getInfoContents for the inner view.
 * Each field is read from a fixed column, and any field whose column is null, blank or unreadable
 * is hidden. Before returning, the shared selectedIndex is reset to 0, which makes
 * RouteMarkerClickListener ask for a second tap before it opens directions.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.TextView;

import com.solvotor.smartapps.R;

/**
 * Builds the marker's info view from activity.locations, using the marker's text as the row
 * index.
 */
class LocationInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    final MenuLocations_xlarge activity;
    /**
     * Row index of the marker shown last; it is overwritten on every getInfoContents call.
     */
    public int index;

    LocationInfoWindowAdapter(MenuLocations_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // Returning null keeps the default window frame, and the map then calls getInfoContents
        // for the content.
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        // The tag must be set and hold a decimal integer string. A missing tag or a non-number
        // throws here, before any view is built.
        index = Integer.parseInt(marker.getTag().toString());

        return buildInfoWindow(marker, index);
    }

    private View buildInfoWindow(com.google.android.gms.maps.model.Marker marker, int markerIndex) {
        // The layout is inflated against mapView for its layout params but not attached (false),
        // because the map takes the returned view itself.
        View markerContainer = activity.getLayoutInflater().inflate(
                R.layout.locationinfo, activity.mapView, false);

        // Find fields for Address details
        TextView locAddress = (TextView) markerContainer
                .findViewById(R.id.address);
        TextView locCityState = (TextView) markerContainer
                .findViewById(R.id.citynzip);

        // Find fields for Telephone & E-mail details
        TextView tel = (TextView) markerContainer.findViewById(R.id.telephone);
        TextView telValue = (TextView) markerContainer
                .findViewById(R.id.telephoneVal);
        TextView email = (TextView) markerContainer.findViewById(R.id.emailId);
        TextView emailValue = (TextView) markerContainer
                .findViewById(R.id.emailIdVal);
        // Find fields for Services & Working Hours details
        TextView services = (TextView) markerContainer
                .findViewById(R.id.services);
        TextView servicesValue = (TextView) markerContainer
                .findViewById(R.id.servicesVal);
        TextView workingHrs = (TextView) markerContainer
                .findViewById(R.id.workingHrs);
        TextView workingHrsValue = (TextView) markerContainer
                .findViewById(R.id.workingHrsVal);
        // Find field for Office Type details
        TextView officeType = (TextView) markerContainer
                .findViewById(R.id.officeType);

        // Populate fields with Location Information
        try {
            // Set Office Type and Address
            officeType.setText(activity.locations[markerIndex][2]);
            // Columns 4 and 5 are the two address parts. When both are non-blank they are joined
            // with a comma, e.g. '12 Main St' and 'Suite 3' show as '12 Main St, Suite 3'.
            if (activity.locations[markerIndex][4] != null
                    && activity.locations[markerIndex][4].trim().length() > 0
                    && activity.locations[markerIndex][5] != null
                    && activity.locations[markerIndex][5].trim().length() > 0) {
                locAddress
                        .setText(activity.locations[markerIndex][4]
                                + ", " + activity.locations[markerIndex][5]);
            } else if (activity.locations[markerIndex][4] == null
                    && activity.locations[markerIndex][5] == null) {
                // Both parts null hides the address line. One part null with the other blank falls
                // through to the final else, which hides it as well.
                locAddress.setVisibility(View.GONE);
            } else if (activity.locations[markerIndex][4] != null
                    && activity.locations[markerIndex][4].trim().length() > 0) {
                // Only one part is non-blank, so that part is shown alone.
                locAddress
                        .setText(activity.locations[markerIndex][4]);
            } else if (activity.locations[markerIndex][5] != null
                    && activity.locations[markerIndex][5].trim().length() > 0) {
                locAddress
                        .setText(activity.locations[markerIndex][5]);
            } else {
                locAddress.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            // Fall back to whichever address line is present
            try {
                // Reached when anything above threw, such as the column 2 lookup for a row that is
                // out of range. This fallback shows the first non-null part without checking for
                // blanks.
                if (activity.locations[markerIndex][4] != null) {
                    locAddress.setText(activity.locations[markerIndex][4]);
                } else if (activity.locations[markerIndex][5] != null) {
                    locAddress.setText(activity.locations[markerIndex][5]);
                } else {
                    locAddress.setVisibility(View.GONE);
                }
            } catch (Exception e2) {
                // If even this lookup fails, the remaining fields are skipped and the partly
                // filled view is returned, with selectedIndex still reset.
                activity.selectedIndex = 0;
                return markerContainer;
            }
        }

        // The outer catch swallows anything the per-field catches miss, so control still reaches
        // the reset and return below.
        try {
            try {
                // The city line is built from columns 6, 3 and 7, in that order.
                String cityNstate[] = {
                        activity.locations[markerIndex][6],
                        activity.locations[markerIndex][3],
                        activity.locations[markerIndex][7] };

                if (activity.locations[markerIndex][6] == null
                        && activity.locations[markerIndex][3] == null
                        && activity.locations[markerIndex][7] == null) {
                    locCityState.setVisibility(View.GONE);
                } else {
                    String locDetails = null;
                    // Each non-blank part of the first two gets ', ' appended, and the third is
                    // added bare. For example, {'Springfield', 'IL', '62701'} gives 'Springfield,
                    // IL, 62701'. If the third part is blank, the text keeps a trailing ', '. If
                    // all three parts are blank, locDetails stays null and the line shows empty.
                    for (int i = 0; i < 3; i++) {
                        try {
                            if ((cityNstate[i] == null) ? false
                                    : cityNstate[i].trim().length() > 0) {
                                if (i == 2) {
                                    if (locDetails == null) {
                                        locDetails = cityNstate[i];
                                    } else {
                                        locDetails = locDetails
                                                + cityNstate[i];
                                    }

                                } else {
                                    if (locDetails == null) {
                                        locDetails = cityNstate[i] + ", ";
                                    } else {
                                        locDetails = locDetails + cityNstate[i]
                                                + ", ";
                                    }
                                }
                            } // Builds the City & State text
                        } catch (Exception e1) {
                        }
                        // setText runs after every pass of the loop, so the text left on screen is
                        // the one from the third pass.
                        locCityState.setText(locDetails);
                    }

                }
            } catch (Exception e) {
                // Any failure while building the city line, such as an index out of range, hides
                // the line.
                locCityState.setVisibility(View.GONE);
            }
            // Set Telephone
            try {
                // Column 9 is the telephone. A null or blank value hides both the label and the
                // value, and so does a failed lookup.
                if ((activity.locations[markerIndex][9] == null) ? false
                        : activity.locations[markerIndex][9].trim().length() > 0) {
                    telValue.setText(activity.locations[markerIndex][9]);
                } else {
                    tel.setVisibility(View.GONE);
                    telValue.setVisibility(View.GONE);
                }
            } catch (Exception e1) {
                {
                    tel.setVisibility(View.GONE);
                    telValue.setVisibility(View.GONE);
                }
            }
            // Set E-Mail
            try {
                // Column 8 is the e-mail, handled the same way: the label and value are hidden
                // when it is missing.
                if ((activity.locations[markerIndex][8] == null) ? false
                        : activity.locations[markerIndex][8].trim().length() > 0) {
                    emailValue.setText(activity.locations[markerIndex][8]);
                } else {
                    email.setVisibility(View.GONE);
                    emailValue.setVisibility(View.GONE);
                }
            } catch (Exception e1) {
                email.setVisibility(View.GONE);
                emailValue.setVisibility(View.GONE);
            }

            // Set Services
            try {
                // Column 10 is the services text, hidden together with its label when it is
                // missing.
                if ((activity.locations[markerIndex][10] == null) ? false
                        : activity.locations[markerIndex][10].trim()
                                .length() > 0) {
                    servicesValue
                            .setText(activity.locations[markerIndex][10]);
                } else {
                    services.setVisibility(View.GONE);
                    servicesValue.setVisibility(View.GONE);
                }
            } catch (Exception e1) {
                {
                    services.setVisibility(View.GONE);
                    servicesValue.setVisibility(View.GONE);
                }
            }
            // Set Working Hours
            try {
                // Column 11 is the working hours, hidden together with its label when it is
                // missing.
                if ((activity.locations[markerIndex][11] == null) ? false
                        : activity.locations[markerIndex][11].trim()
                                .length() > 0) {
                    workingHrsValue
                            .setText(activity.locations[markerIndex][11]);
                } else {
                    workingHrs.setVisibility(View.GONE);
                    workingHrsValue.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                {
                    workingHrs.setVisibility(View.GONE);
                    workingHrsValue.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
        }
        // Reset on every return, so the next info-window tap only arms the route prompt; see
        // RouteMarkerClickListener.
        activity.selectedIndex = 0;
        return markerContainer;
    }

}
