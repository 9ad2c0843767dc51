package com.soldanix.mobileesb;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface ESBTransitService extends Remote {
	public abstract String getDataFromInnerESB(String paramString)
			throws RemoteException;
}
