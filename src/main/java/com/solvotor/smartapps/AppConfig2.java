package com.solvotor.smartapps;

import android.content.Context;

import com.solvotor.smartapps.actvtmangngservs.SplashRedirectTimer;

/**
 * These are process-wide static settings and session values; every caller shares one copy, and
 * changes persist until the process ends.
 */
public class AppConfig2 {
		
		
		public static int selectedAccountIndex;
		public static int screenMode;
		public static boolean loggedIn;
		public static double osVersion;
		public static SplashRedirectTimer inactivityTimer;
		public static boolean offlineMode;
		public static String selectedAccount = null;
		/**
		 * The tables and flag arrays start null and must be allocated before they are indexed.
		 */
		public static String[][] tableRows = null;
		public static int[][] tableWidths = null;
		public static String soapNamespace = "http://tempuri.org/";
		public static String serviceUrl = "http://192.168.20.235/SmartApps/Service.asmx";
		public static String appVersion = "1.136.0034"; 
		public static String servicePath = "/SmartApps2.0/Service.asmx"; 
		public static String sessionToken = null;
		public static String userId = null;
		public static String deviceToken = null;
		public static String pushToken = null;
		public static boolean autoSync = true;
		public static boolean timerStarted = false;
		/**
		 * retryCount starts at 0 and screenIndex at 1.
		 */
		public static int retryCount = 0;
		public static int listItemCount = 0;
		public static boolean statusEnabled = false;
		public static boolean checkboxEnabled = false;
		public static boolean[] checkedFlags = null;
		public static String accountNumber = null;
		public static boolean retryEnabled = false;
		public static boolean saveEnabled = false;
		public static boolean loadEnabled = false;
		public static boolean loadingInProgress = false;
		public static boolean pendingSave = false;
		public static boolean dirty = false;
		public static boolean hasAutoPay = false;
		public static boolean hasOneTimePay = false;
		public static String androidId = null;
		public static int screenIndex = 1;
		public static String packageName = null;
		public static String deviceId = "1001030315290";
		public static Context appContext = null;
		public static boolean isTablet = false;
		/** True while a tablet screen is in portrait orientation; each tablet screen sets it from its configuration. */
		public static boolean isPortrait = false;
		/** Set by the usage graphs from the orientation: true in landscape (the chart alone). */
		public static boolean altViewMode = false;
		/** The tablet usage graphs fit more bars on a large (10-inch) screen; nothing sets it yet. */
		public static boolean largeScreen = false;
		/** When set, the tablet usage graphs keep the check-box layout after a level change; nothing sets it yet. */
		public static boolean skipRefresh = false;
		public static boolean profileDirty = false;
		public static boolean forceRefresh = false;
		/** The account list's "show all" box as last left; Splash clears it at start-up. */
		public static boolean notificationsOn = false;
		/** The "show all" box at the moment an account row was opened. */
		public static boolean syncing = false;
		/** Encrypted notification text written to the notification temp file; nothing sets it yet. */
		public static String notificationData = null;
		public static boolean paymentsEnabled = false;
		public static int errorCount = 0;
		public static boolean[] selectedItems = null;
		/**
		 * maxItems defaults to 6, pushEnabled to false and pushPayload to null.
		 */
		public static int maxItems = 6;
		public static boolean pushEnabled = false;
		public static String pushPayload = null;
		public static String pushChannelName = "FCM";
		public static String pushMessageKey = "FCM_message";

}
