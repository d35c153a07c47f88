/*
 * Builds the info-window body shown when a location marker is tapped, filling an inflated layout
 * from the owning map fragment's locations table. The marker tag holds the row index set when
 * markers are added, and the row's columns follow the order of tag names used when the XML was
 * parsed. Each field is hidden when its value is missing or blank. Building any window resets the
 * fragment's routeClickCount, so the route flow starts over.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class LocationInfoAdapter implements GoogleMap.InfoWindowAdapter {
	final LocationsMapFragment owner;
	/**
	 * Row index of the marker whose window was built most recently.
	 */
	public int selectedIndex;

	LocationInfoAdapter(LocationsMapFragment fragment) {
		owner = fragment;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the map's default window frame and asks getInfoContents for the
		// body.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The tag is the row index stored as a string by showLocations, so a tag of "3" selects
		// row 3.
		selectedIndex = Integer.parseInt((marker.getTag()).toString());
		return buildInfoContents(marker, selectedIndex);
	}

	private View buildInfoContents(Marker marker, int index) {
		View infoView = owner.getActivity().getLayoutInflater().inflate(R.layout.locationinfo, owner.mapView, false);
		TextView addr1 = (TextView) infoView.findViewById(R.id.address);
		TextView cityzip = (TextView) infoView.findViewById(R.id.citynzip);
		TextView phone2 = (TextView) infoView.findViewById(R.id.telephone);
		TextView phone = (TextView) infoView.findViewById(R.id.telephoneVal);
		TextView email2 = (TextView) infoView.findViewById(R.id.emailId);
		TextView email = (TextView) infoView.findViewById(R.id.emailIdVal);
		TextView services2 = (TextView) infoView.findViewById(R.id.services);
		TextView services = (TextView) infoView.findViewById(R.id.servicesVal);
		TextView hours2 = (TextView) infoView.findViewById(R.id.workingHrs);
		TextView hours = (TextView) infoView.findViewById(R.id.workingHrsVal);
		TextView ofcType = (TextView) infoView.findViewById(R.id.officeType);
		try {
			ofcType.setText(owner.locations[index][2]);
			// Address lines come from columns 4 and 5. Both filled gives "A, B", one filled gives
			// that one alone, and neither hides the row.
			if (owner.locations[index][4] == null || owner.locations[index][4].trim().length() <= 0 || owner.locations[index][5] == null || owner.locations[index][5].trim().length() <= 0) {
				if (!(owner.locations[index][4] == null && owner.locations[index][5] == null)) {
					if (!(owner.locations[index][4] == null || owner.locations[index][4].trim().length() <= 0)) {
						addr1.setText(owner.locations[index][4]);
					} else if (!(owner.locations[index][5] == null || owner.locations[index][5].trim().length() <= 0)) {
						addr1.setText(owner.locations[index][5]);
					} else {
						addr1.setVisibility(View.GONE);
					}
				} else {
					addr1.setVisibility(View.GONE);
				}
			} else {
				addr1.setText(owner.locations[index][4] + ", " + owner.locations[index][5]);
			}
		} catch (Exception ex) {
			try {
				if (!(owner.locations[index][4] == null)) {
					addr1.setText(owner.locations[index][4]);
				} else if (!(owner.locations[index][5] == null)) {
					addr1.setText(owner.locations[index][5]);
				} else {
					addr1.setVisibility(View.GONE);
				}
			} catch (Exception ex1) {
				owner.routeClickCount = 0;
				return infoView;
			}
		}
		try {
			String vals[] = new String[3];
			String finalString = null;
			try {

				// City, State and Zip (columns 6, 3 and 7) are joined with ", " after each of the
				// first two when present. For example, City "Austin", no State and Zip "78701"
				// gives "Austin, 78701".
				vals[0] = owner.locations[index][6];
				vals[1] = owner.locations[index][3];
				vals[2] = owner.locations[index][7];

				if (vals[0] != null || vals[1] != null || vals[2] != null) {
					for (int i = 0; i < 3; i++) {

						try {
							if (vals[i] != null && vals[i].trim().length() > 0) {
								if (i == 2) {
									if (finalString == null) {
										finalString = vals[i];
									} else {
										finalString += vals[i];
									}
								} else {
									if (finalString == null) {
										finalString = vals[i] + ", ";
									} else {
										finalString += vals[i] + ", ";
									}
								}
							}
						} catch (Exception ex) {

						}

						// Set on every pass of the loop, so the text finally shown is the string
						// after the last column.
						cityzip.setText(finalString);
					}
				} else {
					cityzip.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				cityzip.setVisibility(View.GONE);
			}
			try {
				// Phone, email, services and hours each hide both their label and value views when
				// blank, and a failure in one leaves the others unaffected.
				if (owner.locations[index][9] == null || owner.locations[index][9].trim().length() <= 0) {
					phone2.setVisibility(View.GONE);
					phone.setVisibility(View.GONE);
				} else {
					phone.setText(owner.locations[index][9]);
				}
			} catch (Exception ex) {
				phone2.setVisibility(View.GONE);
				phone.setVisibility(View.GONE);
			}
			try {
				if (owner.locations[index][8] == null || owner.locations[index][8].trim().length() <= 0) {
					email2.setVisibility(View.GONE);
					email.setVisibility(View.GONE);
				} else {
					email.setText(owner.locations[index][8]);
				}
			} catch (Exception ex) {
				email2.setVisibility(View.GONE);
				email.setVisibility(View.GONE);
			}
			try {
				if (owner.locations[index][10] == null || owner.locations[index][10].trim().length() <= 0) {
					services2.setVisibility(View.GONE);
					services.setVisibility(View.GONE);
				} else {
					services.setText(owner.locations[index][10]);
				}
			} catch (Exception ex) {
				services2.setVisibility(View.GONE);
				services.setVisibility(View.GONE);
			}
			try {
				if (owner.locations[index][11] == null || owner.locations[index][11].trim().length() <= 0) {
					hours2.setVisibility(View.GONE);
					hours.setVisibility(View.GONE);
				} else {
					hours.setText(owner.locations[index][11]);
				}
			} catch (Exception ex) {
				hours2.setVisibility(View.GONE);
				hours.setVisibility(View.GONE);
			}
		} catch (Exception ex) {

		}
		// Reset so that the next click on the window shows the hint and needs a second click
		// before the route opens.
		owner.routeClickCount = 0;
		return infoView;
	}

}
