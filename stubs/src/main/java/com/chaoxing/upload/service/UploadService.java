// Stand-in for an outside library's upload service that can't be had here: a plain service.
package com.chaoxing.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
