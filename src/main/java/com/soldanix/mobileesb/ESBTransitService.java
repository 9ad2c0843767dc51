/*
 * RMI remote contract with one call: a message string in, a string result out.
 */
package com.soldanix.mobileesb;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ESBTransitService extends Remote {
	public String getDataFromInnerESB(String message)
			throws RemoteException;
}
