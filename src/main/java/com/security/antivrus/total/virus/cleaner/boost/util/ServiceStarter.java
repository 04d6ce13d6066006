/*
 * Starts the app's background services when asked. startAll starts four in a fixed order: app
 * lock, gallery, call detection and battery. Only the app lock is gated on its settings, which can
 * also switch it off when its permission is missing and pick which notification to show.
 */
package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.content.Intent;

import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.AppLockController;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.service.BatteryService;
import com.security.antivrus.total.virus.cleaner.boost.call.blacker.service.CallDetectService;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.GalleryService;

public class ServiceStarter {
	
	
	public static void startAll(Context context){
		startAppLockService(context);
		startGalleryService(context);
		startCallDetectService(context);
		startBatteryService(context);
	}

	
	public static void startAppLockService(Context context){
		
		final LockSettings settings = LockSettings.getInstance(context);

		
		// only act when the app lock is switched on
		if(settings.isLockEnabled()){
			
			if(settings.isPermissionGranted()){
				System.out.println("AppListActivity.onStart1");
				context.startService(new Intent(context, DetectorService.class));
			}else{
				System.out.println("AppListActivity.onStart2");
				// Without the permission the service is not started and the lock is switched off,
				// so later calls skip all of this.
				settings.setLockEnabled(false);
			}
			
			
			// With notifications on, the permission picks between the normal notification and one
			// asking for the permission.
			if(settings.isNotificationEnabled()){
				if(settings.isPermissionGranted()){
					System.out.println("AppListActivity.onStart3");
					AppLockController.showNotification(context);
				}else{
					System.out.println("AppListActivity.onStart4");
					AppLockController.showPermissionNotification(context);

				}
			}else{
				
				System.out.println("AppListActivity.onStart5");
				// With notifications off, the setting is written again as false and any shown
				// notification is removed.
				settings.setNotificationEnabled(false);
				AppLockController.cancelNotification(context);

			}
			
			
		}
		
		
	}
	
	
	public static void startGalleryService(Context context){
		context.startService(new Intent(context, GalleryService.class));
		
	}
	
	
	public static void startCallDetectService(Context context){
		context.startService(new Intent(context, CallDetectService.class));
		
	}
	
	
	public static void startBatteryService(Context context){
		context.startService(new Intent(context, BatteryService.class));
		
	}
	
	
	
	
	
}
