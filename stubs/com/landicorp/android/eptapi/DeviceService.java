// Stand-in for the terminal's device API.
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

public class DeviceService {
	private static boolean loggedIn;

	public static void login(Context context) throws RequestException, ServiceOccupiedException, ReloginException, UnsupportMultiProcess {
		if (loggedIn) {
			throw new ReloginException();
		}
		loggedIn = true;
	}

	public static void logout() {
		loggedIn = false;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}
}
