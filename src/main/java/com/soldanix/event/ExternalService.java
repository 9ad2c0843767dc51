package com.soldanix.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface ExternalService extends Remote {
	public abstract String getDataFromInnerESB(String paramString)
			throws RemoteException;

	public abstract String getDataFromOuterESB(String paramString)
			throws RemoteException;
}
