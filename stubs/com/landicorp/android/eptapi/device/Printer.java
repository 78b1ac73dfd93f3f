// Stand-in for the terminal's device API.
package com.landicorp.android.eptapi.device;

import android.util.Log;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.RequestException;

public class Printer {
	private static final Printer INSTANCE = new Printer();
	private int status = 247;

	public static Printer getInstance() {
		return INSTANCE;
	}

	public int getStatus() throws RequestException {
		checkLogin();
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void printText(String text) throws RequestException {
		checkLogin();
		Log.i("Printer", text);
	}

	private static void checkLogin() throws RequestException {
		if (!DeviceService.isLoggedIn()) {
			throw new RequestException();
		}
	}
}
