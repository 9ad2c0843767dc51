/*
 * RMI remote contract that passes a message string and returns a string result.
 */
package com.soldanix.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ExternalService extends Remote {
	public String getDataFromInnerESB(String message)
			throws RemoteException;

	public String getDataFromOuterESB(String message)
			throws RemoteException;
}
