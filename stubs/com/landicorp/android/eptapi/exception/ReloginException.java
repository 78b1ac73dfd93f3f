// Stand-in for the terminal's device API.
package com.landicorp.android.eptapi.exception;

public class ReloginException extends Exception {
}
