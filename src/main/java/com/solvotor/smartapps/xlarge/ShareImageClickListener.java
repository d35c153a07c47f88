/*
 * Shares the chart image: it saves chartBitmap, points to today's dated JPEG in pdfDirectory
 * through a FileProvider content URI, grants read access to apps that can receive it and opens a
 * share chooser. Any exception ends in a short toast.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.solvotor.smartapps.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

	class ShareImageClickListener implements View.OnClickListener{

		final UsageGraph_land_xlarge activity;

		ShareImageClickListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
		try 
		{
			activity.saveChartImage(activity.chartBitmap);
			
			Calendar now = Calendar.getInstance();   
			    
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);	
			String currentDateTimeString = sdf.format(now.getTime());                                            
			
			// Shares on the same day reuse one name, e.g. /UsageGraph_03-07-2024.jpeg; Locale.US
			// keeps the date digits ASCII.
			String fileName = "/UsageGraph_"+currentDateTimeString+".jpeg";
			
			final File file = new File(activity.pdfDirectory,fileName);
			
			// The authority from file_provider_permission must name a FileProvider the app
			// declares with a path covering pdfDirectory, or getUriForFile throws and the toast
			// shows.
			Uri uri = FileProvider.getUriForFile(activity,activity.getString(R.string.file_provider_permission), file);
			
			final String googleMailPackage = "com.google.android.gm";
			activity.grantUriPermission(googleMailPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			
			
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			// Every app that resolves an image/jpeg ACTION_SEND gets read permission on the URI,
			// since the chooser target is not known beforehand.
			List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(share, 0);
			for (int i = 0; i < resInfoList.size(); i++) {
			    ResolveInfo resolveInfo = resInfoList.get(i);
			    String packageName = resolveInfo.activityInfo.packageName;
			    activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			  
			}
			// setFlags replaces any earlier flags; the read grant also covers the EXTRA_STREAM URI
			// for the receiving activity.
			share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			
			activity.startActivity(Intent.createChooser(share, "Share Image via"));
		} 
		catch (Exception e) 
		{
			Toast.makeText(activity, "Exception occured", Toast.LENGTH_SHORT).show();
		}
		}
	}
