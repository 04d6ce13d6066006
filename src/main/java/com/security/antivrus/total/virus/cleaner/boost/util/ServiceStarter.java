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
	
	
	/**
	 * Starts the app lock service only if its settings allow it. The gallery, call detect and
	 * battery services always start, in this order.
	 */
	public static void startAll(Context context){
		startAppLockService(context);
		startGalleryService(context);
		startCallDetectService(context);
		startBatteryService(context);
	}

	
	public static void startAppLockService(Context _context){
		
		final LockSettings _settings = LockSettings.getInstance(_context);

		
		// only act when the app lock is switched on
		if(_settings.isLockEnabled()){
			
			// Without the permission the lock is switched off in the stored settings, and
			// DetectorService is not started.
			if(_settings.isPermissionGranted()){
				System.out.println("AppListActivity.onStart1");
				_context.startService(new Intent(_context, DetectorService.class));
			}else{
				System.out.println("AppListActivity.onStart2");
				_settings.setLockEnabled(false);
			}
			
			
			// This runs even when the lock was just switched off above. With notifications on but
			// no permission, the permission notification is shown instead of the normal one.
			if(_settings.isNotificationEnabled()){
				if(_settings.isPermissionGranted()){
					System.out.println("AppListActivity.onStart3");
					AppLockController.showNotification(_context);
				}else{
					System.out.println("AppListActivity.onStart4");
					AppLockController.showPermissionNotification(_context);

				}
			}else{
				
				// Also cancels any app lock notification that is already showing.
				System.out.println("AppListActivity.onStart5");
				_settings.setNotificationEnabled(false);
				AppLockController.cancelNotification(_context);

			}
			
			
		}
		
		
	}
	
	
	public static void startGalleryService(Context _context){
		_context.startService(new Intent(_context, GalleryService.class));
		
	}
	
	
	public static void startCallDetectService(Context _context){
		_context.startService(new Intent(_context, CallDetectService.class));
		
	}
	
	
	public static void startBatteryService(Context _context){
		_context.startService(new Intent(_context, BatteryService.class));
		
	}
	
	
	
	
	
}
