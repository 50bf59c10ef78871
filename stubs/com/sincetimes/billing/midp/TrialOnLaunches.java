// Stand-in for the billing SDK's launch check, which no registry serves. It answers unpaid;
// only a test's own call to setPaid lets the game start.
package com.sincetimes.billing.midp;

import javax.microedition.midlet.MIDlet;

public class TrialOnLaunches {

	private static boolean paid;

	public static boolean checkOnLaunchesBilling(MIDlet midlet) {
		return paid;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}
}
