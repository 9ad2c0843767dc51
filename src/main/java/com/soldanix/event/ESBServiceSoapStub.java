/*
 * Axis SOAP client that sends a request string to one of two operations at a fixed endpoint and
 * returns the reply string. Both public methods pass through invoke and differ only in the
 * operation name.
 */
package com.soldanix.event;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

import com.soldanix.mobileesb.ESBTransitService;

/**
 * @Description: ESB的SOAP客户端, 把请求消息发送到ESB并返回ESB的应答
 */
public class ESBServiceSoapStub implements ExternalService, ESBTransitService {
	private URL endpointURL;
	private Service service;

	public ESBServiceSoapStub(URL endpointURL, Service service) {
		this.endpointURL = endpointURL;
		this.service = service;
	}

	public String getDataFromInnerESB(String message)
			throws RemoteException {
		return invoke("getDataFromInnerESB", message);
	}

	public String getDataFromOuterESB(String message)
			throws RemoteException {
		return invoke("getDataFromOuterESB", message);
	}

	private String invoke(String operationName, String message)
			throws RemoteException {
		try {
			// A fresh Call is made for each request, so no call state carries over between
			// invocations.
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpointURL);
			call.setOperationName(operationName);

			return (String) call.invoke(new Object[] { message });
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
