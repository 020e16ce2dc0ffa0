/*
 * Application class that only defers to its wrapper superclass on creation.
 */
package com.brarano.samegame;

import com.unicom.shield.UnicomApplicationWrapper;

public class ApplicationEnter extends UnicomApplicationWrapper {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
