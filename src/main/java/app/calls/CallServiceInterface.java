/*
 * Declares an Android binder contract in which every call takes a request id. Two calls take a
 * package and token and return an int; three take a method, URL and payload and return a Bundle.
 */
package app.calls;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface CallServiceInterface extends IInterface{

    int requestCode(int requestId, String applicationPackage, String webAppToken) throws RemoteException;
    Bundle requestWithData(int requestId, String method, String url, String data) throws RemoteException;
    Bundle requestWithBundle(int requestId, String method, String url, Bundle data) throws RemoteException;
    /**
     * Same inputs as requestWithData plus an outputType string.
     */
    Bundle requestWithExtras(int requestId, String method, String url, String data, String outputType) throws RemoteException;
    int cancelRequest(int requestId, String applicationPackage, String webAppToken) throws RemoteException;
}
