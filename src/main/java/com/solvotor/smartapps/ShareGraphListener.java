/*
 * Saves capturedBitmap and builds a FileProvider content URI for today's dated JPEG in graphDir.
 * It grants read access to a fixed package and to every activity that handles an image/jpeg
 * ACTION_SEND, then opens a chooser. Any failure is only logged.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shares the usage graph JPEG through the system chooser.
 */
class ShareGraphListener implements View.OnClickListener {

	final AppState activity;

	ShareGraphListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.saveChartImage(activity.capturedBitmap);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
			// The name uses today's date in MM-dd-yyyy with a US locale, for example
			// "/UsageGraph_03-15-2024.jpeg". The URI reaches the saved image only if it was
			// written under that name.
			String fileName = "/UsageGraph_" + sdf.format(cal.getTime()) + ".jpeg";
			File file = new File(activity.graphDir, fileName);
			Uri photoUri = FileProvider.getUriForFile(activity.getActivity(),
					activity.getString(R.string.file_provider_permission), file);
			activity.getActivity().grantUriPermission("com.google.android.gm", photoUri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			List<ResolveInfo> resInfoList = activity.getActivity()
					.getPackageManager()
					.queryIntentActivities(shareIntent, 0);
			// Each app the chooser might pick gets read permission, since a FileProvider URI is
			// not readable by other apps without a grant.
			for (int i = 0; i < resInfoList.size(); i++) {
				String packageName = resInfoList.get(i).activityInfo.packageName;
				activity.getActivity().grantUriPermission(packageName, photoUri,
						Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			// This flag also grants read access to whichever activity receives the intent.
			shareIntent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
			activity.startActivity(Intent.createChooser(shareIntent, "Share Image via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
